/*
 * Shows the in-progress parking records for the chosen plate, with the amount already paid and the
 * amount still unpaid. Tapping a record opens its bill detail screen. Fetches go through
 * requestTradeRecord, which is triggered by pull-to-refresh and by a plate switch. The server call
 * carries only the plate, so each reply is the whole list. mList holds the records the adapter
 * shows, and row clicks look up entries in it by position.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.TradeRecordActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TradePaidNoFragment extends BaseListFragment implements TradeRecordActivity.OnPlateSwitchListener{

    /**
     * Only compared with 1 in the reply handler; the server call itself takes no page number.
     */
    protected int mPageNum = 1;
    protected List<ParkRecordEntity> mList = new ArrayList<>();

    /**
     * Stays null until onSwitchPlate supplies a plate.
     */
    protected String mPlate;

    @Override
    public BaseQuickAdapter createAdapter() {
        return new TradePaidNoAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        if (mRecyclerView != null) {
            // Load-more is switched off on the refresh layout, and the list is fetched whole
            // rather than page by page.
            mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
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
                ParkRecordEntity entity = mList.get(i);
                BillVo billVo = new BillVo();
                // pageType 2 is sent with a parkRecordId, unlike the paid list's pageType 1 with a
                // payOrderId.
                billVo.pageType = 2;
                billVo.plate = entity.plate;
                billVo.parkRecordId = entity.parkRecordId;
                IntentManager.intentToBillDetailActivity(billVo);
            }
        });
    }

    protected void requestTradeRecord() {

        HttpManager.getInstance().getParkApiService().getInnerParkRecordList(mPlate).enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                // While mPageNum is 1, each reply replaces the list, so repeated refreshes do not
                // duplicate rows.
                if (mPageNum == 1) {
                    mList.clear();
                }
                mList.addAll(response.value);
                mRecyclerView.loadData(mList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    @Override
    public void onSwitchPlate(String plate) {
        // Refetches at once for the new plate. While mPageNum is 1, the reply replaces the
        // previous plate's rows.
        this.mPlate = plate;
        requestTradeRecord();
    }

    @Override
    public int initLayout() {
        return R.layout.layout_common_refresh_recyclerview;
    }

    private class TradePaidNoAdapter extends BaseQuickAdapter<ParkRecordEntity, BaseViewHolder> {

        public TradePaidNoAdapter() {
            super(R.layout.adapter_trade_record);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, ParkRecordEntity entity) {
            baseViewHolder.setText(R.id.tv_parkName, entity.parkName);
            baseViewHolder.setText(R.id.tv_plate, "车牌号码：" + entity.plate);
            baseViewHolder.setText(R.id.tv_entryTime, "入场时间：" + entity.entryTime);
            // The duration slot shows the parking time as formatted by DateUtil.formatTime.
            baseViewHolder.setText(R.id.tv_duration, "停车时长：" +  DateUtil.formatTime(entity.duration));
            // In this list the order-number line holds the paid amount and is made visible, while
            // tv_money shows the unpaid amount.
            baseViewHolder.setText(R.id.tv_orderNo, "支付金额：" + StringUtil.parsrMoney(entity.paidAmount) + "元");
            baseViewHolder.getView(R.id.tv_orderNo).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_money, StringUtil.parsrMoney(entity.unpaidAmount) + "元");
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkType(entity.parkType));
            baseViewHolder.setText(R.id.tv_payState, "进行中");
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkType(entity.parkType));
        }
    }

}
