/*
 * Shows the unpaid parking orders of one plate in a two-level list, lets the user tick orders from
 * a single group, totals the ticked amounts and pays them through a chosen channel. Each page from
 * requestArrearOrderList becomes FirstNode groups holding SecondNode orders. transformSecondedList
 * flattens those into mSecondList and records each order's group in mSecondFirstMap. Check state
 * lives in mSecondMap, keyed by position in mSecondList, and calculateMoney rebuilds mCheckedList
 * and the total from it. doPay opens the pay dialog, requestPay sends the checked ids and total,
 * and payCallback or the pay events end the flow.
 */
package com.jalvinor.app.ui.activity;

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
import com.jalvinor.app.constant.PageConfig;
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
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PayDialogManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.MyRRefreshRecyclerView;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

/**
 * The annotation goes with onMessageEvent below, which is the subscriber for PayAction and
 * PayResultAction events.
 */
@RBindEventBus
@PageConfig(isLogin = true)
public class ArrearOrderListActivity extends BaseTitleBarActivity {

    /**
     * Page requested next; refresh sets it to 1 and load-more increments it before requesting, and
     * a successful page 1 also clears all list and selection state.
     */
    private int pageNum = 1;
    @BindView(R.id.recyclerView)
    MyRRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    private ArrearOrdersAdapter mAdapter;
    private RelativeLayout lyNone;

    private ProgressManager progressManager;
    /**
     * Taken from the "plate" intent extra and sent with both the list request and the payment
     * request.
     */
    private String mSelectPlate;
    /**
     * Read from the "fromPayCost" extra; it only decides whether lyNone starts visible.
     */
    private boolean fromPayCost;
    private PayDialogManager payDialogManager;

    @BindView(R.id.tv_totalMoney)
    TextView tv_totalMoney;

    /**
     * Groups from every page loaded so far, in server order; its indices are the values stored in
     * mSecondFirstMap.
     */
    private List<FirstNode> mFirstList = new ArrayList<>();
    /**
     * Orders whose mSecondMap entry is true, rebuilt by each calculateMoney call; requestPay reads
     * its ids from here, so the list is only current after calculateMoney has run.
     */
    private List<BaseNode> mCheckedList = new ArrayList<>();

    //下面需要映射对应关系
    private List<BaseNode> mSecondList = new ArrayList<>();

    /**
     * Check state per order, keyed by the order's position in mSecondList; each loaded order gets
     * a false entry once its page arrives, and doPay looks for any true value.
     */
    private Map<Integer, Boolean> mSecondMap = new HashMap<>();
    /**
     * Maps a position in mSecondList to the index of its group in mFirstList; checkFirstAll uses
     * it to find which group a clicked order belongs to.
     */
    private Map<Integer, Integer> mSecondFirstMap = new HashMap<>();

    /**
     * Sum of unpaidAmount over mCheckedList in the integer units that StringUtil.parsrMoney
     * formats; requestPay sends it as the pay amount.
     */
    private int totalUnpaidMoeny = 0;

    @Override
    protected int initLyaout() {

        // The intent extras are read before the layout id is returned.
        getIntentData();

        return R.layout.activity_arrear_order_list_new;
    }

    private void getIntentData() {
        mSelectPlate = getIntent().getStringExtra("plate");
        fromPayCost = getIntent().getBooleanExtra("fromPayCost", false);
    }

    @Override
    protected String loadTitle() {
        return "欠费记录";
    }


    private void initWidget() {
        lyNone = findViewById(R.id.lyNone);
        lyNone.setVisibility(fromPayCost ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Sets lyNone's visibility from fromPayCost.
        initWidget();

        payDialogManager = new PayDialogManager(mActivity);
        progressManager = new ProgressManager(mActivity);
        mAdapter = new ArrearOrdersAdapter();
        refreshRecyclerView.setAdapter(mAdapter);

        refreshRecyclerView.setRefreshListener(new MyRRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes onSuccess drop all loaded rows and selections.
                pageNum = 1;
                requestArrearOrderList();
            }

            @Override
            public void onLoadMoreRequest() {
                // The page is advanced first, so onSuccess appends to the rows already loaded.
                pageNum++;
                requestArrearOrderList();
            }

            @Override
            public void onRetry() {
                // Retry asks for the same pageNum again, unchanged.
                requestArrearOrderList();
            }
        });

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Child clicks only show the clicked adapter position in a toast.
                RToastUtil.showToastShort("" + position);
            }
        });

        // Run before any data exists, so the total shows zero.
        calculateMoney();
        requestArrearOrderList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 计算金额
    private void calculateMoney() {

        // Rebuilt from scratch so unticked orders drop out; for example, entries {0:true, 1:false,
        // 2:true} with unpaid amounts 500, 300 and 200 put orders 0 and 2 in mCheckedList for a
        // total of 700.
        mCheckedList.clear();
        totalUnpaidMoeny = 0;

        // Each key is used as a position in mSecondList, so the map and the list have to be
        // cleared together, as page 1 does.
        for (Integer key : mSecondMap.keySet()) {
            Boolean checked = mSecondMap.get(key);
            if (checked) {
                // 选中的
                BaseNode temp = mSecondList.get(key);
                mCheckedList.add(temp);
            }
        }

        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode node = (SecondNode) mCheckedList.get(i);
            totalUnpaidMoeny = totalUnpaidMoeny + node.unpaidAmount;
        }

        tv_totalMoney.setText(StringUtil.parsrMoney(totalUnpaidMoeny) + "元");
    }

    private void requestArrearOrderList() {
        // Asks for pageNum of the selected plate's debt orders with a page size of 10.
        HttpManager.getInstance().getOrderApiService()
                .getDebtOrderList(mSelectPlate, pageNum, 10)
                .enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {

                        // Page 1 starts fresh, with nothing checked. Later pages are added after
                        // the rows already loaded.
                        if (pageNum == 1) {
                            mFirstList.clear();
                            mSecondList.clear();
                            mCheckedList.clear();
                            mSecondFirstMap.clear();
                            mSecondMap.clear();
                            // Redraws the total as zero now that nothing is checked.
                            calculateMoney();
                        }

                        // An empty value still ends the refresh; after a page-1 clear the list
                        // stays empty.
                        if (response.value == null) {
                            refreshRecyclerView.refreshComplete();
                            return;
                        }

                        // 转换数据
                        List<FirstNode> firstNodes = transformArrearOrder1(response.value.getData());

                        // Groups must be in mFirstList before transformSecondedList runs, because
                        // it looks up each group's index there.
                        mFirstList.addAll(firstNodes);

                        List<BaseNode> secondNodes = transformSecondedList(firstNodes);
                        // Added only after flattening, because transformSecondedList offsets its
                        // keys by the old size of mSecondList.
                        mSecondList.addAll(secondNodes);

                        // 填充数据
                        for (int i = 0; i < mSecondList.size(); i++) {
                            SecondNode node = (SecondNode) mSecondList.get(i);
                            // indexOf uses SecondNode.equals, which compares payOrderId, so index
                            // equals i unless an earlier order has the same id.
                            int index = mSecondList.indexOf(node);

                            // Existing entries keep their state, so orders ticked on earlier pages
                            // stay ticked after a load-more.
                            if (!mSecondMap.containsKey(index)) {
                                mSecondMap.put(index, false);
                            }
                        }

                        // The bottom pay bar shows only while at least one group is loaded.
                        if (mFirstList.size() == 0) {
                            rlBottom.setVisibility(View.GONE);
                        } else {
                            rlBottom.setVisibility(View.VISIBLE);
                        }

                        // The whole accumulated group list is passed each time, not just the new
                        // page.
                        refreshRecyclerView.loadData(mFirstList);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        // Stops the refresh indicator; the empty-value path in onSuccess also
                        // stops it.
                        refreshRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Flattens the orders of the given groups in order. The keys written to mSecondFirstMap are
     * positions in the activity's mSecondList, after the orders already there, and the values are
     * indices into the activity's mFirstList, which already holds the given groups. Example: a
     * first page with groups of 2 and 3 orders gives 0→0, 1→0, 2→1, 3→1, 4→1, and a next page
     * with one group of 2 orders adds 5→2, 6→2.
     */
    private List<BaseNode> transformSecondedList(List<FirstNode> firstNodes) {

        List<BaseNode> secondNodes = new ArrayList<>();
        for (int i = 0; i < firstNodes.size(); i++) {
            FirstNode tempNode = firstNodes.get(i);

            // start and end bound this group's orders within secondNodes; adding the old
            // mSecondList size turns them into mSecondList positions.
            int start = secondNodes.size();
            secondNodes.addAll(tempNode.orders);
            int end = secondNodes.size();

            for (int j = start; j < end; j++) {
                mSecondFirstMap.put(mSecondList.size() + j, mFirstList.indexOf(tempNode));
            }
        }

        return secondNodes;
    }

    // 转换为按商户分组的节点
    private List<FirstNode> transformArrearOrder1(List<ArrearOrderEntity> entities) {
        // Builds one FirstNode per entity in server order; a null list gives an empty result, so
        // onSuccess adds nothing.
        List<FirstNode> totalNodes = new ArrayList<>();

        if (entities == null) {
            return totalNodes;
        }

        for (int i = 0; i < entities.size(); i++) {
            ArrearOrderEntity tempEntity = entities.get(i);

            FirstNode parentNode = new FirstNode();
            parentNode.merchant = tempEntity.merchant;
            parentNode.orders = transformArrearOrder2(tempEntity.orders);

            totalNodes.add(parentNode);
        }
        return totalNodes;
    }

    private List<BaseNode> transformArrearOrder2(List<OrderEntity> orders) {
        // Copies each OrderEntity field by field into a SecondNode, keeping the server order.
        List<BaseNode> secondList = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            OrderEntity entity = orders.get(i);

            SecondNode item = new SecondNode();
            item.entryTime = entity.entryTime;
            item.exitTime = entity.exitTime;

            item.paidAmount = entity.paidAmount;
            item.parkId = entity.parkId;
            item.parkName = entity.parkName;
            item.parkSpaceCode = entity.parkSpaceCode;
            item.plate = entity.plate;
            item.plateColor = entity.plateColor;
            item.totalAmount = entity.totalAmount;
            item.unpaidAmount = entity.unpaidAmount;
            item.payOrderId = entity.payOrderId;
            item.parkType = entity.parkType;
            item.days = entity.days;
            secondList.add(item);
        }
        return secondList;
    }

    /**
     * Bound to btn_pay by the generated binding; the pay dialog opens only when some mSecondMap
     * entry is true, otherwise a prompt toast is shown.
     */
    @OnClick(R.id.btn_pay)
    public void doPay() {

        boolean checked = false;

        for (Boolean bool : mSecondMap.values()) {
            if (bool) {
                checked = true;
                break;
            }
        }

        if (checked) {
            payDialogManager.showPayBottomDialog(new PayDialogManager.OnPayListener() {
                @Override
                public void onPayClickListener(int payType) {
                    // The chosen payType goes on to requestPay, where it selects the pay channel.
                    requestPay(payType);
                }
            });
        } else {
            RToastUtil.showToastShort("请选择支付订单");
        }

    }


    private void requestPay(int payType) {
        // Progress is shown before the request and dismissed in onComplete.
        progressManager.show("");


        // Builds an array of quoted ids; for example, ids A1 and B2 give ["A1","B2"], and with
        // nothing checked the result is [].
        StringBuilder orderIds = new StringBuilder();
        orderIds.append("[");

        // 组装
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode tempNode = (SecondNode) mCheckedList.get(i);

            if (i > 0) {
                orderIds.append(",");
            }
            orderIds.append('"');
            orderIds.append(tempNode.payOrderId);
            orderIds.append('"');
        }

        orderIds.append("]");
        RLogUtil.i("orderIds=" + orderIds.toString());

        // The amount is the total from the last calculateMoney call; the final argument is a fixed
        // 1.
        HttpManager.getInstance().getOrderApiService()
                .payDebt(orderIds.toString(),
                        payType,
                        totalUnpaidMoeny,
                        mSelectPlate,
                        1)
                .enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
                        // Types 104, 103 and 106 pass payCallback to PayController, while 105 does
                        // not, so a 105 result never reaches payCallback; any other type makes no
                        // pay call.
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
                        progressManager.dismiss();
                    }
                });
    }

    private PayController.PayCallback payCallback = new PayController.PayCallback() {
        @Override
        public void onSuccess() {

            // Clears every selection and zeroes the total before reloading the list from its
            // first page.
            payDialogManager.dismiss();

            RToastUtil.showToastShort("支付成功");

            mSecondMap.clear();
            calculateMoney();

            pageNum = 1;
            requestArrearOrderList();
        }

        @Override
        public void onFailed(String msg) {
            // A failure shows the message as a long toast and leaves the list and selections as
            // they were.
            RToastUtil.showToast(mActivity, msg, Toast.LENGTH_LONG);
        }

    };

    // 两级节点：商户分组与其下的欠费订单
    private class ArrearOrdersAdapter extends BaseNodeAdapter {

        /**
         * The group row is given full span; the type ids 1 and 2 must match getItemType and each
         * provider's getItemViewType.
         */
        public ArrearOrdersAdapter() {

            addFullSpanNodeProvider(new FirstNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        @Override
        protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
            // FirstNode rows get type 1 and every other node gets type 2.
            BaseNode baseNode = data.get(position);
            if (baseNode instanceof FirstNode) {
                return 1;
            }

            return 2;
        }
    }

    /**
     * Draws one order row, binds its checkbox to mSecondMap and opens the bill detail when the row
     * is tapped.
     */
    private class SecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_arrear_order_new;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, @Nullable BaseNode data) {
            SecondNode item = (SecondNode) data;

            // The order's position in mSecondList, found through payOrderId equality; it keys the
            // check state and is captured by the listeners below.
            int position = mSecondList.indexOf(item);

            RLogUtil.i("position=" + position);

            holder.setText(R.id.tv_arrearDays, "欠费" + item.days + "天");
            holder.setText(R.id.tv_parkName, item.parkName);
            holder.setText(R.id.tv_money, StringUtil.parsrMoney(item.unpaidAmount));
            holder.setText(R.id.tv_duration, getDuration(item.entryTime, item.exitTime));
            holder.setText(R.id.tv_parkType, ParkController.transforParkType(item.parkType));

            CheckBox checkBox = holder.getView(com.ixrazo.pay.R.id.checkbox);
            // A position with no map entry yet, as after a payment clears the map, shows unchecked.
            checkBox.setChecked(Boolean.TRUE.equals(mSecondMap.get(position)));

            // Stores the box's new state, unticks the other groups through checkFirstAll,
            // recomputes the total and then redraws.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = checkBox.isChecked();
                    mSecondMap.put(position, checked);
                    RLogUtil.i("checkbox position=" + position + " checked=" + checked);

                    checkFirstAll(position);

                    calculateMoney();

                    // A full redraw is needed because checkFirstAll can change rows in other
                    // groups.
                    mAdapter.notifyDataSetChanged();
                }
            });

            // Tapping the row body opens the bill detail for this order in the arrears-pay page
            // type.
            holder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BillVo billVo = new BillVo();
                    billVo.orderId = item.payOrderId;
                    billVo.plate = item.plate;
                    billVo.pageType = BillDetailActivity.TYPE_PAY_ARREAR;
                    IntentManager.intentToBillDetailActivity(billVo);
                }
            });
        }

        /**
         * Parses both times as yyyy-MM-dd HH:mm:ss and formats their difference in seconds; for
         * example, 10:00:00 to 11:30:00 gives 5400. On a ParseException the duration stays 0.
         */
        private String getDuration(String entryTime, String exitTime) {

            int distanceSecond = 0;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long start = format.parse(entryTime).getTime() / 1000;
                long end = format.parse(exitTime).getTime() / 1000;
                distanceSecond = (int) (end - start);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return "停车时长：" + DateUtil.formatTime(distanceSecond);
        }

        /**
         * Row clicks are handled by the listeners set in convert, so this stays empty.
         */
        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {

        }
    }

    /**
     * Draws a group header, which expands or collapses its orders when tapped.
     */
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
        public void convert(@NotNull BaseViewHolder holder, @Nullable BaseNode data) {
            FirstNode item = (FirstNode) data;

            // The index in mFirstList decides the divider: it is hidden only above the first
            // group.
            int index = mFirstList.indexOf(item);
            RLogUtil.i("firstNode  " + index);

            View lineView = holder.getView(com.king.zxing.R.id.line);
            if (index == 0) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sets every existing check entry to the given value.
         */
        private void checkedAll(boolean checked) {

            for (Integer key : mSecondMap.keySet()) {
                mSecondMap.put(key, checked);
            }
        }

        @Override
        public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode data, int position) {
            // Expands or collapses the orders under the header at this adapter position.
            getAdapter().expandOrCollapse(position);
        }
    }

    /**
     * Keeps the checked orders within one group by setting every order outside the clicked order's
     * group to false. For example, with group 0 at positions 0-1 and group 1 at positions 2-4,
     * clicking position 3 finds group 1 and sets positions 0 and 1 to false. A position with no
     * group entry changes nothing.
     */
    private void checkFirstAll(int secondPosition) {

        for (int i = 0; i < mFirstList.size(); i++) {
            Integer index = mSecondFirstMap.get(secondPosition);

            if (index != null && index != i && mSecondFirstMap.get(secondPosition) != i) {
                // 不是同一个分组下的，全部取消选中
                List<BaseNode> secondNodes = mFirstList.get(i).orders;
                for (int j = 0; j < secondNodes.size(); j++) {
                    SecondNode node = (SecondNode) secondNodes.get(j);

                    // Positions come from mSecondList.indexOf, the same way convert keys its
                    // entries.
                    int tempIndex = mSecondList.indexOf(node);
                    mSecondMap.put(tempIndex, false);
                }
            }

        }
    }

    /**
     * A group row holding the merchant value and its orders, which BaseNodeAdapter shows as its
     * children.
     */
    private class FirstNode extends BaseNode {

        public String merchant;

        public List<BaseNode> orders;

        @Override
        public List<BaseNode> getChildNode() {
            return orders;
        }
    }

    /**
     * A leaf order row copied from an OrderEntity; its integer amounts are summed and formatted
     * with parsrMoney.
     */
    private class SecondNode extends BaseNode {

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
        public int days;

        @Override
        public List<BaseNode> getChildNode() {
            // No children, so order rows are leaves.
            return null;
        }

        /**
         * Equality uses payOrderId only, and indexOf in this class relies on it to map a node to
         * its position.
         */
        @Override
        public boolean equals(Object obj) {

            SecondNode other = (SecondNode) obj;
            return payOrderId.equals(other.payOrderId);
        }
    }

    /**
     * A sticky main-thread subscriber, so the last matching sticky event is delivered when the
     * activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(REventAction event) {
        if (event instanceof PayAction) {
            // 微信支付成功
            if ("WECHAT_PAY_SUCCESS".equals(event.getType())) {
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", null));
                IntentManager.intentToMainActivity();
            }
        } else if (event instanceof PayResultAction) {
            switch (event.getType()) {
                case "payResultSuccess":
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", null));
                    IntentManager.intentToMainActivity();

                    break;
                // Cancel and failure only show a toast, and any other type does nothing.
                case "payResultCancel":
                    RToastUtil.showToastShort("支付取消");
                    break;
                case "payResultFailed":
                    RToastUtil.showToastShort("支付失败");
                    break;

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to PayController.
        PayController.onActivityResult(requestCode, resultCode, data);
    }
}
