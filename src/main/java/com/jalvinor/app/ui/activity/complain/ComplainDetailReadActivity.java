/*
 * Read-only screen for one complaint. loadTitle also stores the "id" intent extra, and initData
 * then fetches that complaint. The success callback fills the bound text views and shows the
 * attached images in a photo view that can't be edited.
 */
package com.jalvinor.app.ui.activity.complain;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ComplainEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.view.PhotoUpView;

import retrofit2.Call;

/**
 * 投诉建议
 */
public class ComplainDetailReadActivity extends BaseTitleBarActivity {

    @BindView(R.id.photoUpView)
    PhotoUpView photoUpView;

    @BindView(R.id.tv_complainType)
    TextView tv_complainType;

    @BindView(R.id.tv_complainValue)
    TextView tv_complainValue;

    @BindView(R.id.tv_contactPerson)
    TextView tv_contactPerson;

    @BindView(R.id.tv_contactPhone)
    TextView tv_contactPhone;

    @BindView(R.id.tv_reply)
    TextView tv_reply;

    @BindView(R.id.tv_replyTime)
    TextView tv_replyTime;


    private String id;

    @Override
    protected String loadTitle() {
        // requestComplainDetail sends whatever this field holds, so it must be set by the time
        // initData runs.
        id = getIntent().getStringExtra("id");
        return "投诉建议";
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_complain_detail_read;
    }

    @Override
    protected void initData() {
        requestComplainDetail();
    }

    /**
     * 根据ID查询投诉 详情
     */
    private void requestComplainDetail() {
        HttpManager.getInstance().getComplainApiService().getComplainDetail(id).enqueue(new CommonCallback<CommonResponse<ComplainEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<ComplainEntity>> call, CommonResponse<ComplainEntity> response) {
                ComplainEntity value = response.value;
                // A response without a value leaves every view with its layout text.
                if(value==null) return;
                tv_complainType.setText(value.adviseLabel);
                tv_complainValue.setText(value.adviseContent);
                tv_contactPerson.setText(value.adviseName);
                tv_contactPhone.setText(value.adviseMobile);
                // The reply time is filled only when a reply exists, so an unanswered complaint
                // shows no time beside an empty reply.
                if (!TextUtils.isEmpty(value.echoContent)){
                    tv_replyTime.setText(value.updateTime);
                }
                tv_reply.setText(value.echoContent);
                // Read-only mode is switched on before the images are set, so the view is never
                // shown with the list in editable form.
                photoUpView.setOnlyRead(true).setList(value.imagelist, true);
            }
        });
    }


}
