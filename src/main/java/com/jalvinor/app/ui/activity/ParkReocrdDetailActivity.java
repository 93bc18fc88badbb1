/*
 * Shows one park record, chosen by the "parkRecordId" intent extra, as a single row in the shared
 * list screen. initLyaout reads the id, and initData turns off pull-to-refresh and load-more and
 * then calls requestParkRecordDetail. That method asks the park API for the record and wraps the
 * one result in a list so the list adapter can render it. ParkRecordAdapter fills each row through
 * ParkRecordViewHolder, whose fields ButterKnife binds.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.controller.ParkController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ParkReocrdDetailActivity extends BaseListActivity {

    /**
     * Set from the intent in initLyaout and sent as-is by requestParkRecordDetail, so initData's
     * request depends on it being read first.
     */
    private String parkRecordId;

    @Override
    protected void initData() {
        super.initData();
        // Only one record is ever loaded, so both refresh and paging gestures are switched off
        // instead of being left to trigger requests.
        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        mRecyclerView.getRefreshLayout().setEnableRefresh(false);
        requestParkRecordDetail();
    }

    @Override
    protected int initLyaout() {
        parkRecordId=getIntent().getStringExtra("parkRecordId");
        return R.layout.activity_common_recyclerview;
    }

    private void requestParkRecordDetail(){
        HttpManager.getInstance().getParkApiService().getParkRecordDetail(parkRecordId).enqueue(new CommonCallback<CommonResponse<ParkRecordEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<ParkRecordEntity>> call, CommonResponse<ParkRecordEntity> response) {
                List<ParkRecordEntity> list=new ArrayList<>();
                // The single record becomes a list of one item because loadData and the adapter
                // work on lists.
                list.add(response.value);
                mRecyclerView.loadData(list);
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new ParkRecordAdapter();
    }

    @Override
    protected String loadTitle() {
        return "停车记录详情";
    }

    /**
     * Bound through ButterKnife rather than by getView lookups, so the adapter can read the six
     * TextViews as plain fields.
     */
    static class ParkRecordViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_parkName)
        TextView tv_parkName;
        @BindView(R.id.tv_roadType)
        TextView tv_roadType;
        @BindView(R.id.tv_plate)
        TextView tv_plate;
        @BindView(R.id.tv_entryTime)
        TextView tv_entryTime;
        @BindView(R.id.tv_exitTime)
        TextView tv_exitTime;
        @BindView(R.id.tv_money)
        TextView tv_money;

        public ParkRecordViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class ParkRecordAdapter extends BaseQuickAdapter<ParkRecordEntity, ParkRecordViewHolder> {

        public ParkRecordAdapter() {
            // Each row is inflated from adapter_park_record, which must hold every id the holder
            // binds.
            super(R.layout.adapter_park_record);
        }

        @Override
        protected void convert(ParkRecordViewHolder holder, ParkRecordEntity entity) {
            holder.tv_parkName.setText(entity.parkName);
            holder.tv_entryTime.setText("入场时间："+entity.getEntryTime());
            holder.tv_exitTime.setText("出场时间："+entity.getExitTime());
            holder.tv_plate.setText("车牌号码："+entity.plate);
            // On this screen the tv_money view shows the record id under an order-number label,
            // not an amount.
            holder.tv_money.setText("订单编号："+entity.parkRecordId);
            // The road-type view shows the park type after ParkController maps it to display text.
            holder.tv_roadType.setText(ParkController.transforParkType(entity.parkType));
        }
    }
}
