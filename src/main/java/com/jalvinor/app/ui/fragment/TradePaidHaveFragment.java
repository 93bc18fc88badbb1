/*
 * Shows a paged list of paid orders for the chosen plate, and opens a bill detail screen when a
 * row is tapped. Every fetch goes through requestTradeRecord, which runs on resume, when the
 * fragment is shown again, on a plate switch, and on pull-to-refresh or load-more. All of these
 * paths share mPageNum and mList. A first-page reply replaces mList and a later page is appended
 * to it, and that one list is then passed to both the refresh view and the adapter. The adapter
 * binds each OrderEntity into the shared trade-record row layout.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.PayRecordsEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.TradeRecordActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TradePaidHaveFragment extends BaseListFragment implements TradeRecordActivity.OnPlateSwitchListener{

    /**
     * The page that is requested next. Refresh resets it to 1 and load-more raises it by one; when
     * it is 1 the reply replaces the list instead of extending it.
     */
    protected int mPageNum = 1;
    /**
     * Backing list for the rows. Item clicks look up entries here by adapter position, so it must
     * match what the adapter shows.
     */
    protected List<OrderEntity> mList = new ArrayList<>();

    /**
     * The plate sent with the server query; it stays null until onSwitchPlate is called.
     */
    protected String mPlate;


    @Override
    public BaseQuickAdapter createAdapter() {
        return new TradeHaveAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        // The refresh listener is attached only when the recycler view exists.
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mPageNum = 1;
                    requestTradeRecord();
                }

                @Override
                public void onLoadMoreRequest() {
                    mPageNum++;
                    requestTradeRecord();
                }

                @Override
                public void onRetry() {

                }
            });
        }

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
                OrderEntity entity = mList.get(i);
                BillVo billVo = new BillVo();
                // pageType 1 is sent with a payOrderId, while the unpaid list sends pageType 2
                // with a parkRecordId.
                billVo.pageType = 1;
                billVo.plate = entity.plate;
                billVo.orderId = entity.payOrderId;
                IntentManager.intentToBillDetailActivity(billVo);
            }
        });
    }

    protected void requestTradeRecord() {
        // Asks for page mPageNum with 10 rows per page. onSuccess reads mPageNum again when the
        // reply arrives, so after a load-more raises it to 2, that reply is appended.
        HttpManager.getInstance().getOrderApiService().getPayOrderList(mPlate, mPageNum, 10).enqueue(new CommonCallback<CommonResponse<PayRecordsEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<PayRecordsEntity>> call, CommonResponse<PayRecordsEntity> response) {
                if (mPageNum == 1) {
                    mList.clear();
                }
                // A null value leaves the list as it was, or empty on page 1, but the view is
                // still refreshed with it.
                if (response.value != null) {
                    mList.addAll(response.value.getData());
                }
                mRecyclerView.loadData(mList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reuses the current mPageNum, so the reply replaces the list only when that value is
        // 1; otherwise the page is fetched again and appended.
        requestTradeRecord();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding fetches nothing; only becoming visible again triggers a refetch.
        if (hidden) {
            return;
        }
        requestTradeRecord();
    }

    @Override
    public void onSwitchPlate(String plate) {
        // A new plate does not reset mPageNum, so the reply replaces the old plate's rows only if
        // the page number is already 1.
        this.mPlate = plate;
        requestTradeRecord();
    }

    @Override
    public int initLayout() {
        return R.layout.layout_common_refresh_recyclerview;
    }

    private class TradeHaveAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {

        public TradeHaveAdapter() {
            super(R.layout.adapter_trade_record);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, OrderEntity orderEntity) {
            baseViewHolder.setText(R.id.tv_parkName, orderEntity.parkName);
            baseViewHolder.setText(R.id.tv_plate, "车牌号码：" + orderEntity.plate);
            baseViewHolder.setText(R.id.tv_entryTime, "入场时间：" + orderEntity.entryTime);
            // The duration slot of the shared row layout holds the payment method in this list.
            baseViewHolder.setText(R.id.tv_duration, "支付方式：" + PayController.transformResponsePayType(orderEntity.payType));
            baseViewHolder.setText(R.id.tv_money, StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkType(orderEntity.parkType));
            baseViewHolder.setText(R.id.tv_payState, "已支付");
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkType(orderEntity.parkType));
            // In this list the shared layout's order-number line is hidden and its paid-time line
            // is shown.
            baseViewHolder.getView(R.id.tv_orderNo).setVisibility(View.GONE);
            TextView tvPaidTime = baseViewHolder.getView(R.id.tv_paidTime);
            tvPaidTime.setVisibility(View.VISIBLE);
            tvPaidTime.setText("支付时间：" + orderEntity.paidTime);
        }
    }

}
