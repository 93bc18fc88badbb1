/*
 * Shows the unpaid parking orders for the plate passed in the intent's "plate" extra, as a
 * two-level list of groups (FirstNode) and orders (SecondNode). initData wires the adapter and the
 * refresh callbacks, then starts the first request. Each successful response goes through
 * transformArrearOrder1 and transformArrearOrder2 into mFirstList, which is handed to the list
 * view. calculateMoney then sums the unpaid amounts into tvTotal. mFirstList is the shared state:
 * the network callback rewrites it, and both the total and the group divider in FirstNodeProvider
 * read it.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

@RBindEventBus
@PageConfig(isLogin = true)
public class ArrearsOrderListForInterceptActivity extends BaseTitleBarActivity {

    private ProgressManager progressManager;

    @BindView(R.id.tvPlant)
    TextView tvPlant;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.recyclerView)
    RRefreshRecyclerView refreshRecyclerView;
    /**
     * Filled by getIntentData; getStringExtra yields null when the extra is absent, and that null
     * would reach both tvPlant and the request.
     */
    private String mSelectPlate;
    /**
     * Set to 1 by refresh and raised by load-more; onSuccess clears mFirstList only while it is 1,
     * so later pages would append.
     */
    private int pageNum = 1;

    private ArrearOrdersAdapter mAdapter;
    /**
     * The same list instance is passed to loadData, summed by calculateMoney and searched with
     * indexOf by FirstNodeProvider.
     */
    private List<FirstNode> mFirstList = new ArrayList<>();

    /**
     * Rebuilt from zero on every calculateMoney call, so it always reflects the current mFirstList
     * only.
     */
    private int totalUnpaidMoeny = 0;//未支付的总金额

    @Override
    protected int initLyaout() {
        return R.layout.activity_arrear_order_list_intercept;
    }

    @Override
    protected String loadTitle() {
        return "欠费记录";
    }

    private void getIntentData() {
        mSelectPlate = getIntent().getStringExtra("plate");
    }

    @Override
    protected void initData() {
        // Must run before tvPlant.setText and requestArrearOrderList, because both read
        // mSelectPlate.
        getIntentData();
        progressManager = new ProgressManager(mActivity);
        tvPlant.setText(mSelectPlate);
        mAdapter = new ArrearOrdersAdapter();
        refreshRecyclerView.setAdapter(mAdapter);
        // Load-more is switched off, so the list is filled by the first request and by
        // pull-to-refresh.
        refreshRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        refreshRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the callback drop the old groups before adding the fresh
                // ones, instead of duplicating them.
                pageNum = 1;
                requestArrearOrderList();
            }

            @Override
            public void onLoadMoreRequest() {
                pageNum++;
                requestArrearOrderList();
            }

            @Override
            public void onRetry() {
                // Leaves pageNum unchanged, so a retry on the first page still replaces the list.
                requestArrearOrderList();
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) ->

                RToastUtil.showToastShort(position + ""));

        // The pay button only closes this screen; no payment starts here.
        btn_pay.setOnClickListener(view -> {
            finish();
        });
        // Runs before any data arrives, so mFirstList is empty and the total shows the formatted
        // value of 0 followed by 元.
        calculateMoney();

        requestArrearOrderList();
    }

    /**
     * 请求欠费记录列表
     */
    private void requestArrearOrderList() {
        // The result arrives asynchronously in onSuccess; onComplete calls refreshComplete on the
        // list view.
        HttpManager.getInstance().getOrderApiService().getDebtOrderList(mSelectPlate, 1, 10).enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {

                // Clearing only for the first page lets a refresh replace the rows instead of
                // appending the same groups again.
                if (pageNum == 1) {
                    mFirstList.clear();
                }

                // A null response or value adds nothing, but loadData still runs; after a clear
                // this shows an empty list and a total of 0.
                if (response != null && response.value != null) {
                    List<FirstNode> list = transformArrearOrder1(response.value.getData());
                    mFirstList.addAll(list);
                }
                refreshRecyclerView.loadData(mFirstList);

                // Recomputed after the list changes, so the total matches the rows shown.
                calculateMoney();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * 计算欠费总金额
     */
    private void calculateMoney() {
        // Example: one group with unpaid amounts 200 and 100, and another with 300, gives 600,
        // which is passed to parsrMoney. Groups whose orders are null are skipped.
        totalUnpaidMoeny = 0;
        for (int i = 0; i < mFirstList.size(); i++) {
            FirstNode firstNode = mFirstList.get(i);
            List<BaseNode> orders = firstNode.orders;
            if (orders != null) {
                for (int j = 0; j < orders.size(); j++) {
                    // This cast holds because transformArrearOrder2 only ever puts SecondNode
                    // objects into orders.
                    SecondNode secondNode = (SecondNode) orders.get(j);
                    totalUnpaidMoeny += secondNode.unpaidAmount;
                }
            }
        }
        tvTotal.setText(StringUtil.parsrMoney(totalUnpaidMoeny) + "元");
    }

    /**
     * 将请求回来的实体对象转为 FirstNode 列表
     */
    private List<FirstNode> transformArrearOrder1(
            List<ArrearOrderEntity> list) {
        // A null input yields an empty list rather than null, so addAll in onSuccess stays valid.
        List<FirstNode> resultList = new ArrayList<>();
        if (list == null) {
            return resultList;
        }

        for (int i = 0; i < list.size(); i++) {
            ArrearOrderEntity arrearOrderEntity = list.get(i);
            FirstNode firstNode = new FirstNode();

            firstNode.merchant = arrearOrderEntity.merchant;
            // Each group keeps its merchant and gets its orders converted one to one, in the same
            // order.
            firstNode.orders = transformArrearOrder2(arrearOrderEntity.orders);
            resultList.add(firstNode);
        }
        return resultList;
    }

    /**
     * Expects a non-null list. It copies every OrderEntity field into a new SecondNode and keeps
     * the input order.
     */
    private List<BaseNode> transformArrearOrder2(List<OrderEntity> list) {
        List<BaseNode> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OrderEntity orderEntity = list.get(i);
            SecondNode secondNode = new SecondNode();
            secondNode.entryTime = orderEntity.entryTime;
            secondNode.exitTime = orderEntity.exitTime;
            secondNode.paidAmount = orderEntity.paidAmount;
            secondNode.parkId = orderEntity.parkId;
            secondNode.parkName = orderEntity.parkName;
            secondNode.parkSpaceCode = orderEntity.parkSpaceCode;
            secondNode.plate = orderEntity.plate;
            secondNode.plateColor = orderEntity.plateColor;
            secondNode.totalAmount = orderEntity.totalAmount;
            secondNode.unpaidAmount = orderEntity.unpaidAmount;
            secondNode.payOrderId = orderEntity.payOrderId;
            secondNode.parkType = orderEntity.parkType;
            secondNode.days = orderEntity.days;
            resultList.add(secondNode);
        }
        return resultList;
    }

    // 一级结点的bean，该对象需要继承BaseNode
    private class FirstNode extends BaseNode {
        public String merchant;
        public List<BaseNode> orders;

        @Override
        public List<BaseNode> getChildNode() {
            return orders;
        }

    }

    // 二级结点，该对象同样需要继承BaseNode
    private class SecondNode extends BaseNode {
        public int days;
        public String entryTime;
        public String exitTime;
        public int paidAmount;
        public String parkId;
        public String parkName;
        public String parkSpaceCode;
        public String plate;
        public int plateColor;
        public int totalAmount;
        public int unpaidAmount;
        public String payOrderId;
        public int parkType;

        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }

        /**
         * Equality depends only on payOrderId, so two rows with the same payOrderId compare as
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            SecondNode secondNode = (SecondNode) obj;
            return payOrderId.equals(secondNode.payOrderId);
        }
    }

    /**
     * Registers the header provider as full span and the order provider as a normal one.
     * getItemType maps each node to the view type its provider returns.
     */
    private class ArrearOrdersAdapter extends BaseNodeAdapter {
        public ArrearOrdersAdapter() {
            addFullSpanNodeProvider(new FirstNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        @Override
        protected int getItemType(List<? extends BaseNode> list, int i) {
            // Any node that is not a FirstNode is drawn as an order row of type 2.
            BaseNode baseNode = list.get(i);
            if (baseNode instanceof FirstNode) {
                //分组头
                return 1;
            } else {
                //普通条目
                return 2;
            }
        }
    }

    private class FirstNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_arrear_order_title;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
            FirstNode firstNode = (FirstNode) baseNode;
            // index is 0 only for the first group, which hides its divider line. Later groups show
            // it, and so does a node missing from mFirstList, because indexOf returns -1.
            int index = mFirstList.indexOf(firstNode);
            RLogUtil.i("firstNode  " + index);
            // The divider id comes from the com.king.zxing R class, so the header layout must hold
            // a view with that id, or view is null.
            View view = baseViewHolder.getView(com.king.zxing.R.id.line);
            if (index == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(BaseViewHolder baseViewHolder, View view, BaseNode baseNode, int i) {
            // Tapping a header expands or collapses its orders at adapter position i.
            getAdapter().expandOrCollapse(i);
        }
    }

    private class SecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_arrear_order_new_intercept;
        }

        /**
         * Parses both times with the pattern yyyy-MM-dd HH:mm:ss and takes the difference in whole
         * seconds. Example: entry at 10:00:00 and exit at 11:30:15 on the same day gives 5415
         * seconds. On a ParseException the value stays 0.
         */
        private String getDuration(String entryTime, String exitTime) {
            int seconds = 0;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long entrySeconds = format.parse(entryTime).getTime() / 1000;
                long exitSeconds = format.parse(exitTime).getTime() / 1000;
                seconds = (int) (exitSeconds - entrySeconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "停车时长：" + DateUtil.formatTime(seconds);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
            SecondNode secondNode = (SecondNode) baseNode;
            baseViewHolder.setText(R.id.tv_arrearDays, "欠费" + secondNode.days + "天");
            baseViewHolder.setText(R.id.tv_parkName, secondNode.parkName);
            baseViewHolder.setText(R.id.tv_money, StringUtil.parsrMoney(secondNode.unpaidAmount));
            baseViewHolder.setText(R.id.tv_duration, getDuration(secondNode.entryTime, secondNode.exitTime));
            baseViewHolder.setText(R.id.tv_out_time, "欠费离场时间：" + secondNode.exitTime);
            // Drops the substring 车场 from the park type label returned by ParkController.
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkType(secondNode.parkType).replace("车场", ""));
            // Tapping the row opens the bill detail for this order, as TYPE_PAY_ARREAR.
            baseViewHolder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BillVo billVo = new BillVo();
                    billVo.orderId = secondNode.payOrderId;
                    billVo.plate = secondNode.plate;
                    billVo.pageType = BillDetailActivity.TYPE_PAY_ARREAR;
                    IntentManager.intentToBillDetailActivity(billVo);
                }
            });
        }

        /**
         * Left empty; row taps are handled by the listener set on rl_content in convert.
         */
        @Override
        public void onClick(BaseViewHolder baseViewHolder, View view, BaseNode baseNode, int i) {

        }
    }
}
