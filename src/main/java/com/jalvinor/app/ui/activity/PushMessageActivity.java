/*
 * Lists the user's push messages page by page and marks them read. BaseListActivity drives paging
 * through mPageNo and requestList, which loads 10 entries per page into mList and hands the whole
 * list to the recycler view; page 1 replaces the list, later pages append. Tapping an entry opens
 * its target page and, if unread, tells the server and updates that row only; the header button
 * marks all messages read and reloads from page 1. The nested adapter chooses a layout by item
 * type and fills entry, exit or arrears rows.
 */
package com.jalvinor.app.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.PushMessageResult;
import com.jalvinor.app.http.entity.PushMessageResult.PushMessageEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.dialog.ConfirmDialog;
import com.jalvinor.app.ui.manager.IntentManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Desc :  消息
 */
public class PushMessageActivity extends BaseListActivity {
    @BindView(R2.id.ll_message_read)
    LinearLayout llMessageRead;
    /**
     * Single source of truth for the rows: item clicks index into it by adapter position, so its
     * order has to match what was passed to loadData2.
     */
    private List<PushMessageEntity> mList = new ArrayList<>();

    @Override
    protected int initLyaout() {
        return R.layout.activity_push_message;
    }

    @Override
    protected void init() {
        super.init();
        // Set up in init, after super.init, so the bound header view exists when the listener is
        // attached.
        llMessageRead.setOnClickListener(v -> {
            // 将全部消息设为已读
            ConfirmDialog dialog = new ConfirmDialog(mActivity);
            dialog.setLeftText("取消").setRightText("确定").setTitle("确定将全部消息设为已读吗？")
                    .setOnConfirmListener(view -> {
                        // The dialog is dismissed before the request starts; the reply only shows
                        // a toast and reloads.
                        dialog.dismiss();
                        readAllMessage();
                    }).show();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Guards against a base class that produced no adapter; without it no item clicks are
        // handled.
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                PushMessageEntity msg = mList.get(position);
                if (msg != null) {
                    IntentManager.intentMessageToPage(msg);
                    if (!msg.isRead()) {
                        // Only unread entries trigger a request; the target page opens either way.
                        requestReadMessage(msg.getPkMsgId(), position);
                    }
                }
            });
        }
    }

    private void readAllMessage() {
        List<String> list = new ArrayList<>();
        // The unread ids are gathered only to see whether any exist; with none, a toast is shown
        // and no request is sent.
        for (PushMessageEntity msg : mList) {
            if (!msg.isRead()) {
                list.add(msg.getPkMsgId());
            }
        }
        if (list.isEmpty()) {
            RToastUtil.showToastShort("没有未读消息");
            return;
        }
        // Unlike the single-message call, this passes null instead of an id.
        HttpManager.getInstance().getUserApiService().changePushMessageState(null).enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                RToastUtil.showToastShort("设置成功");
                // Resetting to page 1 makes requestList clear mList, so the list is rebuilt from
                // the first page instead of appended to.
                mPageNo = 1;
                requestList();
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    private void requestReadMessage(String msgId, int index) {
        HttpManager.getInstance().getUserApiService().changePushMessageState(msgId).enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                // The position captured at click time is reused, so only that entry and that row
                // change, without a reload.
                mList.get(index).setStatus("00");
                mAdapter.notifyItemChanged(index);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    protected void requestList() {
        HttpManager.getInstance().getUserApiService().getPushMessageList(mPageNo, 10).enqueue(new CommonCallback<CommonResponse<PushMessageResult>>() {
            @Override
            public void onSuccess(Call<CommonResponse<PushMessageResult>> call, CommonResponse<PushMessageResult> response) {
                if (response.value != null) {
                    // A null value skips both clear and append, so loadData2 redraws whatever
                    // mList already held.
                    if (mPageNo == 1) {
                        mList.clear();
                    }
                    if (response.value.getJsonObjects() != null) {
                        mList.addAll(response.value.getJsonObjects());
                    }
                }
                // The full accumulated list is passed each time, e.g. after pages 1 and 2 it holds
                // up to 20 entries.
                mRecyclerView.loadData2(mList);
            }


            @Override
            public void onComplete() {
                super.onComplete();
                // Placed in onComplete rather than onSuccess so it is not tied to a successful
                // reply.
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected String loadTitle() {
        return "我的消息";
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        return new PushMessageListAdapter();
    }

    /**
     * Maps item types 1 and 2 to one layout and 3 to the arrears layout; convert fills each type
     * differently.
     */
    public static class PushMessageListAdapter extends BaseMultiItemQuickAdapter<PushMessageEntity, BaseViewHolder> {

        public PushMessageListAdapter() {
            // Starts without data; rows come from what the list view later loads.
            super(null);
            addItemType(1, R.layout.push_message_adapter_in_out);
            addItemType(2, R.layout.push_message_adapter_in_out);
            addItemType(3, R.layout.push_message_adapter_arrears);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushMessageEntity item) {
            switch (item.getItemType()) {
                case 1:
                    helper.setText(R.id.tv_title, "车辆入场通知");
                    helper.setText(R.id.tv_plant, item.getPlate());
                    helper.setText(R.id.tv_time, item.getEntryTime() + "入场");
                    helper.setGone(R.id.v_has_message, item.isRead());
                    helper.setText(R.id.tv_address, item.getTitle());
                    break;
                case 2:
                    helper.setText(R.id.tv_title, "车辆离场通知");
                    helper.setText(R.id.tv_plant, item.getPlate());
                    helper.setText(R.id.tv_time, item.getExitTime() + "离场");
                    helper.setGone(R.id.v_has_message, item.isRead());
                    helper.setText(R.id.tv_address, item.getTitle());
                    break;
                case 3:
                    helper.setText(R.id.tv_title, "欠费待缴通知");
                    helper.setGone(R.id.v_has_message, item.isRead());
                    helper.setText(R.id.tv_address, item.getTitle() + "元");
                    helper.setText(R.id.tv_time, item.getFirstUnpayTime() + "首次欠费");

                    // "累计欠费 " is 5 characters, so the span from 5 to 5 plus the count's length
                    // colours just the count: for "3" it covers index 5 to 6.
                    String arrears = item.getCount();
                    SpannableString orderStr = new SpannableString("累计欠费 " + arrears + " 次");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F17446"));
                    orderStr.setSpan(colorSpan, 5, 5 + arrears.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.tv_plant, orderStr);
                    break;
            }
        }
    }
}
