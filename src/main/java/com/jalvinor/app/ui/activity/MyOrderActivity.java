/*
 * Shows paid parking orders for one of the user's plates, plus two summary rows for arrears and
 * the pending in-lot charge. initData takes an optional plate extra and requests the user's cars.
 * The response picks the selected plate, shows a collapsible plate picker, then loads the first
 * page of paid orders and the latest in-lot record for that plate. Pull-to-refresh and switching
 * plates restart at page 1; load-more appends the next page. The summary amounts come from each
 * order-list response, and tapping them opens the arrears list or the unpaid bill. The page closes
 * when a sticky pay-success event arrives.
 */
package com.jalvinor.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.util.RToastUtil;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.event.action.PayResultAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.entity.PayRecordsEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 我的停车订单列表
 */
@RBindEventBus
@PageConfig(isLogin = true)
public class MyOrderActivity extends BaseTitleBarActivity {
    @BindView(R2.id.mRecyclerView)
    RRefreshRecyclerView mRecyclerView;
    @BindView(R2.id.lyNoData)
    View lyNoData;

    @BindView(R2.id.cd_plant)
    CardView cd_plant;

    @BindView(R2.id.rlv_plant)
    RecyclerView rlvPlant;

    /**
     * 1-based page index; the order-list callback clears mList when this is 1, so pages after the
     * first are appended.
     */
    protected int mPageNum = 1;
    /**
     * The selected plate. It starts as the intent extra, is replaced in requestCars when that
     * plate is absent or not given, and is replaced again by onSwitchPlate.
     */
    protected String mPlate;
    /**
     * Accumulates every loaded page and is handed to the refresh view; item clicks index into it
     * by position.
     */
    protected List<OrderEntity> mList = new ArrayList<>();
    protected TradeHaveAdapter mAdapter;
    /**
     * The user's full car list from the server; after a plate switch the selected car is swapped
     * to index 0.
     */
    private List<VehicleEntity> plantList;
    private PlantAdapter plantAdapter;

    @BindView(R2.id.tvArrearsTitle)
    TextView tvArrearsTitle;
    @BindView(R2.id.tvArrearsValue)
    TextView tvArrearsValue;
    @BindView(R2.id.tvInnerTitle)
    TextView tvInnerTitle;
    @BindView(R2.id.tvInnerValue)
    TextView tvInnerValue;
    @BindView(R2.id.llAfter)
    View llAfter;
    @BindView(R2.id.llInner)
    View llInner;

    /**
     * The first in-lot record for the current plate, or null when there is none; the
     * pending-payment row's click reads it.
     */
    private ParkRecordEntity parkRecordEntity;

    protected int initLyaout() {
        return R.layout.activity_my_order;
    }

    protected String loadTitle() {
        return "我的订单";
    }


    @Override
    protected void initData() {
        mPlate = getIntent().getStringExtra("plate");
        // The request runs asynchronously, so the listener and adapter set up below are in place
        // before the car list arrives and starts the first order load.
        requestCars();
        mRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads page 1 of orders and the in-lot record; load-more below
                // fetches only further order pages.
                mPageNum = 1;
                requestTradeRecord();
                requestInnerParkRecord(mPlate);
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
        mAdapter = new TradeHaveAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions match mList because that same list is handed to the refresh view in
            // requestTradeRecord.
            OrderEntity entity = mList.get(position);
            BillVo billVo=new BillVo();
            // TYPE_PAY_HAVE opens the bill detail for an already paid order.
            billVo.pageType=BillDetailActivity.TYPE_PAY_HAVE;
            billVo.plate=entity.plate;
            billVo.orderId=entity.payOrderId;
            IntentManager.intentToBillDetailActivity(billVo);
        });
    }

    /**
     * 获取车牌
     */
    private void requestCars() {
        HttpManager.getInstance().getUserApiService().getMyCars(1).enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                // With no cars, the order list is hidden, the no-data view is shown, and no order
                // request is made.
                if (response.value != null && response.value.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    lyNoData.setVisibility(View.GONE);
                    plantList = response.value;
                    List<VehicleEntity> list = new ArrayList<>();
                    // Example: the extra is "B" and the cars are [A, B, C], so B is marked
                    // selected and becomes the only picker item. With the extra "Z", or with no
                    // extra, A is used instead.
                    if (mPlate != null) {
                        boolean haveSamePlate = false;
                        for (int i = 0; i < plantList.size(); i++) {
                            if (mPlate.equals(plantList.get(i).plate)) {
                                haveSamePlate = true;
                                plantList.get(i).isSelect = true;
                                list.add(plantList.get(i));
                                break;
                            }
                        }
                        if (!haveSamePlate) {
                            mPlate = response.value.get(0).plate;
                            plantList.get(0).isSelect = true;
                            list.add(plantList.get(0));
                        }
                    } else {
                        mPlate = response.value.get(0).plate;
                        plantList.get(0).isSelect = true;
                        list.add(plantList.get(0));
                    }
                    // The picker starts collapsed, showing only the selected plate.
                    setPlantData(list);
                    requestTradeRecord();
                    requestInnerParkRecord(mPlate);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    lyNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction action) {
        super.onMessageEvent(action);
        if (action instanceof PayResultAction) {
            // Only the "payResultSuccess" type closes this page; because the subscription is
            // sticky, an event posted before registration is still delivered.
            if (action.getType().equals("payResultSuccess")) {
                finish();
            }
        }
    }

    /**
     * 车牌数据
     */
    private void setPlantData(List<VehicleEntity> list) {
        // A new adapter is built on each call and replaces the previous one.
        cd_plant.setVisibility(View.VISIBLE);
        plantAdapter = new PlantAdapter(list);
        rlvPlant.setLayoutManager(new LinearLayoutManager(this));
        rlvPlant.setAdapter(plantAdapter);
        plantAdapter.setOnItemClickListener((adapter, view, position) -> {
            // When collapsed, the only item is at position 0, and tapping it expands the picker to
            // the full plantList. Example: the cars are [A, B, C] with A selected and the picker
            // is expanded. Tapping C at position 2 clears every flag and selects C, swaps
            // plantList to [C, B, A], collapses to [C] and reloads for C. Tapping position 0 while
            // expanded keeps the full list shown.
            if (position != 0) {
                List<VehicleEntity> car = new ArrayList<>();
                // While expanded, the adapter's data is plantList itself, so this clears the flags
                // on the shared car objects.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    ((VehicleEntity) adapter.getData().get(i)).isSelect = false;
                }
                VehicleEntity car1 = ((VehicleEntity) adapter.getItem(position));
                car1.isSelect = true;
                car.add(car1);
                for (int i = 0; i < plantList.size(); i++) {
                    if (car1.plate.equals(plantList.get(i).plate)) {
                        // Keeps the selected car first, so the next expansion shows it at position
                        // 0, where tapping it does not switch plates.
                        Collections.swap(plantList, i, 0);
                        break;
                    }
                }
                plantAdapter.setNewInstance(car);
                onSwitchPlate(car1.plate);
            } else {
                plantAdapter.setNewInstance(plantList);
            }
        });
    }

    private void requestInnerParkRecord(String plate) {
        HttpManager.getInstance().getParkApiService().getInnerParkRecordList(plate).enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                if (response.value != null && response.value.size() > 0) {
                    // Only the first record of the list is kept.
                    MyOrderActivity.this.parkRecordEntity = response.value.get(0);
                } else {
                    MyOrderActivity.this.parkRecordEntity = null;
                }
            }
        });
    }


    protected void requestTradeRecord() {
        // Pages hold 10 orders; mPageNum is read again when the response arrives to decide whether
        // to clear mList.
        HttpManager.getInstance().getOrderApiService().getPayOrderList(mPlate, mPageNum, 10).enqueue(new CommonCallback<CommonResponse<PayRecordsEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<PayRecordsEntity>> call, CommonResponse<PayRecordsEntity> response) {
                if (mPageNum == 1) {
                    mList.clear();
                }
                if (response.value != null) {
                    mList.addAll(response.value.getData());
                    // Every response that has a value rewrites both summary rows, including
                    // responses for later pages.
                    showArrears(response.value.getAfterTotal());
                    showPaid(response.value.getInnerTotal());
                }
                // The refresh view gets the whole accumulated list, not just the new page.
                mRecyclerView.loadData(mList);
                mAdapter.notifyDataSetChanged();

                // When nothing has loaded for this plate, the no-data view replaces the list.
                if (mList.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    lyNoData.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    lyNoData.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 待支付
     */
    private void showPaid(Integer inner) {
        // A null amount means no in-lot record: the amount is hidden and the row is not clickable.
        // Otherwise the click opens the stored record with TYPE_PAY_NO, or shows a toast if none
        // was loaded.
        if (inner == null) {
            tvInnerTitle.setText("无在场记录");
            tvInnerValue.setVisibility(View.GONE);
            llInner.setOnClickListener(null);
        } else {
            tvInnerTitle.setText("待支付");
            // A right arrow marks the row as tappable while an amount is present.
            Drawable rightDrawable = getDrawable(R.drawable.ic_baseline_keyboard_arrow_right_16);
            tvInnerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            tvInnerValue.setVisibility(View.VISIBLE);
            // The amount is formatted by StringUtil.parsrMoney, and the unit yuan is appended.
            tvInnerValue.setText(StringUtil.parsrMoney(inner) + "元");
            llInner.setOnClickListener(v -> {
                if (parkRecordEntity != null) {
                    BillVo billVo=new BillVo();
                    billVo.pageType=BillDetailActivity.TYPE_PAY_NO;
                    billVo.plate=parkRecordEntity.plate;
                    billVo.parkRecordId=parkRecordEntity.parkRecordId;
                    IntentManager.intentToBillDetailActivity(billVo);
                } else {
                    RToastUtil.showToastShort("待支付数据错误!");
                }
            });
        }
    }

    /**
     * 欠费
     */
    private void showArrears(Integer after) {
        // A null amount means no arrears: the value is hidden and the row is not tappable.
        if (after == null) {
            tvArrearsTitle.setText("无欠费记录");
            tvArrearsValue.setVisibility(View.GONE);
            llAfter.setOnClickListener(null);
        } else {
            tvArrearsTitle.setText("当前欠费");
            Drawable rightDrawable = getDrawable(R.drawable.ic_baseline_keyboard_arrow_right_16);
            tvArrearsTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            tvArrearsValue.setVisibility(View.VISIBLE);
            tvArrearsValue.setText(StringUtil.parsrMoney(after) + "元");
            // The arrears list opens for the plate selected at the moment of the tap.
            llAfter.setOnClickListener(v -> IntentManager.intentToTradeArrearActivity(mPlate));
        }
    }


    /**
     * Each row shows a plate; for the selected car, the arrow is shown and the text takes a
     * highlight color from a library resource, and other cars are shown in black.
     */
    private static class PlantAdapter extends BaseQuickAdapter<VehicleEntity, BaseViewHolder> {
        public PlantAdapter(List<VehicleEntity> data) {
            super(R.layout.adapter_plant_select, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, VehicleEntity vehicleEntity) {
            TextView tvPlantName = baseViewHolder.getView(R.id.tvPlantName);
            tvPlantName.setText(vehicleEntity.plate);
            baseViewHolder.setVisible(R.id.ivArrow, vehicleEntity.isSelect);
            if (vehicleEntity.isSelect) {
                tvPlantName.setTextColor(getContext().getResources().getColor(com.amap.api.navi.R.color.navi_footer_settings_day_selector));
            } else {
                tvPlantName.setTextColor(getContext().getResources().getColor(com.ixrazo.core.R.color.black));
            }
        }
    }

    /**
     * 已完成记录适配器
     */
    private static class TradeHaveAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {
        /**
         * Created without data; rows come from the list passed to the refresh view.
         */
        public TradeHaveAdapter() {
            super(R.layout.adapter_trade_record);
        }

        @Override
        protected void convert(BaseViewHolder holder, OrderEntity data) {
            holder.setText(R.id.tv_parkName, data.parkName);
            holder.setText(R.id.tv_plate, "车场类型：" + ParkController.transforParkType(data.parkType));
            holder.setText(R.id.tv_entryTime, "入场时间：" + data.getEntryTime());
            holder.setText(R.id.tv_duration, "支付时间：" + data.paidTime);
            holder.setText(R.id.tv_money, StringUtil.parsrMoney(data.paidAmount) + "元");
            holder.setText(R.id.tv_payState, "已支付");
            // The order number is hidden, and the paid-time view is reused to show the exit time.
            holder.setGone(R.id.tv_orderNo, true);
            TextView tvPaid = holder.getView(R.id.tv_paidTime);
            tvPaid.setVisibility(View.VISIBLE);
            tvPaid.setText("离场时间：" + data.getExitTime());
        }
    }

    /**
     * Restarts at page 1 for the new plate and reloads both the orders and the in-lot record; the
     * summary rows update when the order response arrives.
     */
    public void onSwitchPlate(String plate) {
        mPlate = plate;
        mPageNum = 1;
        requestTradeRecord();
        requestInnerParkRecord(plate);
    }
}
