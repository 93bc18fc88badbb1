/*
 * Lists either rentable berths or the user's vehicles, chosen by the page type in the vo intent
 * extra. The tapped item goes back to the caller as a vo extra with RESULT_OK. The page type
 * decides the title, the request that fills the list, the adapter that renders it and the
 * empty-state text. Refresh and load-more are off, and each request replaces mList and loads it
 * into the recycler view.
 */
package com.jalvinor.app.ui.activity.month;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ParkBerthEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.vo.MonthCardCommonSelectVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MonthCardSelectCommonActivity extends BaseListActivity {

    /**
     * These are the page-type values. Any other value gets an empty title, no request and the
     * plate adapter.
     */
    public static final int TYPE_BERTH=1;
    public static final int TYPE_PLATE=2;

    private MonthCardCommonSelectVo vo;
    /**
     * A raw list because it holds either ParkBerthEntity or VehicleEntity. The click handler casts
     * by page type, so the element type must match the adapter chosen in createAdapter.
     */
    private List mList=new ArrayList();

    @Override
    protected int initLyaout() {

        // vo is assigned here and nowhere else, and loadTitle, initData and createAdapter all
        // dereference it.
        vo= (MonthCardCommonSelectVo) getIntent().getSerializableExtra("vo");

        return R.layout.activity_common_recyclerview;

    }

    @Override
    protected String loadTitle() {

        if (vo.pageType==TYPE_BERTH){
            return "选择车位";
        }
        if (vo.pageType==TYPE_PLATE){
            return "选择车牌";
        }

        return "";
    }

    @Override
    protected void initData() {
        super.initData();
        mRecyclerView.getRefreshLayout().setEnableRefresh(false);
        mRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        if (vo.pageType==TYPE_BERTH){
            requestBerthList();
        }else if (vo.pageType==TYPE_PLATE){
            requestPlateList();
        }

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped item is cast to the class that the page type's request loaded and is
                // returned under the vo key.
                Intent intent=new Intent();
                if (vo.pageType==TYPE_BERTH){
                    intent.putExtra("vo", (ParkBerthEntity) mList.get(position));
                    setResult(RESULT_OK,intent);
                    finish();
                }else if (vo.pageType==TYPE_PLATE){
                    intent.putExtra("vo", (VehicleEntity) mList.get(position));
                }
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        mRecyclerView.setEmptyResource(R.layout.layout_empty_month);
        mRecyclerView.getStateView().setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int state, View view) {
                // Only state 0 is customised. The berth page hides the second line, and the plate
                // page sets both lines.
                if (state==0){
                    TextView tv_flag1= view.findViewById(R.id.tv_flag1);
                    TextView tv_flag2= view.findViewById(R.id.tv_flag2);

                    if (vo.pageType==TYPE_BERTH){
                        tv_flag1.setText("当前没有空余车位");
                        tv_flag2.setVisibility(View.GONE);

                    }else if (vo.pageType==TYPE_PLATE){
                        tv_flag1.setText("您目前没有认证通过的车辆");
                        tv_flag2.setText("请先进行车辆认证");
                    }
                }
            }
        });
    }

    private void requestPlateList() {
        HttpManager.getInstance().getUserApiService()
                .getMyCars(1)
                .enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {

                        // The response list replaces mList, so click positions index the same list
                        // the adapter shows.
                        mList=response.value;
                        mRecyclerView.loadData(mList);

                    }
                });

    }

    private void requestBerthList() {

        // Queried with vo.packageId and vo.fixed as read from the intent.
        HttpManager.getInstance().getMonthCardApiService()
                .getRentParkSpace(vo.packageId,vo.fixed)
                .enqueue(new CommonCallback<CommonResponse<List<ParkBerthEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkBerthEntity>>> call, CommonResponse<List<ParkBerthEntity>> response) {

                        mList=response.value;
                        mRecyclerView.loadData(mList);

                    }
                });

    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // Any page type other than TYPE_BERTH gets the plate adapter.
        if (vo.pageType==TYPE_BERTH){
            return new MonthCardBerthAdapter();
        }else{
            return new MonthCardPlateAdapter();
        }
    }

    /**
     * Shows only each vehicle's plate in the shared one-text row layout.
     */
    private class MonthCardPlateAdapter extends BaseQuickAdapter<VehicleEntity, BaseViewHolder> {


        public MonthCardPlateAdapter() {
            super(R.layout.adapter_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, VehicleEntity item) {
            helper.setText(R.id.tv_value, item.plate);

        }
    }

    /**
     * Shows only each berth's parkSpaceCode in the same row layout as the plate list.
     */
    private class MonthCardBerthAdapter extends BaseQuickAdapter<ParkBerthEntity, BaseViewHolder> {


        public MonthCardBerthAdapter() {
            super(R.layout.adapter_text);
        }

        @Override
        protected void convert(BaseViewHolder helper, ParkBerthEntity item) {
            helper.setText(R.id.tv_value, item.parkSpaceCode);
        }
    }

}
