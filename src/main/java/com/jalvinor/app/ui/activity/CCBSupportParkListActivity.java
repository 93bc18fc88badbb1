/*
 * Lists the parks that support CCB payment, filtered by a keyword. On start it builds the list and
 * sends one request with the current keyword. After that, each search action from the keyboard
 * sends the keyword again, and the adapter gets the returned list.
 */
package com.jalvinor.app.ui.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.adapter.CCBSupportParkAdapter;

import java.util.List;

import retrofit2.Call;

@PageConfig(isLogin = true)
public final class CCBSupportParkListActivity extends BaseTitleBarActivity {
    /**
     * Read on every request, so it must be found before getParks first runs; initData makes sure
     * of this by calling initWidget first.
     */
    private EditText etKeyword;
    private CCBSupportParkAdapter parkAdapter;

    @Override
    protected int initLyaout() {
        return R.layout.activity_ccb_support_park_list;
    }

    @Override
    protected String loadTitle() {
        return "已支持车场";
    }

    @Override
    protected void initData() {
        initWidget();
        getParks();
    }

    /**
     * Sets up the keyword box and the park list. The adapter is created here, before any request
     * is sent, so the response callback always has an adapter to fill.
     */
    private void initWidget() {
        etKeyword = findViewById(R.id.etKeyword);
        etKeyword.setOnEditorActionListener(editorActionListener);
        RecyclerView rv = findViewById(R.id.lvParkList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        parkAdapter = new CCBSupportParkAdapter();
        parkAdapter.setParkClickListener(clickListener);
        rv.setAdapter(parkAdapter);
    }

    /**
     * Only the keyboard's search action sends a request. Returning true consumes that action; any
     * other action returns false and keeps its default behaviour.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getParks();
            return true;
        }
        return false;
    };

    private void getParks() {
        // Every space is removed, not just leading and trailing ones, so " city park " is sent as
        // "citypark".
        String keyword = etKeyword.getText().toString().replaceAll(" ", "");

        // The call is queued and its result is applied later in the callback. Overlapping searches
        // can therefore finish in any order, and the last response to arrive decides the list.
        HttpManager.getInstance().getParkApiService().getCCBSupportParks(keyword)
                .enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                        // The returned list replaces what the adapter shows.
                        parkAdapter.setParks(response.value);
                    }
                });
    }

    private final CCBSupportParkAdapter.OnParkClickListener clickListener = (view, position) -> {

    };
}
