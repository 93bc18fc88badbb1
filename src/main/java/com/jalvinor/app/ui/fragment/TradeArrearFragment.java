/*
 * Shows a plate's unpaid parking orders as an expandable two-level list, with merchant headers
 * over order rows. The user can tick orders within a single group; the code totals their unpaid
 * amounts and submits them for payment. requestArrearOrderList fetches the data, and
 * transformArrearOrder1 and transformArrearOrder2 turn the entities into FirstNode headers and
 * SecondNode rows. transformSecondedList flattens those rows into mSecondList and records each
 * row's group in mSecondFirstMap. Tick state lives in mSecondMap, keyed by a row's index in
 * mSecondList; calculateMoney rebuilds mCheckedList and the total from it, and requestPay sends
 * the ids of those rows. The list reloads on resume, when the fragment is shown again, on a plate
 * switch and after a successful payment, and payment results also arrive as event-bus messages.
 */
package com.jalvinor.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.event.action.PayAction;
import com.jalvinor.app.event.action.PayResultAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.PayEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.TradeRecordActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PayDialogManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

@RBindEventBus
public class TradeArrearFragment extends BaseFragment implements TradeRecordActivity.OnPlateSwitchListener {
    private ArrearOrdersAdapter mAdapter;
    /**
     * Only page 1 makes onSuccess discard the old rows; refresh resets it to 1 and load-more
     * increments it, but load-more is turned off in initData.
     */
    private int pageNum = 1;
    private List<FirstNode> mFirstList = new ArrayList<>();
    //已选择的item
    private List<BaseNode> mCheckedList = new ArrayList<>();
    /**
     * Every group's rows flattened in order; an index into this list is the key used by mSecondMap
     * and mSecondFirstMap.
     */
    private List<BaseNode> mSecondList = new ArrayList<>();

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private String mSelectPlate;
    @BindView(R.id.tv_totalMoney)
    TextView tv_totalMoney;
    /**
     * Sum of unpaidAmount over mCheckedList; only calculateMoney changes it, and requestPay sends
     * it as the payment amount.
     */
    private int totalUnpaidMoeny = 0;
    private PayDialogManager payDialogManager;
    private ProgressManager progressManager;
    /**
     * Set true when a payment starts so that onResume skips the reload on return, and set false
     * when a bill detail is opened so that returning from it reloads.
     */
    private boolean isIntentPay;
    @BindView(R.id.recyclerView)
    RRefreshRecyclerView refreshRecyclerView;

    @Override
    public int initLayout() {
        return R.layout.fragment_arrear_order_list;
    }

    /**
     * Flattened row index to ticked state; a missing key counts as unticked when a row is drawn.
     */
    private Map<Integer, Boolean> mSecondMap = new HashMap<>();
    /**
     * Flattened row index to group index, e.g. groups of 2 and 3 orders give 0,1 to 0 and 2,3,4 to
     * 1.
     */
    private Map<Integer, Integer> mSecondFirstMap = new HashMap<>();

    @Override
    public void initData() {
        payDialogManager = new PayDialogManager(mActivity);
        progressManager = new ProgressManager(mActivity);
        mAdapter = new ArrearOrdersAdapter();
        refreshRecyclerView.setAdapter(mAdapter);
        // With load-more off, only pull-to-refresh, retry and the lifecycle hooks trigger a
        // request.
        refreshRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        refreshRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess clear the old rows and ticks before adding
                // the new ones.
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
                requestArrearOrderList();
            }
        });
        // Child views only toast their adapter position; the checkbox and row taps are handled by
        // listeners set in SecondNodeProvider.convert.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RToastUtil.showToastShort(position + "");
            }
        });
        // Runs after the views are bound, since it writes tv_totalMoney; with empty maps it shows
        // a zero total before the first load.
        calculateMoney();
    }


    /**
     * Takes every mSecondMap key whose value is true, fetches that row from mSecondList and sums
     * the rows' unpaidAmount; e.g. rows 0 and 2 ticked at 500 and 300 give 800, shown through
     * parsrMoney with a 元 suffix. Each key must be a valid index into mSecondList, which is why
     * the map is cleared together with the list.
     */
    private void calculateMoney() {
        mCheckedList.clear();
        totalUnpaidMoeny = 0;
        for (Integer key : mSecondMap.keySet()) {
            if (mSecondMap.get(key)) {
                mCheckedList.add(mSecondList.get(key));
            }
        }
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode secondNode = (SecondNode) mCheckedList.get(i);
            totalUnpaidMoeny = totalUnpaidMoeny + secondNode.unpaidAmount;
        }
        tv_totalMoney.setText(StringUtil.parsrMoney(totalUnpaidMoeny) + "元");
    }

    @Override
    public void onResume() {
        super.onResume();
        // When returning from a payment flow the reload is left to payCallback.
        if (!isIntentPay) {
            requestArrearOrderList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible again.
        if (!hidden) {
            requestArrearOrderList();
        }
    }

    private void requestArrearOrderList() {
        // Asks for mSelectPlate's debts with fixed arguments 1 and 10, so pageNum only decides
        // whether the existing rows are kept.
        HttpManager.getInstance().getOrderApiService().getDebtOrderList(mSelectPlate, 1, 10).enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {

            @Override
            public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {
                // The checked flags are keyed by flattened position, so a refresh clears them with
                // the lists and the total falls to 0.
                if (pageNum == 1) {
                    mFirstList.clear();
                    mSecondList.clear();
                    mCheckedList.clear();
                    mSecondFirstMap.clear();
                    mSecondMap.clear();
                    // Recomputing after the clear shows a zero total until the user ticks again.
                    calculateMoney();
                }
                // A null data list yields no groups, which hides the bottom bar below.
                List<FirstNode> firstNodeList = transformArrearOrder1(response.value.getData());
                mFirstList.addAll(firstNodeList);
                // The indices recorded in mSecondFirstMap count from 0 within this batch.
                List<BaseNode> secondList = transformSecondedList(firstNodeList);
                mSecondList.addAll(secondList);
                // indexOf relies on SecondNode.equals, which compares payOrderId, so position is
                // the first row with that id. Unseen positions get false so that convert finds an
                // entry.
                for (int i = 0; i < mSecondList.size(); i++) {
                    SecondNode secondNode = (SecondNode) mSecondList.get(i);
                    int position = mSecondList.indexOf(secondNode);
                    if (!mSecondMap.containsKey(position)) {
                        mSecondMap.put(position, false);
                    }
                }
                if (mFirstList.size() == 0) {
                    // The pay bar is hidden when there is nothing to pay.
                    rlBottom.setVisibility(View.GONE);
                } else {
                    rlBottom.setVisibility(View.VISIBLE);
                }
                // Only header nodes are passed in; the node adapter takes each header's rows from
                // its getChildNode.
                refreshRecyclerView.loadData(mFirstList);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the refresh indicator once the call finishes.
                refreshRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * Appends each group's orders in turn and maps every new flattened index to that group's index
     * i, writing into mSecondFirstMap as a side effect.
     */
    private List<BaseNode> transformSecondedList(List<FirstNode> firstNodeList) {
        List<BaseNode> secondNodeList = new ArrayList<>();
        for (int i = 0; i < firstNodeList.size(); i++) {
            FirstNode node = firstNodeList.get(i);
            int beforePosition = secondNodeList.size();
            secondNodeList.addAll(node.orders);
            int lastPosition = secondNodeList.size();
            for (int j = beforePosition; j < lastPosition; j++) {
                mSecondFirstMap.put(j, i);
            }
        }
        return secondNodeList;
    }

    /**
     * Produces one FirstNode per merchant entity and keeps the server's order; null data gives an
     * empty list.
     */
    private List<FirstNode> transformArrearOrder1(List<ArrearOrderEntity> data) {
        List<FirstNode> firstNodeList = new ArrayList<>();
        if (data == null) {
            return firstNodeList;
        }
        for (int i = 0; i < data.size(); i++) {
            ArrearOrderEntity arrearOrderEntity = data.get(i);
            FirstNode firstNode = new FirstNode();
            firstNode.merchant = arrearOrderEntity.merchant;
            firstNode.orders = transformArrearOrder2(arrearOrderEntity.orders);
            firstNodeList.add(firstNode);

        }
        return firstNodeList;
    }

    /**
     * Calls orders.size() directly, so each entity's order list must not be null.
     */
    private List<BaseNode> transformArrearOrder2(List<OrderEntity> orders) {
        List<BaseNode> secondNodeList = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            OrderEntity orderEntity = orders.get(i);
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
            // payOrderId drives SecondNode.equals, and with it every indexOf lookup and the ids
            // that requestPay sends.
            secondNode.payOrderId = orderEntity.payOrderId;
            secondNode.parkType = orderEntity.parkType;
            secondNode.days = orderEntity.days;
            secondNodeList.add(secondNode);

        }
        return secondNodeList;
    }

    @OnClick(R.id.btn_pay)
    public void doPay() {
        // Opens the pay dialog only if at least one mSecondMap value is true; calculateMoney runs
        // after every change to the map, so mCheckedList then holds the same rows.
        boolean canPay = false;
        Collection<Boolean> collection = mSecondMap.values();
        for (boolean bool : collection) {
            if (bool) {
                canPay = true;
                break;
            }
        }
        if (canPay) {
            // The dialog reports the chosen pay type, which is passed on to requestPay.
            payDialogManager.showPayBottomDialog(new PayDialogManager.OnPayListener() {
                @Override
                public void onPayClickListener(int payType) {
                    requestPay(payType);
                }
            });
        } else {
            RToastUtil.showToastShort("请选择支付订单");
        }

    }

    private void requestPay(int payType) {
        // Set before leaving for the payment app so that onResume on return does not reload and
        // drop the ticks.
        isIntentPay = true;
        progressManager.show("");
        // Builds a quoted, comma-separated array of ids, e.g. ids A1 and B2 give ["A1","B2"].
        StringBuilder orderIds = new StringBuilder();
        orderIds.append("[");
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode node = (SecondNode) mCheckedList.get(i);
            if (i > 0) {
                orderIds.append(",");
            }
            orderIds.append("\"");
            orderIds.append(node.payOrderId);
            orderIds.append("\"");
        }
        orderIds.append("]");
        RLogUtil.i("orderIds=" + orderIds.toString());
        HttpManager.getInstance().getOrderApiService().payDebt(orderIds.toString(), payType, totalUnpaidMoeny, mSelectPlate, 1).enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
                // Routes the returned orderParam by pay type: 104 to payAli, 103 to payWechat, 105
                // to payCloudQuickPay and 106 to ccbLong; any other type starts nothing. Type 105
                // is given no payCallback, so its outcome never reaches that callback.
                if (payType == 104) {
                    PayController.payAli(mActivity, response.value.orderParam, payCallback);
                } else if (payType == 103) {
                    PayController.payWechat(mActivity, response.value.orderParam, payCallback);
                } else if (payType == 105) {
                    PayController.payCloudQuickPay(mActivity, response.value.orderParam);
                } else if (payType == 106) {
                    PayController.ccbLong(mActivity, response.value.orderParam, payCallback);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress dialog is dismissed when the call finishes.
                progressManager.dismiss();
            }
        });
    }

    @Override
    public void onSwitchPlate(String plate) {
        mSecondMap.clear();
        calculateMoney();
        mSelectPlate = plate;
        requestArrearOrderList();

    }

    /**
     * On success it closes the pay dialog, drops all ticks and reloads, since paid orders should
     * leave the list; on failure it shows the message as a long toast.
     */
    private PayController.PayCallback payCallback = new PayController.PayCallback() {
        @Override
        public void onSuccess() {
            payDialogManager.dismiss();
            RToastUtil.showToastShort("支付成功");
            mSecondMap.clear();
            calculateMoney();
            requestArrearOrderList();
        }

        @Override
        public void onFailed(String message) {
            RToastUtil.showToast(mActivity, message, Toast.LENGTH_LONG);
        }
    };

    /**
     * 取消其他一级标题下所有订单的选中，只保留与该项同一一级标题下的选中
     *
     * @param position
     */
    private void checkFirstAll(int position) {
        // The group index is unboxed from mSecondFirstMap, so position must have been recorded by
        // transformSecondedList.
        for (int i = 0; i < mFirstList.size(); i++) {
            // For every group other than the one holding position, each row's flattened index,
            // found by payOrderId, is set to false. E.g. ticking row 3 in group 1 unticks rows 0
            // and 1 of group 0 and leaves group 1 untouched.
            if (mSecondFirstMap.get(position) != i) {
                FirstNode firstNode = mFirstList.get(i);
                List<BaseNode> orderList = firstNode.orders;
                for (int j = 0; j < orderList.size(); j++) {
                    SecondNode secondNode = (SecondNode) orderList.get(j);
                    int positionTemp = mSecondList.indexOf(secondNode);
                    mSecondMap.put(positionTemp, false);
                }
            }
        }
    }

    /**
     * Headers use full-span view type 1 and rows type 2, matching the getItemViewType of the two
     * providers.
     */
    private class ArrearOrdersAdapter extends BaseNodeAdapter {
        public ArrearOrdersAdapter() {

            addFullSpanNodeProvider(new FirstNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        @Override
        protected int getItemType(@NotNull List<? extends BaseNode> list, int i) {
            BaseNode baseNode = list.get(i);
            if (baseNode instanceof FirstNode) {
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
        public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            FirstNode firstNode = (FirstNode) baseNode;
            int position = mFirstList.indexOf(firstNode);
            RLogUtil.i("firstNode  " + position);
            View lineView = baseViewHolder.getView(R.id.line);
            // The divider line is hidden only above the first header.
            if (position == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Sets every known row, across all groups, to flag.
         */
        private void checkedAll(boolean flag) {
            for (Integer key : mSecondMap.keySet()) {
                mSecondMap.put(key, flag);
            }
        }

        @Override
        public void onClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, BaseNode baseNode, int i) {

            // Tapping a header expands or collapses its rows.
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
            return R.layout.adapter_arrear_order;
        }

        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            SecondNode item = (SecondNode) baseNode;
            // The flattened index is found by payOrderId equality and is the same key the checkbox
            // listener writes.
            int position = mSecondList.indexOf(item);
            RLogUtil.i("position=" + position);
            baseViewHolder.setText(R.id.tv_arrearDays, "欠费" + item.days + "天");
            baseViewHolder.setText(R.id.tv_parkName, item.parkName);
            baseViewHolder.setText(R.id.tv_entryTime, "入场时间：" + item.entryTime);
            baseViewHolder.setText(R.id.tv_exitTime, "出场时间：" + item.exitTime);
            baseViewHolder.setText(R.id.tv_money, "￥" + StringUtil.parsrMoney(item.unpaidAmount));
            baseViewHolder.setText(R.id.tv_duration, "支付金额：" + StringUtil.parsrMoney(item.paidAmount) + "元");
            baseViewHolder.setText(R.id.tv_plate, "车牌号码：" + item.plate);
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkType(item.parkType));
            baseViewHolder.getView(R.id.tv_orderNo).setVisibility(View.GONE);
            CheckBox checkBox = baseViewHolder.getView(R.id.checkbox);
            // A position with no map entry yet, as after a plate switch or a payment clears the
            // map, shows unchecked.
            boolean checked = Boolean.TRUE.equals(mSecondMap.get(position));
            checkBox.setChecked(checked);
            // The listener keeps the position found at bind time. On a tap it stores the new
            // state, unticks the other groups, recomputes the total and redraws.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isChecked = checkBox.isChecked();
                    mSecondMap.put(position, isChecked);
                    RLogUtil.i("checkbox position=" + position + " checked=" + isChecked);
                    checkFirstAll(position);
                    calculateMoney();
                    // A full redraw is needed so that rows in other groups unticked by
                    // checkFirstAll show the change.
                    mAdapter.notifyDataSetChanged();
                }
            });
            baseViewHolder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared so that returning from the bill detail reloads the list in onResume.
                    isIntentPay = false;
                    BillVo billVo = new BillVo();
                    billVo.orderId = item.payOrderId;
                    billVo.plate = item.plate;
                    billVo.pageType = 3;
                    IntentManager.intentToBillDetailActivity(billVo);
                }
            });
        }

        @Override
        public void onClick(@NonNull BaseViewHolder baseViewHolder, @NonNull View view, BaseNode baseNode, int i) {

        }
    }

    /**
     * Returning orders from getChildNode lets the node adapter place them under this header.
     */
    private class FirstNode extends BaseNode {

        public List<BaseNode> orders;
        public String merchant;

        @Override
        public List<BaseNode> getChildNode() {
            return orders;
        }
    }

    /**
     * A leaf row whose getChildNode is null; the fields are copied from OrderEntity.
     */
    private class SecondNode extends BaseNode {
        public int days;
        public String entryTime;
        public String exitTime;
        public int paidAmount;
        public String parkId;
        public String parkName;
        public String parkSpaceCode;

        public int parkType;


        public String plate;
        public int plateColor;
        public int totalAmount;
        public int unpaidAmount;

        public String payOrderId;


        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }

        /**
         * Two rows count as equal when their payOrderId strings match, which is what makes indexOf
         * find a row by its order id.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            SecondNode node = (SecondNode) obj;
            return payOrderId.equals(node.payOrderId);
        }
    }


    /**
     * A sticky main-thread subscription, so an event posted before registration is still
     * delivered. WeChat success and payResultSuccess both broadcast ACTION_PAY_PARK_SUCCESS and
     * open the main activity, failure and cancel only toast, and other types are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(REventAction action) {
        if (action instanceof PayAction) {
            if ("WECHAT_PAY_SUCCESS".equals(action.getType())) {
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", null));
                IntentManager.intentToMainActivity();
            }
        } else if (action instanceof PayResultAction) {
            switch (action.getType()) {
                case "payResultSuccess":
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", null));
                    IntentManager.intentToMainActivity();
                    break;
                case "payResultFailed":
                    RToastUtil.showToastShort("支付失败");
                    break;
                case "payResultCancel":
                    RToastUtil.showToastShort("支付取消");
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment flows that answer through activity results are handed to PayController.
        PayController.onActivityResult(requestCode, resultCode, data);
    }
}
