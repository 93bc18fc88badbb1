/*
 * Shows a plate's unpaid parking orders grouped by merchant in an expandable two-level list, lets
 * the user tick orders within one group, totals their unpaid amounts and starts a debt payment for
 * them. initData reads the plate, wires the adapter and refresh listener, then requests the list.
 * Each response becomes FirstNode groups holding SecondNode orders, and the orders are also
 * flattened into mSecondList. mSecondList, mSecondMap and mSecondFirstMap are shared by index
 * between the providers, calculateMoney, checkFirstAll and requestPay, so they must stay in step.
 * Payment outcomes arrive through payCallback or as event-bus messages handled in onMessageEvent.
 */
package com.jalvinor.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PayDialogManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

@PageConfig(isLogin = true)
@RBindEventBus
public class TradeArrearActivity extends BaseTitleBarActivity {

    //分页页数
    private int pageNum = 1;
    //列表数据
    private List<FirstNode> mFirstList = new ArrayList<>();
    //选中中待缴列表
    private List<BaseNode> mCheckedList = new ArrayList<>();
    /**
     * Every order of every loaded group in display order; its indices are the keys of mSecondMap
     * and mSecondFirstMap, and calculateMoney and the providers look orders up here by that index.
     */
    private List<BaseNode> mSecondList = new ArrayList<>();
    /**
     * Flat order index to checked flag. A page-1 load clears it with the lists, then adds every
     * index as false.
     */
    private Map<Integer, Boolean> mSecondMap = new HashMap<>();
    /**
     * Flat order index to the index of its group in mFirstList, filled by transformSecondedList.
     */
    private Map<Integer, Integer> mSecondFirstMap = new HashMap<>();
    //选中待缴总金额
    private int totalUnpaidMoeny = 0;

    private PayDialogManager payDialogManager;
    private ProgressManager progressManager;
    private boolean isIntentPay;//是否已经拉起支付了

    private String mSelectPlate;//选择的车牌号

    @BindView(R2.id.recyclerView)
    RRefreshRecyclerView refreshRecyclerView;
    @BindView(R2.id.rl_bottom)
    RelativeLayout rlBottom;
    private ArrearOrdersAdapter mAdapter;
    @BindView(R2.id.tv_totalMoney)
    TextView tv_totalMoney;
    @BindView(R2.id.tvTotal)
    TextView tvTotal;
    @BindView(R2.id.tvPlant)
    TextView tvPlant;

    @Override
    protected int initLyaout() {
        return R.layout.activity_arrear;
    }

    @Override
    protected String loadTitle() {
        return "欠费记录";
    }

    @Override
    protected void initData() {
        // The "plate" extra is sent with both the list request and the pay request; if the extra
        // is absent, getStringExtra gives null.
        mSelectPlate = getIntent().getStringExtra("plate");
        tvPlant.setText(mSelectPlate);


        mSecondMap.clear();
        payDialogManager = new PayDialogManager(mActivity);
        progressManager = new ProgressManager(mActivity);
        mAdapter = new ArrearOrdersAdapter();
        refreshRecyclerView.setAdapter(mAdapter);
        // Load-more is disabled on the refresh layout; a pull to refresh resets pageNum to 1, so
        // the next response replaces the lists instead of appending.
        refreshRecyclerView.getRefreshLayout().setEnableLoadMore(false);
        refreshRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
                // Retry keeps the current pageNum, so a retry after a refresh still clears the
                // lists on success.
                requestArrearOrderList();
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a toast of the adapter position; checkbox and row clicks have their own
                // listeners set in SecondNodeProvider.convert.
                RToastUtil.showToastShort(position + "");
            }
        });
        // With mSecondMap still empty this clears mCheckedList and shows a total of 0 before any
        // data arrives.
        calculateMoney();
        requestArrearOrderList();
    }

    private void requestArrearOrderList() {
        // Page 1 and size 10 are fixed arguments here, so pageNum only decides below whether the
        // previous lists are cleared before appending.
        HttpManager.getInstance().getOrderApiService().getDebtOrderList(mSelectPlate, 1, 10).enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {
                // On the first page the derived lists, the group map and the checked flags are
                // emptied before appending, and the total falls to 0.
                if (pageNum == 1) {
                    mFirstList.clear();
                    mSecondList.clear();
                    mCheckedList.clear();
                    mSecondFirstMap.clear();
                    mSecondMap.clear();
                    calculateMoney();
                }
                // A null response or value leaves the page-1 clears in place but does not reload
                // the list or touch the bottom bar.
                if (response != null && response.value != null) {
                    List<FirstNode> firstNodes = transformArrearOrder1(response.value.getData());
                    mFirstList.addAll(firstNodes);
                    // The overall amount due from the server is shown apart from tv_totalMoney,
                    // which shows only the ticked orders.
                    tvTotal.setText(StringUtil.parsrMoney(response.value.getAfterTotal()) + "元");
                    // Flat indices and group indices both start at 0 for this batch, so the keys
                    // written to mSecondFirstMap match positions in mSecondList and mFirstList
                    // only when both were emptied first, as a page-1 load does.
                    List<BaseNode> secondNodes = transformSecondedList(firstNodes);
                    mSecondList.addAll(secondNodes);
                    //刷新checkbox状态数据
                    for (int i = 0; i < mSecondList.size(); i++) {
                        SecondNode secondNode = (SecondNode) mSecondList.get(i);
                        int position = mSecondList.indexOf(secondNode);
                        if (!mSecondMap.containsKey(position)) {
                            mSecondMap.put(position, false);
                        }
                    }

                    // The pay bar is shown only while at least one group is loaded.
                    if (mFirstList.size() == 0) {
                        rlBottom.setVisibility(View.GONE);
                    } else {
                        rlBottom.setVisibility(View.VISIBLE);
                    }
                    // The node adapter takes each group's orders from FirstNode.getChildNode and
                    // shows them as child rows.
                    refreshRecyclerView.loadData(mFirstList);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                refreshRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * Concatenates the groups' orders and records the group of each flat index. Example: groups
     * with 2 and 3 orders give indices 0–4 and map {0→0, 1→0, 2→1, 3→1, 4→1}.
     */
    private List<BaseNode> transformSecondedList(List<FirstNode> firstNodes) {
        List<BaseNode> list = new ArrayList<>();
        for (int i = 0; i < firstNodes.size(); i++) {
            FirstNode node = firstNodes.get(i);
            int start = list.size();
            list.addAll(node.orders);
            int end = list.size();
            for (int j = start; j < end; j++) {
                mSecondFirstMap.put(j, i);
            }
        }
        return list;
    }

    @NonNull
    private List<FirstNode> transformArrearOrder1(List<ArrearOrderEntity> orderEntities) {
        List<FirstNode> firstNodes = new ArrayList<>();
        if (orderEntities == null) {
            return firstNodes;
        }
        for (int i = 0; i < orderEntities.size(); i++) {
            ArrearOrderEntity entity = orderEntities.get(i);
            FirstNode node = new FirstNode();
            node.merchant = entity.merchant;
            node.orders = transformArrearOrder2(entity.orders);
            firstNodes.add(node);
        }
        return firstNodes;
    }

    @NonNull
    private List<BaseNode> transformArrearOrder2(List<OrderEntity> orderEntities) {
        List<BaseNode> secondNodes = new ArrayList<>();
        for (int i = 0; i < orderEntities.size(); i++) {
            OrderEntity orderEntity = orderEntities.get(i);
            SecondNode node = new SecondNode();
            node.entryTime = orderEntity.entryTime;
            node.exitTime = orderEntity.exitTime;
            node.paidAmount = orderEntity.paidAmount;
            node.parkId = orderEntity.parkId;
            node.parkName = orderEntity.parkName;
            node.parkSpaceCode = orderEntity.parkSpaceCode;
            node.plate = orderEntity.plate;
            node.plateColor = orderEntity.plateColor;
            node.totalAmount = orderEntity.totalAmount;
            node.unpaidAmount = orderEntity.unpaidAmount;
            node.payOrderId = orderEntity.payOrderId;
            node.parkType = orderEntity.parkType;
            node.days = orderEntity.days;
            secondNodes.add(node);
        }
        return secondNodes;
    }

    @OnClick(R2.id.btn_pay)
    public void doPay() {
        boolean flag = false;
        for (Boolean val : mSecondMap.values()) {
            if (val) {
                flag = true;
                break;
            }
        }

        if (flag) {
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

    //计算选中总金额
    private void calculateMoney() {
        // Rebuilds mCheckedList from the true flags, indexing mSecondList by each key, then sums
        // unpaidAmount in cents. Example: flags {0→true, 1→false, 2→true} with unpaid 500 and 1200
        // give 1700. The order follows the map's key iteration, which is not guaranteed to match
        // display order.
        mCheckedList.clear();
        totalUnpaidMoeny = 0;
        for (Integer pos : mSecondMap.keySet()) {
            boolean checked = mSecondMap.get(pos);
            if (checked) {
                mCheckedList.add(mSecondList.get(pos));
            }
        }

        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode node = (SecondNode) mCheckedList.get(i);
            totalUnpaidMoeny += node.unpaidAmount;
        }
        tv_totalMoney.setText(StringUtil.parsrMoney(totalUnpaidMoeny) + "元");
    }

    private void requestPay(int payType) {
        isIntentPay = true;
        progressManager.show("");

        // Builds a JSON-style array of quoted payOrderIds: ids A1 and B2 give ["A1","B2"], and an
        // empty selection gives [].
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode node = (SecondNode) mCheckedList.get(i);
            if (i > 0) {
                builder.append(",");
            }
            builder.append('"');
            builder.append(node.payOrderId);
            builder.append('"');
        }
        builder.append("]");

        RLogUtil.i("orderIds=" + builder.toString());
        // The amount sent is totalUnpaidMoeny in cents from the last calculateMoney, so it matches
        // mCheckedList only while no checkbox changes in between.
        HttpManager.getInstance().getOrderApiService().payDebt(builder.toString(), payType, totalUnpaidMoeny, mSelectPlate, 1).enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
                // Each pay type starts its own PayController flow with the returned orderParam.
                // The 105 branch passes no payCallback, so its result never reaches payCallback,
                // and any other type starts nothing.
                if (payType == 104) {
                    //支付宝
                    PayController.payAli(mActivity, response.value.orderParam, payCallback);
                } else if (payType == 103) {
                    //微信
                    PayController.payWechat(mActivity, response.value.orderParam, payCallback);
                } else if (payType == 105) {
                    //云闪付
                    PayController.payCloudQuickPay(mActivity, response.value.orderParam);
                } else if (payType == 106) {
                    //建行
                    PayController.ccbLong(mActivity, response.value.orderParam, payCallback);

                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress dialog shown at the start of requestPay is dismissed here.
                progressManager.dismiss();
            }
        });
    }

    /**
     * On success it closes the pay dialog, posts a payResultSuccess action on the event bus and
     * finishes this screen. On failure it only shows the message in a long toast and leaves the
     * selection as it was.
     */
    private PayController.PayCallback payCallback = new PayController.PayCallback() {
        @Override
        public void onSuccess() {
            payDialogManager.dismiss();
            RToastUtil.showToastShort("支付成功");
            REventBusManager.getInstance().sendMessage(new PayResultAction("payResultSuccess", "payResultThis"));
            finish();
        }

        @Override
        public void onFailed(String msg) {
            RToastUtil.showToast(mActivity, msg, Toast.LENGTH_LONG);
        }
    };

    /**
     * Because sticky is true, a sticky event posted before this screen registered is also
     * delivered when it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(REventAction action) {
        if (action instanceof PayAction) {
            // A WeChat success is turned into an ACTION_PAY_PARK_SUCCESS action and sends the user
            // to the main activity.
            if (action.getType().equals("WECHAT_PAY_SUCCESS")) {
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", null));
                IntentManager.intentToMainActivity();
            }
        } else if (action instanceof PayResultAction) {
            // Only the three listed result types are handled; any other type is ignored.
            switch (action.getType()) {
                case "payResultSuccess":
                    finish();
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
        // Passes results on to PayController so payment flows that return through an activity
        // result are handled.
        PayController.onActivityResult(requestCode, resultCode, data);
    }

    private class ArrearOrdersAdapter extends BaseNodeAdapter {
        public ArrearOrdersAdapter() {
            // Groups span the full row and use provider type 1 and orders use type 2, matching the
            // values returned by getItemType.
            addFullSpanNodeProvider(new FirstNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        @Override
        protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
            BaseNode node = data.get(position);
            if (node instanceof FirstNode) {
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
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            FirstNode firstNode = (FirstNode) baseNode;
            // FirstNode does not override equals, so this is an identity lookup; the first group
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

        private void checkedAll(boolean checked) {
            for (Integer key : mSecondMap.keySet()) {
                mSecondMap.put(key, checked);
            }
        }

        @Override
        public void onClick(@NotNull BaseViewHolder baseViewHolder, @NotNull View view, BaseNode baseNode, int position) {
            // A tap on a group header toggles its orders at that adapter position.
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
            return R.layout.adapter_arrear_order;
        }


        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
            SecondNode item = (SecondNode) baseNode;
            // This flat index is the key into mSecondMap and is captured by the listeners below,
            // so it must match the order's index in mSecondList.
            int position = mSecondList.indexOf(item);
            RLogUtil.i("position=" + position);
            baseViewHolder.setText(R.id.tv_arrearDays, "欠费" + item.days + "天");
            baseViewHolder.setText(R.id.tv_parkName, item.parkName);
            baseViewHolder.setText(R.id.tv_entryTime, getDuration(item.entryTime, item.exitTime));
            baseViewHolder.setText(R.id.tv_money, StringUtil.parsrMoney(item.unpaidAmount));
            baseViewHolder.setText(R.id.tv_parkType, ParkController.transforParkTypeTwo(item.parkType));
            CheckBox checkBox = baseViewHolder.getView(com.ixrazo.pay.R.id.checkbox);
            checkBox.setChecked(mSecondMap.get(position));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After storing the new flag, ticks in every other group are cleared so the
                    // selection stays in one group, and then the total is recomputed. Example:
                    // ticking an order in group 1 clears ticks in groups 0 and 2.
                    // notifyDataSetChanged redraws all rows so the cleared boxes update.
                    boolean isChecked = checkBox.isChecked();
                    mSecondMap.put(position, isChecked);
                    RLogUtil.i("checkbox position=" + position + " checked=" + isChecked);

                    //取消其他分组的选中
                    checkFirstAll(position);

                    calculateMoney();
                    mAdapter.notifyDataSetChanged();
                }
            });

            baseViewHolder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the bill detail resets isIntentPay and passes the order id and plate
                    // with the arrear page type.
                    isIntentPay = false;

                    BillVo billVo = new BillVo();
                    billVo.orderId = item.payOrderId;
                    billVo.plate = item.plate;
                    billVo.pageType = BillDetailActivity.TYPE_PAY_ARREAR;
                    IntentManager.intentToBillDetailActivity(billVo);
                }
            });

        }

        /**
         * Parses both times as yyyy-MM-dd HH:mm:ss in the default time zone and takes the
         * difference in seconds. Example: 08:00:00 to 09:30:00 gives 5400, which is passed to
         * DateUtil.formatTime. If either time fails to parse, the duration stays 0.
         */
        private String getDuration(String inTime, String outTime) {
            SimpleDateFormat format = null;
            Date inDate = null;
            Date outDate = null;
            int duration = 0;
            try {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                inDate = format.parse(inTime);
                long in = inDate.getTime() / 1000;
                outDate = format.parse(outTime);
                long out = outDate.getTime() / 1000;
                duration = (int) (out - in);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return "停车时长：" + DateUtil.formatTime(duration);
        }

        @Override
        public void onClick(@NotNull BaseViewHolder baseViewHolder, @NotNull View view, BaseNode baseNode, int position) {
        }


    }

    /**
     * Finds the group of the clicked index through mSecondFirstMap and sets the flag to false for
     * every order in every other group, using the same indexOf lookup as the rows.
     */
    private void checkFirstAll(int pos) {
        for (int i = 0; i < mFirstList.size(); i++) {
            if (mSecondFirstMap.get(pos) != i) {
                FirstNode firstNode = mFirstList.get(i);
                List<BaseNode> items = firstNode.orders;
                for (int j = 0; j < items.size(); j++) {
                    SecondNode item = (SecondNode) items.get(j);
                    int position = mSecondList.indexOf(item);
                    mSecondMap.put(position, false);
                }
            }
        }
    }

    /**
     * One merchant group; getChildNode returns its orders so the node adapter shows them as its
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
     * One order row. equals compares only payOrderId, and every indexOf lookup into mSecondList
     * depends on this.
     */
    private class SecondNode extends BaseNode {
        public String entryTime;//进场时间

        public String exitTime;//出场时间

        public int paidAmount;//已支付总金额(单位为:分)

        public String parkId;//停车场ID

        public String parkName;//停车场名称

        public String parkSpaceCode;//车位编码

        public String plate;//车牌

        public int plateColor;//车牌颜色

        public int totalAmount;//总停车费金额(单位为:分)

        public int unpaidAmount;//未支付总金额(单位为:分)

        public String payOrderId;//订单号

        public int duration;//停车时长
        public int parkType;//停车场类型
        public int days;//欠费天数

        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }


        @Override
        public boolean equals(Object obj) {
            SecondNode item = (SecondNode) obj;
            return payOrderId.equals(item.payOrderId);
        }
    }
}
