/*
 * Lists notices for the user's plates in a RecyclerView from the base list activity, with refresh
 * and load-more switched off so the list loads once. requestMessage hides the list, fetches the
 * messages from the server and swaps in the result, showing a no-data panel when the result is
 * empty. The list becomes visible again in onComplete. Each row shows the plate and its status,
 * and tapping it opens the detail screen with that entity.
 */
package com.jalvinor.app.ui.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.WTMessageEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.manager.IntentManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MessageListActivity extends BaseListActivity {

    /**
     * Starts empty so the adapter has a list before the first response; the server result replaces
     * it rather than being appended.
     */
    private List<WTMessageEntity> mList = new ArrayList<WTMessageEntity>();


    @Override
    protected int initLyaout() {
        return R.layout.activity_message_list;
    }

    @Override
    protected String loadTitle() {
        return "消息列表";
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MessageAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        // With refresh and load more disabled, this initData call is the only place requestMessage
        // runs.
        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        mRecyclerView.getRefreshLayout().setEnableRefresh(false);
        mRecyclerView.loadData(mList);
        requestMessage();

    }

    private void requestMessage() {

        // On the first load the list is always empty, so the view is hidden until onComplete shows
        // it.
        if (mList == null || mList.size() == 0) {
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        HttpManager.getInstance().getUserApiService()
                .getByPlates()
                .enqueue(new CommonCallback<CommonResponse<List<WTMessageEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<WTMessageEntity>>> call, CommonResponse<List<WTMessageEntity>> listCommonResponse) {
                        // A null value leaves the current list and the no-data panel as they were.
                        if (listCommonResponse.value != null) {
                            mList = listCommonResponse.value;
                            if (mList == null || mList.size() == 0) {
                                lyNoData.setVisibility(View.VISIBLE);
                            } else {
                                lyNoData.setVisibility(View.GONE);
                                // loadData2 hands the server list to the view after loadData
                                // seeded it with the empty list in initData.
                                mRecyclerView.loadData2(mList);
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Shows the list again once the call has finished.
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });

    }

    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;

    private class MessageAdapter extends BaseQuickAdapter<WTMessageEntity, MessageViewHolder> {
        public MessageAdapter() {
            super(R.layout.adapter_message_list);
        }

        @Override
        protected void convert(MessageViewHolder holder, WTMessageEntity data) {
            holder.tv_plate.setText(data.plate);
            // A handleStatus of 1 reads as handled; any other value, including 0, reads as
            // unhandled.
            holder.tv_authState.setText("状态：" + (data.handleStatus == 1 ? "已处理" : "未处理"));
            // The lambda captures this row's entity, so a tap opens the detail for the message the
            // row displays.
            holder.rl_item.setOnClickListener(v -> {
                IntentManager.intentToMessageDetailActivity(data);
            });
        }
    }

    /**
     * Binds its views in its own constructor, so the fields are set before convert uses them.
     */
    static class MessageViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;

        @BindView(R.id.tv_plate)
        TextView tv_plate;
        @BindView(R.id.tv_authState)
        TextView tv_authState;

        public MessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
