/*
 * Lets the user pick a park. requestList overrides the base list request and loads the park list.
 * The search action on the input box either searches by the typed key or, when the box is empty,
 * calls requestList again. Both requests replace mList and load it into the recycler view, and
 * tapping a row returns that park entity as the vo extra with RESULT_OK.
 */
package com.jalvinor.app.ui.activity.month;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardParkEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MonthCardSelectParkActivity extends BaseListActivity {

    @BindView(R.id.et_inputSelect)
    EditText et_inputSelect;

    /**
     * Reassigned by each request, so positions in the click handler match the rows on screen.
     */
    private List<MonthCardParkEntity> mList=new ArrayList<>();

    @Override
    protected int initLyaout() {
        return R.layout.activity_month_card_select_park;
    }

    @Override
    protected String loadTitle() {
        return "选择车场";
    }

    @Override
    protected void initData() {
        super.initData();
        // With refresh and load-more off, the list changes only through the search action.
        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        mRecyclerView.getRefreshLayout().setEnableRefresh(false);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Intent intent=new Intent();
                intent.putExtra("vo", mList.get(position));
                setResult(RESULT_OK,intent);
                finish();

            }
        });
        et_inputSelect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is acted on. Returning false leaves every action,
                // including search, unconsumed.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    RKeyBoardUtil.hideIME(mActivity);
                    String key=et_inputSelect.getText().toString();
                    // Empty text reloads the full list instead of searching. For example, clearing
                    // the box and pressing search shows every park again.
                    if (!TextUtils.isEmpty(key)){
                        requestFindPark(key);
                    }else{
                        requestList();
                    }
                }
                return false;
            }
        });
    }

    private void requestFindPark(String key) {

        //请求搜索后的停车场并列表进行展示
        HttpManager.getInstance().getParkApiService()
                .findParks(key)
                .enqueue(new CommonCallback<CommonResponse<List<MonthCardParkEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<MonthCardParkEntity>>> call, CommonResponse<List<MonthCardParkEntity>> response) {

                        mList=response.value;
                        mRecyclerView.loadData(mList);

                    }
                });

    }

    @Override
    protected void requestList() {


        //默认获取车场列表
        HttpManager.getInstance().getMonthCardApiService().getParkList("").enqueue(new CommonCallback<CommonResponse<List<MonthCardParkEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardParkEntity>>> call, CommonResponse<List<MonthCardParkEntity>> response) {

                mList=response.value;
                mRecyclerView.loadData(mList);

            }
        });

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MonthCardSelectParkAdapter();
    }
    /**
     * Each row shows the park's name and address.
     */
    private class MonthCardSelectParkAdapter extends BaseQuickAdapter<MonthCardParkEntity, BaseViewHolder> {


        public MonthCardSelectParkAdapter() {
            super(R.layout.adapter_month_card_select_park);
        }
        @Override
        protected void convert(BaseViewHolder helper, MonthCardParkEntity item) {
            helper.setText(R.id.tv_parkName,item.parkName);
            helper.setText(R.id.tv_address,item.address);
        }
    }

}
