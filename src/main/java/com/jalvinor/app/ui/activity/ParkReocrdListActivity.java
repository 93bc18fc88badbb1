/*
 * Lists the signed-in user's park records one plate at a time, in pages of 10, or shows only a
 * no-data panel when the intent asks for it. In list mode, initData installs refresh and load-more
 * handlers, then requestCars fetches the user's vehicles. setTitleRight picks the first plate and
 * builds a plate switcher in the title bar, and requestParkRecords loads page 1. mPageNo,
 * mSelectPlate and mList are shared by all these paths: page 1 replaces mList, later pages append
 * to it. Item clicks index into mList to open the detail screen.
 */
package com.jalvinor.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PopwindowManager;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@PageConfig(isLogin = true)
public class ParkReocrdListActivity extends BaseListActivity {

    @BindView(R.id.rightView)
    TextView rightView;
    @BindView(R.id.llNoDataJump)
    View llNoDataJump;
    @BindView(R.id.tv_back)
    View tvBack;
    private PopwindowManager popwindowManager;
    /**
     * The page number is 1-based. Refresh and plate changes reset it to 1, and load-more
     * increments it before the request.
     */
    private int mPageNo=1;
    /**
     * Holds every page loaded so far for the selected plate. It is passed to loadData, so adapter
     * positions match indexes here, which the item click listener relies on.
     */
    private List<ParkRecordEntity> mList=new ArrayList<>();
    private String mSelectPlate;//当前选择的车牌号

    private boolean showNoData;

    @Override
    protected void initData() {
        super.initData();
        // With showNoData set, only the no-data panel and its back action are set up. No listeners
        // are installed and nothing is requested.
        showNoData = getIntent().getBooleanExtra("showNoData", false);
        if(showNoData){
            llNoDataJump.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(v -> finish());
        }else{
            llNoDataJump.setVisibility(View.GONE);
            mRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mPageNo=1;
                    requestParkRecords();
                }

                @Override
                public void onLoadMoreRequest() {
                    // A load-more asks for page 2 with size 10, and its results are added after
                    // page 1's in mList.
                    mPageNo++;
                    requestParkRecords();
                }

                @Override
                public void onRetry() {

                }
            });
            mAdapter.setOnItemClickListener((adapter, view, position) ->
                    IntentManager.intentToParkRecordDetailActivity(mList.get(position).parkRecordId));
            // The record request is not made here. It waits for the vehicle list because it needs
            // a selected plate.
            requestCars();
        }
    }

    private void requestParkRecords() {
        //没车就不查了，显示空
        if(TextUtils.isEmpty(mSelectPlate)){
           mRecyclerView.showEmpty();
           return;
        }
        HttpManager.getInstance().getParkApiService().getParkRecordList(mSelectPlate,mPageNo,10).enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                // Only page 1 clears the list. For example, after switching plates mPageNo is 1,
                // so the old plate's records are dropped before the new ones are added.
                if(mPageNo==1){
                    mList.clear();
                }
                mList.addAll(response.value);
                mRecyclerView.loadData(mList);
            }
        });
    }

    private void requestCars(){
        //用户所有车牌号
        HttpManager.getInstance().getUserApiService().getMyCars(1).enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                // setTitleRight must run first because it sets mSelectPlate. Reversing the two
                // calls would query with no plate and show empty.
                setTitleRight(response.value);
                requestParkRecords();
            }
        });
    }

    private void setTitleRight(List<VehicleEntity> list){
        // For a null or empty vehicle list the switcher is hidden and mSelectPlate stays unset,
        // which makes the following requestParkRecords show empty.
        if(list!=null&&list.size()!=0){
            rightView.setVisibility(View.VISIBLE);
            // The popup manager is only created when vehicles exist, the only case in which the
            // click listener that uses it is installed.
            popwindowManager = new PopwindowManager();
            Drawable drawable = getResources().getDrawable(R.mipmap.arrow_more);
            rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // The first vehicle's plate is the default selection shown in the title bar.
            mSelectPlate = list.get(0).plate;
            rightView.setText(mSelectPlate);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The plate list is rebuilt from the captured vehicle list on every click.
                    List<String> plateList=new ArrayList<>();
                    for(int i=0;i<list.size();i++){
                        plateList.add(list.get(i).plate);
                    }
                    popwindowManager.showListWindow(rightView, plateList, new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            popwindowManager.dismiss();
                            // Choosing a plate resets paging to 1 before requesting, so the new
                            // plate's first page replaces the old list instead of being appended
                            // to it.
                            mSelectPlate = plateList.get(position);
                            rightView.setText(mSelectPlate);
                            mPageNo = 1;
                            requestParkRecords();
                        }
                    });
                }
            });
        }else{
            rightView.setVisibility(View.GONE);
        }
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        return new ParkRecordAdapter();
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_common_recyclerview;
    }

    @Override
    protected String loadTitle() {
        return "停车记录";
    }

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
            super(R.layout.adapter_park_record);
        }

        @Override
        protected void convert(ParkRecordViewHolder holder, ParkRecordEntity entity) {
            holder.tv_parkName.setText(entity.parkName);
            holder.tv_entryTime.setText("入场时间："+entity.getEntryTime());
            holder.tv_exitTime.setText("出场时间："+entity.getExitTime());
            // In this list the tv_plate view shows the park type, not the plate, since every row
            // shares the selected plate.
            holder.tv_plate.setText("车场类型："+ParkController.transforParkType(entity.parkType));
            // The paid amount passes through StringUtil.parsrMoney before the yuan suffix is
            // added.
            holder.tv_money.setText("支付金额："+ StringUtil.parsrMoney(entity.paidAmount)+"元");
        }
    }
}
