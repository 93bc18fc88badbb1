/*
 * Paged list of the user's complaints. BaseListActivity's refresh and load-more call requestList,
 * which asks for ten items of page mPageNo and either replaces or extends mList before handing it
 * to the recycler view. The title bar's add button opens the form. Each row has a view button,
 * which opens the read-only screen, and a recall/delete button. That button confirms in a dialog
 * and calls deleteComplain, after which the list reloads from page 1.
 */
package com.jalvinor.app.ui.activity.complain;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ComplainEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.dialog.ConfirmDialog;
import com.jalvinor.app.ui.manager.IntentManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 投诉建议列表
 */
@PageConfig(isLogin = true)
public class ComplainListActivity extends BaseListActivity {

    /**
     * Holds every page loaded so far. Row positions from the adapter index into it.
     */
    private List<ComplainEntity> mList = new ArrayList<>();

    @Override
    protected int initLyaout() {
        return R.layout.activity_common_recyclerview;
    }

    @Override
    protected String loadTitle() {
        return "投诉建议";
    }

    @Override
    protected void initData() {
        // The parent creates mAdapter and sends the first request, so mAdapter is non-null by the
        // time the click ids are registered below.
        super.initData();
        titleBar.setRightImage(R.mipmap.complain_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.intentToComplainDetailWriteActivity();
            }
        });

        // Child clicks reach the listener only for ids registered here.
        mAdapter.addChildClickViewIds(R.id.tv_look, R.id.tv_cancel);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.tv_look) {
                    IntentManager.intentToComplainDetailReadActivity(mList.get(position).id);
                } else if (view.getId() == R.id.tv_cancel) {
                    ComplainEntity complainEntity = mList.get(position);
                    ConfirmDialog confirmDialog=new ConfirmDialog(mActivity);
                    // Status 0 is shown as in progress, and its button recalls the complaint. Any
                    // other status is finished, and its button deletes it. Both paths send the
                    // same delete request and differ only in wording.
                    if (complainEntity.status==0){
                        confirmDialog.setLeftText("取消").setRightText("确定撤回").setTitle("确定撤回当前投诉建议？").setOnConfirmListener(view1 -> {
                            confirmDialog.dismiss();
                            delete(mList.get(position).id,true);
                        }).show();
                    }else {
                        confirmDialog.setLeftText("取消").setRightText("确定删除").setTitle("确定删除当前投诉建议？").setOnConfirmListener(view1 -> {
                            confirmDialog.dismiss();
                            delete(mList.get(position).id,false);
                        }).show();
                    }
                }
            }
        );
    }


    private void delete(String id, boolean isCancel){
        HttpManager.getInstance().getComplainApiService().deleteComplain(id).enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                RToastUtil.showToastShort(isCancel?"撤回成功":"删除成功");
                // Deleting shifts later items, so the list restarts at page 1 rather than patching
                // mList.
                mPageNo=1;
                requestList();
            }
        });
    }

    @Override
    protected void requestList() {
        // Asks for 10 items per page. After two pages, for example, mList holds up to 20 entries.
        HttpManager.getInstance().getComplainApiService().getComplainList( mPageNo, 10).enqueue(new CommonCallback<CommonResponse<List<ComplainEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ComplainEntity>>> call, CommonResponse<List<ComplainEntity>> response) {
                // Page 1 means a fresh load or refresh, so the old rows are dropped. Later pages
                // are appended.
                if (mPageNo == 1) mList.clear();
                mList.addAll(response.value);
                // The whole accumulated list is passed each time, not just the new page.
                mRecyclerView.loadData(mList);
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ComplainMineAdapter();
    }

    private class ComplainMineAdapter extends BaseQuickAdapter<ComplainEntity, BaseViewHolder> {

        public ComplainMineAdapter() {
            super(R.layout.adapter_complain_mine);
        }

        @Override
        protected void convert(BaseViewHolder holder, ComplainEntity complainEntity) {
            holder.setText(R.id.tv_couponName, complainEntity.adviseLabel);
            holder.setText(R.id.tv_time, complainEntity.createTime);
            TextView tv_state = holder.getView(R.id.tv_state);
            // The badge and button label follow the same status rule as the dialog in initData, so
            // "撤回" leads to the recall dialog and "删除" to the delete dialog.
            if (complainEntity.status==0) {
                tv_state.setText("进行中");
                holder.setText(R.id.tv_cancel, "撤回");
                tv_state.setBackgroundResource(R.drawable.comlain_ing_bg);
                tv_state.setTextColor(ComplainListActivity.this.getResources().getColor(com.amap.api.navi.R.color.setting_radio_text_color_night_selector));
            } else {
                tv_state.setText("已完成");
                holder.setText(R.id.tv_cancel, "删除");
                tv_state.setBackgroundResource(R.drawable.comlain_finish_bg);
                tv_state.setTextColor(ComplainListActivity.this.getResources().getColor(com.amap.api.navi.R.color.navi_footer_settings_night_selector));
            }
        }

    }


}
