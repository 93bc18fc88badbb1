/*
 * Lists the user's invoice records page by page, labels each from its invoiceStatus code, and
 * opens the detail screen for a tapped record. BaseListFragment supplies mAdapter, mRecyclerView
 * and the page counter mPageNo. requestList fetches page mPageNo with size 10 and merges the
 * records into mList, which both the view and the tap handler index. Page 1 replaces the list and
 * later pages append to it.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InvoiceHistoryFragment extends BaseListFragment {

    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;

    /**
     * Records of every loaded page in load order. Tap positions index into it, so it must stay the
     * list handed to loadData.
     */
    private List<InvoiceHistoryEntity> mList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.fragment_invoice_histiory;
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        return new InvoiceHistoryAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped position maps straight into mList because the recycler was loaded
                // from that same list.
                InvoiceHistoryEntity invoiceHistoryEntity = mList.get(position);
                if (invoiceHistoryEntity != null) {

                    //开票失败或开票中时只提示，不进入详情
                    if ("03".equals(invoiceHistoryEntity.invoiceStatus)) {
                        RToastUtil.showToastShort("开票失败");
                        return;
                    } else if ("04".equals(invoiceHistoryEntity.invoiceStatus)) {
                        RToastUtil.showToastShort("开票中");
                        return;
                    }

                    IntentManager.intentToInvoiceDetailActivity(invoiceHistoryEntity);
                }
            }
        });
    }

    @Override
    protected void requestList() {
        HttpManager.getInstance().getInvoiceApiService().getInvoiceHistoryList(mPageNo, 10).enqueue(new CommonCallback<CommonResponse<List<InvoiceHistoryEntity>>>() {

            @Override
            public void onSuccess(Call<CommonResponse<List<InvoiceHistoryEntity>>> call, CommonResponse<List<InvoiceHistoryEntity>> response) {
                // Only the first page clears earlier records, so load-more appends.
                if (mPageNo == 1) {
                    mList.clear();
                }
                mList.addAll(response.value);

                mRecyclerView.loadData(mList);
                lyNoData.setVisibility(!(mList != null && mList.size() != 0) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Restarts from the first page, and the success handler then discards the old records.
     */
    public void onRefresh() {
        mPageNo = 1;
        requestList();
    }

    private class InvoiceHistoryAdapter extends BaseQuickAdapter<InvoiceHistoryEntity, BaseViewHolder> {


        public InvoiceHistoryAdapter() {
            super(R.layout.adapter_invoice_history);
        }

        @Override
        protected void convert(BaseViewHolder helper, InvoiceHistoryEntity item) {

            helper.setText(R.id.tv_status, getStatus(item));
            helper.setText(R.id.tv_parkName, item.parkName);
            helper.setText(R.id.tv_invoiceTime, "开票日期：" + item.invoiceDate);
            helper.setText(R.id.tv_money, StringUtil.parsrMoney(item.money) + "元");
        }

        /**
         * Maps the codes 00, 01, 03 and 04 to their labels; any other code, including null, gets
         * the same label as 00.
         */
        private String getStatus(InvoiceHistoryEntity item) {


            if ("00".equals(item.invoiceStatus)) {
                return "未开票";
            } else if ("01".equals(item.invoiceStatus)) {
                return "已开票";
            } else if ("03".equals(item.invoiceStatus)) {
                return "开票失败";
            } else if ("04".equals(item.invoiceStatus)) {
                return "开票中";
            }

            return "未开票";
        }
    }
}
