/*
 * Lists a vehicle's paid parking orders, grouped under parent entries, so the user can tick orders
 * and go on to invoicing. On start the car list is fetched, the first plate is selected in the
 * title bar, and pages of size 10 are requested for that plate. Each page is flattened: groups go
 * to mFirstList and their orders to mSecondList, while two maps keyed by order index hold each
 * order's tick state and its group. Ticking a box clears ticks in every other group, then
 * recomputes the count and total in the bottom bar. The next button packs the ticked order ids, a
 * park id and the total into an InvoiceVo. The adapter looks up these shared lists by position, so
 * every list and map must be kept in step whenever data is replaced or appended.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.ixrazo.ui_core.view.RTitleBar;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceOrderEntity;
import com.jalvinor.app.http.entity.InvoiceOrderParentEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PopwindowManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.InvoiceVo;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * @description: 可开发票订单列表
 */
public class InvoiceOrderListActivity extends BaseTitleBarActivity {

    @BindView(R.id.tv_orderInfo)
    TextView tv_orderInfo;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.recyclerView)
    RRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;
    private InvoiceOrderAdapter mAdapter;
    /**
     * Page to request next: reset to 1 on refresh or plate change, incremented before a load-more
     * request, and left unchanged on retry.
     */
    private int pageNum = 1;
    private PopwindowManager popwindowManager;
    /**
     * Plate whose orders are shown; stays null when the user has no cars, which makes
     * requestInvoiceOrderList show the empty view.
     */
    private String mSelectPlate;
    /**
     * Groups from all loaded pages in arrival order; this is the list handed to the recycler view.
     */
    private List<FirstNode> mFirstList = new ArrayList<>();
    /**
     * Ticked orders, rebuilt from mSecondMap by calculateMoney and read by toInvoiceOpen.
     */
    private List<BaseNode> mCheckedList = new ArrayList<>();
    /**
     * Orders of every loaded group, flattened in group order; an order's index here is the key
     * used in mSecondMap and mSecondFirstMap.
     */
    private List<BaseNode> mSecondList = new ArrayList<>();
    /**
     * Tick state per mSecondList index; each index gets a false entry when its page arrives, which
     * SecondNodeProvider relies on when it unboxes the value.
     */
    private Map<Integer, Boolean> mSecondMap = new HashMap<>();
    /**
     * Maps an order's index in mSecondList to the index of its group in mFirstList.
     */
    private Map<Integer, Integer> mSecondFirstMap = new HashMap<>();
    private ProgressManager progressManager;

    /**
     * Sum of paidAmount over the ticked orders, in the integer units the server sends;
     * StringUtil.parsrMoney formats it for display.
     */
    private int totalPaidMoeny = 0;

    @Override
    protected int initLyaout() {
        return R.layout.activity_invoice_order_list;
    }

    @Override
    protected String loadTitle() {
        return "可开票订单";
    }

    @Override
    public void initData() {
        progressManager = new ProgressManager(mActivity);

        mAdapter = new InvoiceOrderAdapter();
        refreshRecyclerView.setAdapter(mAdapter);
        // Refresh and load-more both go through requestInvoiceOrderList, which uses pageNum to
        // decide whether to replace or append.
        refreshRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestInvoiceOrderList();
            }

            @Override
            public void onLoadMoreRequest() {
                pageNum++;
                requestInvoiceOrderList();
            }

            @Override
            public void onRetry() {
                // Requests the current pageNum again without changing it.
                requestInvoiceOrderList();
            }
        });

        // Runs before any data arrives, so the bottom bar starts with the zero summary.
        calculateMoney();

        // Starts the chain: the car list selects a plate, which then loads page 1.
        requestCars();
    }

    /**
     * 计算订单的金额
     */
    private void calculateMoney() {

        // Rebuilt from scratch on every call, so it never holds stale or duplicate entries.
        mCheckedList.clear();
        totalPaidMoeny = 0;
        Set<Integer> set = mSecondMap.keySet();
        // mSecondMap is a HashMap, so ticked orders are collected in key iteration order, which is
        // not guaranteed to match list order.
        for (Integer s : set) {
            boolean b = mSecondMap.get(s);
            if (b) {
                mCheckedList.add(mSecondList.get(s));
            }
        }
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode node = (SecondNode) mCheckedList.get(i);
            // Example: ticked orders with paidAmount 500 and 300 give totalPaidMoeny 800 and a
            // two-order summary.
            totalPaidMoeny += node.paidAmount;
        }
        String text = "";
        if (mCheckedList.size() == 0) {
            text = "0个订单,共0.00元（不可开票额度0.00元）";
        } else {
            text = mCheckedList.size() + "个订单,共" + StringUtil.parsrMoney(totalPaidMoeny) + "元（不可开票额度0.00元）";
        }
        tv_orderInfo.setText(text);
    }


    /**
     * 选择车牌时，重置选中的数据
     */
    private void resetCheckedData() {
        // Keeps every key but sets it to false, so later lookups by index still find an entry.
        Set<Map.Entry<Integer, Boolean>> set = mSecondMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : set) {
            Integer key = entry.getKey();
            mSecondMap.put(key, false);
        }
        calculateMoney();
        // Full redraw so every visible check box picks up the cleared state.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 车辆列表
     *
     * @param list 车辆列表
     */
    private void setTitleRight(final List<VehicleEntity> list) {

        // With no cars, no plate is chosen and the title bar is left as it is; the order request
        // that follows then shows the empty view.
        if (list == null || list.size() == 0) {
            return;
        }
        popwindowManager = new PopwindowManager();
        final TextView rightView = (TextView) titleBar.getView(RTitleBar.Views.rightTextView);
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(R.mipmap.arrow_more), null);
        // The first car is selected by default.
        mSelectPlate = list.get(0).plate;
        rightView.setText(mSelectPlate);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Plate names are rebuilt from the car list on each click, in the same order, so
                // the clicked position indexes both lists alike.
                final List<String> plateList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    VehicleEntity entity = list.get(i);
                    plateList.add(entity.plate);
                }

                popwindowManager.showListWindow(view, plateList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        popwindowManager.dismiss();
                        mSelectPlate = plateList.get(position);
                        rightView.setText(mSelectPlate);

                        // Ticks are cleared and the list starts again at page 1, so neither amounts
                        // nor orders from the previous plate are carried over.
                        resetCheckedData();
                        pageNum = 1;
                        requestInvoiceOrderList();
                    }
                });
            }
        });

    }

    /**
     * 请求发票订单列表
     */
    private void requestInvoiceOrderList() {
        // No plate selected: show the empty state and send no request.
        if (TextUtils.isEmpty(mSelectPlate)) {
            refreshRecyclerView.showEmpty();
            lyNoData.setVisibility(View.VISIBLE);
            return;
        }
        // The page size is fixed at 10, and the callback reads pageNum again to decide between
        // replacing and appending.
        HttpManager.getInstance().getInvoiceApiService().getInvoiceOrderList(mSelectPlate, pageNum, 10)
                .enqueue(new CommonCallback<CommonResponse<List<InvoiceOrderParentEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<InvoiceOrderParentEntity>>> call, CommonResponse<List<InvoiceOrderParentEntity>> response) {
                        // Page 1 replaces the data, ticks included. Later pages append to the same
                        // lists.
                        if (pageNum == 1) {
                            mFirstList.clear();
                            mSecondList.clear();
                            mCheckedList.clear();
                            mSecondFirstMap.clear();
                            mSecondMap.clear();
                            // Resets the bottom summary to zero orders, because the ticked list
                            // was just cleared.
                            calculateMoney();
                        }
                        // A null value yields an empty group list, so a page with no data appends
                        // nothing.
                        List<FirstNode> parentList = transformOrderParentList(response.value);
                        mFirstList.addAll(parentList);

                        // transformSecondedList must run after mFirstList.addAll and before
                        // mSecondList.addAll: it looks up each group's index in mFirstList and
                        // offsets order keys by the current size of mSecondList.
                        mSecondList.addAll(transformSecondedList(parentList));
                        // Adds a false entry only for indexes not yet present, so ticks on earlier
                        // pages survive a load-more; indexOf matches by payOrderId through
                        // SecondNode.equals and returns the first order with that id.
                        for (int i = 0; i < mSecondList.size(); i++) {
                            SecondNode secondNode = (SecondNode) mSecondList.get(i);
                            int index = mSecondList.indexOf(secondNode);
                            if (!mSecondMap.containsKey(index)) {
                                mSecondMap.put(index, false);
                            }
                        }

                        // The bottom bar with the summary and the next button is hidden while
                        // there are no groups.
                        if (mFirstList.size() == 0) {
                            rl_bottom.setVisibility(View.GONE);
                        } else {
                            rl_bottom.setVisibility(View.VISIBLE);
                        }

                        // The whole accumulated list is passed each time, not just the new page.
                        refreshRecyclerView.loadData(mFirstList);
                        lyNoData.setVisibility(mFirstList == null || mFirstList.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                });
    }

    /**
     * 解析数据，合并第二层级
     *
     * @param parentList 第一层级数据
     * @return 第二层级数据
     */
    private List<BaseNode> transformSecondedList(List<FirstNode> parentList) {
        // Returns this page's orders flattened; as a side effect it fills mSecondFirstMap for
        // them.
        List<BaseNode> list = new ArrayList<>();
        for (int i = 0; i < parentList.size(); i++) {
            FirstNode parent = parentList.get(i);
            // preCount and nextCount bracket this parent's orders inside the returned list.
            int preCount = list.size();
            list.addAll(parent.orders);
            int nextCount = list.size();
            for (int j = preCount; j < nextCount; j++) {
                // Keys are the orders' indexes in mSecondList, which the returned list is appended
                // to, values their group's index in mFirstList. On page 1, for groups of 2 and 3
                // orders, keys 0 and 1 map to 0 and keys 2, 3 and 4 map to 1.
                mSecondFirstMap.put(mSecondList.size() + j, mFirstList.indexOf(parent));
            }
        }
        return list;
    }

    /**
     * 解析数据，合并第一层级
     *
     * @param orderList 接口返回的订单数据
     * @return 第一层级数据
     */
    private List<FirstNode> transformOrderParentList(List<InvoiceOrderParentEntity> orderList) {
        List<FirstNode> list = new ArrayList<>();
        if (orderList == null) {
            return list;
        }
        for (int i = 0; i < orderList.size(); i++) {
            InvoiceOrderParentEntity entity = orderList.get(i);
            // Each server group becomes one FirstNode whose children are its converted orders.
            FirstNode node = new FirstNode();
            node.merchant = entity.parkId;
            node.orders = transformInvoiceOrder(entity.orders);
            list.add(node);
        }

        return list;
    }

    /**
     * 解析数据，转化成第二层级类型的数据
     *
     * @param orders
     * @return
     */
    private List<BaseNode> transformInvoiceOrder(List<InvoiceOrderEntity> orders) {
        // Copies fields one by one; paidTime lands in payTime, and invoiceEnable keeps its default
        // of false.
        List<BaseNode> list = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            InvoiceOrderEntity entity = orders.get(i);
            SecondNode secondNode = new SecondNode();
            secondNode.paidAmount = entity.paidAmount;
            secondNode.parkId = entity.parkId;
            secondNode.parkName = entity.parkName;
            secondNode.plate = entity.plate;
            secondNode.plateColor = entity.plateColor;
            secondNode.totalAmount = entity.totalAmount;
            secondNode.unpaidAmount = entity.unpaidAmount;
            secondNode.payOrderId = entity.payOrderId;
            secondNode.payTime = entity.paidTime;
            secondNode.payType = entity.payType;
            secondNode.duration = entity.duration;
            list.add(secondNode);
        }
        return list;
    }

    /**
     * 请求车辆列表
     */
    private void requestCars() {
        HttpManager.getInstance().getUserApiService().getMyCars(1)
                .enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                        // The plate must be set before the order request, which returns early
                        // without one.
                        setTitleRight(response.value);
                        requestInvoiceOrderList();
                    }
                });
    }

    @OnClick(R.id.btn_next)
    public void toInvoiceOpen() {
        // Nothing ticked: show a toast and stay on this screen.
        if (mCheckedList.size() == 0) {
            RToastUtil.showToastShort("请选择需开发票订单");
            return;
        }
        // Builds a JSON-style array of quoted ids; for example, ids A1 and B2 become ["A1","B2"].
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        String parkId = "";
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode secondNode = (SecondNode) mCheckedList.get(i);
            // parkId ends up as the last ticked order's; checkFirstAll keeps all ticks within a
            // single group.
            parkId = secondNode.parkId;
            if (i > 0) {
                builder.append(",");
            }
            builder.append('"')
                    .append(secondNode.payOrderId)
                    .append('"');
        }
        builder.append("]");
        RLogUtil.i("orderIds=" + builder.toString());
        InvoiceVo vo = new InvoiceVo();
        vo.orders = builder.toString();
        vo.parkId = parkId;
        vo.money = totalPaidMoeny;

        IntentManager.intentToInvoiceOpenListActivity(vo, 1);
    }

    //第一层级
    private class FirstNode extends BaseNode {

        /**
         * Child orders, also returned by getChildNode so the node adapter can expand the group.
         */
        public List<BaseNode> orders;

        public String merchant;


        @Override
        public List<BaseNode> getChildNode() {
            return orders;
        }
    }

    //第二层级
    private class SecondNode extends BaseNode {
        /*** 已支付金额*/
        public int paidAmount;
        /*** 支付时间*/
        public String payTime;
        /*** 未支付金额*/
        public int unpaidAmount;
        /*** 总金额*/
        public int totalAmount;
        /*** 车牌*/
        public String plate;

        public String parkName;

        public String parkId;
        /*** 车牌颜色*/
        public int plateColor;
        /*** 支付订单号*/
        public String payOrderId;
        /*** 支付类型*/
        public int payType;
        /*** 时长*/
        public int duration;
        public boolean invoiceEnable;

        @Override
        public List<BaseNode> getChildNode() {
            // Orders are leaves and have no child rows.
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            SecondNode orderEntity = (SecondNode) obj;
            return payOrderId.equals(orderEntity.payOrderId);
        }
    }

    /**
     * Node adapter that flattens groups and their expanded orders into rows, with one provider per
     * level.
     */
    private class InvoiceOrderAdapter extends BaseNodeAdapter {

        public InvoiceOrderAdapter() {
            //第一层级
            addFullSpanNodeProvider(new FirstNodeProvider());

            //第二层级
            addNodeProvider(new SecondNodeProvider());

        }

        //ITEM_TYPE
        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {

            // Returns 1 for group rows and 2 for order rows, matching the providers'
            // getItemViewType values; both sides must change together.
            BaseNode entity = data.get(position);
            if (entity instanceof FirstNode) {
                return 1;
            } else {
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

            // FirstNode keeps Object equality, so indexOf finds this exact group; the first group
            // hides its divider line.
            int position = mFirstList.indexOf(firstNode);
            RLogUtil.i("firstNode  " + position);

            View line = baseViewHolder.getView(R.id.line);

            if (position == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            // Toggles this group's order rows.
            getAdapter().expandOrCollapse(position);
        }
    }

    private class SecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_invoice_order;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
            final SecondNode secondNode = (SecondNode) baseNode;
            // The order's index in mSecondList, which is the key into mSecondMap; it is captured
            // for the click listener.
            final int position = mSecondList.indexOf(secondNode);
            RLogUtil.i("position=" + position);
            baseViewHolder.setText(R.id.tv_parkName, secondNode.parkName);
            baseViewHolder.setText(R.id.tv_plate, "车牌号码：" + secondNode.plate);
            baseViewHolder.setText(R.id.tv_payTime, "支付时间：" + secondNode.payTime);
            // The order number view is hidden for every order.
            baseViewHolder.getView(R.id.tv_orderNo).setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tv_money, StringUtil.parsrMoney(secondNode.paidAmount) + "元");
            // The tv_duration view shows the payment type text.
            baseViewHolder.setText(R.id.tv_duration, "支付方式：" + PayController.transformResponsePayType(secondNode.payType));

            final CheckBox checkBox = baseViewHolder.getView(com.ixrazo.pay.R.id.checkbox);

            // Unboxing needs an entry for this index, which onSuccess adds for every loaded order.
            boolean checked = mSecondMap.get(position);
            checkBox.setChecked(checked);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read after the click has toggled the box, so this is the new state.
                    boolean checked = checkBox.isChecked();
                    mSecondMap.put(position, checked);
                    RLogUtil.i("checkbox position=" + position + " checked=" + checked);
                    // Order matters: other groups are cleared first, then the total is recomputed
                    // from the map, then all rows redraw so the cleared boxes update.
                    checkFirstAll(position);
                    calculateMoney();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {

        }
    }

    /**
     * 取消其他第一层级下订单的选中状态
     */
    private void checkFirstAll(int secondPositoin) {

        // Sets every order outside the clicked order's group to false, so ticks only ever span one
        // group; for example, with groups of 2 and 3 orders, clicking index 3 (group 1) clears
        // indexes 0 and 1.
        for (int i = 0; i < mFirstList.size(); i++) {
            // Same lookup on every pass; the clicked order's group never changes inside the loop.
            int firstPosition = mSecondFirstMap.get(secondPositoin);
            if (firstPosition != i) {
                FirstNode firstNode = mFirstList.get(i);
                List<BaseNode> list = firstNode.orders;
                for (int j = 0; j < list.size(); j++) {
                    SecondNode secondNode = (SecondNode) list.get(j);
                    int position = mSecondList.indexOf(secondNode);
                    mSecondMap.put(position, false);
                }
            }
        }
    }

}
