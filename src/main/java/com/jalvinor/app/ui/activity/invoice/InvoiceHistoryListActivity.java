/*
 * Lists the user's past invoices ten per page, with a status label on each row and a no-data panel
 * when the list is empty. requestList fetches page mPageNo, and the callback merges the results
 * into mList and hands the whole list to the recycler view. Tapping a row opens the detail page
 * for the matching mList entry. The inner adapter formats the park, date, amount and status of
 * each record.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceHistoryEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InvoiceHistoryListActivity extends BaseListActivity {
    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;

    /**
     * Holds every page loaded so far; click positions index into it, so it must keep the same
     * order as the adapter's data.
     */
    private List<InvoiceHistoryEntity> mList = new ArrayList<>();

    @Override
    protected int initLyaout() {
        return R.layout.activity_common_recyclerview;
    }

    protected String loadTitle() {
        return "开票历史";
    }

    protected void initData() {
        // The base setup runs first because the click listener is attached to mAdapter right after
        // it.
        super.initData();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntentManager.intentToInvoiceDetailActivity(mList.get(position));
            }
        });
    }

    protected void requestList() {
        // Requests page mPageNo with a page size of 10; the paging state lives in the base class.
        HttpManager.getInstance().getInvoiceApiService()
                .getInvoiceHistoryList(mPageNo, 10)
                .enqueue(new CommonCallback<CommonResponse<List<InvoiceHistoryEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<InvoiceHistoryEntity>>> call, CommonResponse<List<InvoiceHistoryEntity>> response) {
                        // Page 1 means a fresh load, so earlier items are dropped, while later
                        // pages are appended. For example, page 1 with 10 items followed by page 2
                        // with 4 items gives 14 items.
                        if (mPageNo == 1) {
                            mList.clear();
                        }
                        mList.addAll(response.value);
                        mRecyclerView.loadData(mList);
                        // The empty panel shows only while no page has produced any item, and it
                        // is recomputed after every response.
                        lyNoData.setVisibility((mList == null || mList.size() == 0) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    public BaseQuickAdapter createAdapter() {
        return new InvoiceHistoryAdapter();
    }

    /**
     * A non-static inner class, so convert can call the activity's getStatus.
     */
    private class InvoiceHistoryAdapter extends BaseQuickAdapter<InvoiceHistoryEntity, BaseViewHolder> {
        public InvoiceHistoryAdapter() {
            super(R.layout.adapter_invoice_history);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final InvoiceHistoryEntity item) {
            helper.setText(R.id.tv_parkName, item.parkName);
            helper.setText(R.id.tv_invoiceTime, "开票日期：" + item.invoiceDate);
            helper.setText(R.id.tv_money, StringUtil.parsrMoney(item.money) + "元");
            helper.setText(R.id.tv_status, getStatus(item));
        }
    }

    /**
     * Maps status codes to labels by string equality. Codes "00", "01", "03" and "04" each have a
     * label, and any other value, including "02" or null, gets the same label as "00". equals is
     * called on the literal, so a null status does not throw.
     */
    private String getStatus(InvoiceHistoryEntity entity) {
        if ("00".equals(entity.invoiceStatus)) {
            return "未开票";
        } else if ("01".equals(entity.invoiceStatus)) {
            return "已开票";
        } else if ("03".equals(entity.invoiceStatus)) {
            return "开票失败";
        } else if ("04".equals(entity.invoiceStatus)) {
            return "开票中";
        }
        return "未开票";
    }
}
