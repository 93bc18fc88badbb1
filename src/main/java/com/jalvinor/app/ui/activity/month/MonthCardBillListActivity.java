/*
 * Shows a paged list of month-card bills from the month-card API and opens a bill's detail screen
 * when a row is tapped. The base list activity supplies mAdapter, mRecyclerView and mPageNo.
 * requestList fetches page mPageNo with a page size of 10, appends the rows to mList and passes
 * the whole accumulated list to mRecyclerView.loadData. Page 1 clears mList first, so a refresh
 * replaces the rows instead of adding to them. The empty state uses a month-specific layout whose
 * labels are rewritten when it inflates.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardBillEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MonthCardBillListActivity extends BaseListActivity {

    /**
     * Holds every page loaded so far. The click handler indexes into it, so it must match what the
     * adapter shows row for row.
     */
    private List<MonthCardBillEntity> mList=new ArrayList<>();

    @Override
    public BaseQuickAdapter createAdapter() {
        return new MonthCardBillAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The position is only valid while the adapter's data is mList itself.
                IntentManager.intentToMonthCardBillDetailActivity(mList.get(position).paymentId);
            }
        });

        // The empty layout replaces the list when loadData receives no rows.
        mRecyclerView.setEmptyResource(R.layout.layout_empty_month);

        mRecyclerView.getStateView().setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int state, View view) {
                // Only a view inflated for state 0 is changed: its first label gets the "no
                // transactions yet" message and its second label is hidden.
                if(state==0){
                    TextView tv_flag1=view.findViewById(R.id.tv_flag1);
                    TextView tv_flag2=view.findViewById(R.id.tv_flag2);
                    tv_flag1.setText("您还没有进行过交易");
                    tv_flag2.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void requestList() {
        // The page size of 10 is fixed here, so each successful call adds at most one page of rows
        // to mList.
        HttpManager.getInstance().getMonthCardApiService().getBillList(mPageNo,10).enqueue(new CommonCallback<CommonResponse<List<MonthCardBillEntity>>>(){

            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardBillEntity>>> call, @NonNull CommonResponse<List<MonthCardBillEntity>> response) {
                // Page 1 drops the earlier rows and later pages append. For example, pages 1 and 2
                // of 10 rows each leave 20 rows in mList, and a later reload of page 1 brings it
                // back to 10.
                if(mPageNo==1){
                    mList.clear();
                }
                mList.addAll(response.value);
                mRecyclerView.loadData(mList);
            }
        });
    }

    private class MonthCardBillAdapter extends BaseQuickAdapter<MonthCardBillEntity, BaseViewHolder> {

        public MonthCardBillAdapter() {
            super(R.layout.adapter_month_bill);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, MonthCardBillEntity item) {
            // Binds one bill row: package name, plate, price and paid time.
            helper.setText(R.id.tv_cardName,item.packageName);
            helper.setText(R.id.tv_plate,item.plate);
            // The price goes through StringUtil.parsrMoney, and the yuan suffix is added after
            // that.
            helper.setText(R.id.tv_money, StringUtil.parsrMoney(item.price)+"元");
            helper.setText(R.id.tv_payTime,item.paidTime);
        }
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_common_recyclerview;
    }

    @Override
    protected String loadTitle() {
        return "账单详情";
    }
}
