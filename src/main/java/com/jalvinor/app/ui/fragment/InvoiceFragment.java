/*
 * Shows the orders for one chosen vehicle plate as a two-level list of groups and their orders.
 * The user ticks orders for an invoice, and the ticked ones are passed on to the invoice screen.
 * requestCars fills the plate picker and picks the first plate; requestInvoiceOrderList then loads
 * pages of groups into mFirstList and their orders, flattened, into mSecondList. Checked state
 * lives in mSecondMap keyed by an order's flat index, and mSecondFirstMap ties that index to its
 * group, so checks stay inside one group. calculateMoney rebuilds mCheckedList and the total from
 * the map after every change, and toInvoiceOpen reads both.
 */
package com.jalvinor.app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.InvoiceOrderEntity;
import com.jalvinor.app.http.entity.InvoiceOrderParentEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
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

import retrofit2.Call;

public class InvoiceFragment extends BaseFragment {


    @BindView(R.id.rightView)
    TextView rightView;
    @BindView(R.id.tv_orderInfo)
    TextView tv_orderInfo;
    @BindView(R.id.recyclerView)
    RRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    private ProgressManager progressManager;

    private InvoiceOrderAdapter mAdapter;
    private PopwindowManager popwindowManager;

    /**
     * Page to request next. Pull-to-refresh, a plate change or setPageNum(1) resets it to 1, and
     * load-more raises it. A request for page 1 makes the success handler discard everything held
     * before merging.
     */
    private int pageNum = 1;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Groups of every loaded page in load order; the adapter is loaded from this list, and a
     * group's index here is the value stored in mSecondFirstMap.
     */
    private List<FirstNode> mFirstList = new ArrayList<>();

    /**
     * Checked orders, rebuilt from mSecondMap by calculateMoney and read by toInvoiceOpen, so it
     * is only current after calculateMoney has run.
     */
    private List<BaseNode> mCheckedList = new ArrayList<>();
    /**
     * All loaded orders flattened group by group; an order's index here is the key used in
     * mSecondMap and mSecondFirstMap.
     */
    private List<BaseNode> mSecondList = new ArrayList<>();
    /**
     * Flat order index to checked flag. Each index gets false when its page loads, and every row
     * binding reads its flag by that index.
     */
    private Map<Integer, Boolean> mSecondMap = new HashMap<>();
    /**
     * Flat order index to the index of its parent group, filled by transformSecondedList.
     */
    private Map<Integer, Integer> mSecondFirstMap = new HashMap<>();

    /**
     * Sum of paidAmount over mCheckedList, in the unit StringUtil.parsrMoney formats; it is passed
     * on as the invoice money.
     */
    private int totalPaidMoeny = 0;

    /**
     * Plate whose orders are listed. It stays null until setTitleRight picks the first vehicle,
     * and while it is empty requestInvoiceOrderList shows the empty state without sending a
     * request.
     */
    private String mSelectPlate;

    @Override
    public int initLayout() {
        return R.layout.fragment_invoice;
    }

    /**
     * Wires the adapter and refresh callbacks, hides the summary line through calculateMoney while
     * nothing is checked, then starts the vehicle request, whose answer loads the first order
     * page.
     */
    @Override
    public void initData() {
        progressManager = new ProgressManager(mActivity);
        mAdapter = new InvoiceOrderAdapter();
        refreshRecyclerView.setAdapter(mAdapter);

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
                // Retry repeats the same page without changing pageNum.
                requestInvoiceOrderList();
            }
        });

        calculateMoney();
        requestCars();
    }

    /**
     * Recomputes the selection from mSecondMap each time rather than tracking it incrementally, so
     * any code that changes a flag must call this afterwards.
     */
    private void calculateMoney() {
        mCheckedList.clear();
        totalPaidMoeny = 0;
        for (Integer key : mSecondMap.keySet()) {
            if (mSecondMap.get(key)) {
                // The map key is a flat index, so the node is read straight from mSecondList.
                BaseNode baseNode = mSecondList.get(key);
                mCheckedList.add(baseNode);
            }
        }
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode secondNode = (SecondNode) mCheckedList.get(i);
            totalPaidMoeny += secondNode.paidAmount;
        }

        // With nothing checked the summary line is hidden entirely.
        if (mCheckedList.size() == 0) {
            tv_orderInfo.setVisibility(View.GONE);
        } else {
            String orderCount = String.valueOf(mCheckedList.size());
            String moneyStr = StringUtil.parsrMoney(totalPaidMoeny);
            SpannableString spannableString = new SpannableString(orderCount + "个订单,共" + moneyStr + "元");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), 0, orderCount.length(), 0);
            // The text is count, the five characters 个订单,共, amount, then 元. With orderCount "2"
            // the first red span covers index 0 to 1, and the amount span starts at 1 + 5 = 6 and
            // runs for moneyStr's length.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")), orderCount.length() + 5, orderCount.length() + 5 + moneyStr.length(), 0);
            tv_orderInfo.setVisibility(View.VISIBLE);
            tv_orderInfo.setText(spannableString);
        }
    }


    /**
     * Unchecks every order while keeping all keys, then refreshes the summary and rebinds every
     * visible checkbox.
     */
    private void resetCheckedData() {
        for (Map.Entry<Integer, Boolean> entry : mSecondMap.entrySet()) {
            Integer key = entry.getKey();
            mSecondMap.put(key, false);
        }
        calculateMoney();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the plate picker for the given vehicles and makes the first plate current. With a null
     * or empty list the picker is hidden and mSelectPlate is left as it was.
     */
    private void setTitleRight(final List<VehicleEntity> list) {

        if (list == null || list.size() == 0) {
            rightView.setVisibility(View.GONE);
            return;
        }

        rightView.setVisibility(View.VISIBLE);

        popwindowManager = new PopwindowManager();

        Drawable rightDrawable = getResources().getDrawable(R.mipmap.arrow_more);
        rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

        mSelectPlate = list.get(0).plate;
        rightView.setText(mSelectPlate);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Plate names are rebuilt from the list on each tap, so a chosen position indexes
                // the same order as the vehicle list.
                final List<String> plateList = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    plateList.add(list.get(i).plate);
                }

                popwindowManager.showListWindow(rightView, plateList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        popwindowManager.dismiss();
                        mSelectPlate = plateList.get(position);
                        rightView.setText(mSelectPlate);
                        // Checked state refers to the previous plate's orders, so it is cleared
                        // before this plate's list loads again from page 1.
                        resetCheckedData();
                        pageNum = 1;
                        requestInvoiceOrderList();
                    }
                });
            }
        });
    }

    /**
     * Requests one page of size 10 for mSelectPlate and pageNum; the answer is merged into the
     * held lists in onSuccess.
     */
    public void requestInvoiceOrderList() {

        if (TextUtils.isEmpty(mSelectPlate)) {
            refreshRecyclerView.showEmpty();
            lyNoData.setVisibility(View.VISIBLE);
            return;
        }
        HttpManager.getInstance().getInvoiceApiService().getInvoiceOrderList(mSelectPlate, pageNum, 10).enqueue(new CommonCallback<CommonResponse<List<InvoiceOrderParentEntity>>>() {

            @Override
            public void onSuccess(Call<CommonResponse<List<InvoiceOrderParentEntity>>> call, CommonResponse<List<InvoiceOrderParentEntity>> response) {
                // Page 1 replaces all loaded data and checks, and calculateMoney then hides the
                // summary before the new rows arrive.
                if (pageNum == 1) {
                    mFirstList.clear();
                    mSecondList.clear();
                    mCheckedList.clear();
                    mSecondFirstMap.clear();
                    mSecondMap.clear();
                    calculateMoney();
                }

                List<InvoiceOrderParentEntity> entityList = response.value;
                List<FirstNode> firstNodeList = transformOrderParentList(entityList);
                mFirstList.addAll(firstNodeList);
                // Groups are added to mFirstList first because transformSecondedList looks up each
                // group's index there. mSecondList is appended only afterwards because the same
                // method offsets indexes by its current size.
                List<BaseNode> secondList = transformSecondedList(firstNodeList);
                mSecondList.addAll(secondList);

                // Adds a false flag for each new flat index and keeps existing ones, so checks on
                // earlier pages survive load-more. indexOf finds the first order equal by
                // payOrderId, so this equals i unless two orders share a payOrderId.
                for (int i = 0; i < mSecondList.size(); i++) {
                    SecondNode secondNode = (SecondNode) mSecondList.get(i);
                    int secondNodePosition = mSecondList.indexOf(secondNode);
                    if (!mSecondMap.containsKey(secondNodePosition)) {
                        mSecondMap.put(secondNodePosition, false);
                    }
                }

                if (mFirstList.size() == 0) {
                    rl_bottom.setVisibility(View.GONE);
                } else {
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                refreshRecyclerView.loadData(mFirstList);
                lyNoData.setVisibility(!(mFirstList != null && mFirstList.size() != 0) ? View.VISIBLE : View.GONE);
            }
        });
    }

    //转换成二级Node
    private List<BaseNode> transformSecondedList(List<FirstNode> firstNodeList) {
        // Flattens children in group order. Each order's index in mSecondList, which the returned
        // list is appended to, maps to its group's index in mFirstList.
        List<BaseNode> list = new ArrayList<>();
        for (int i = 0; i < firstNodeList.size(); i++) {
            FirstNode firstNode = firstNodeList.get(i);
            int startIndex = list.size();
            list.addAll(firstNode.orders);
            int endIndex = list.size();
            for (int k = startIndex; k < endIndex; k++) {
                // If mSecondList already holds 10 orders and the new page has groups of 2 and 3
                // orders, k runs 0 to 1 and then 2 to 4. Flat indexes 10 and 11 then map to the
                // first new group, and 12 to 14 map to the second.
                mSecondFirstMap.put(mSecondList.size() + k, mFirstList.indexOf(firstNode));
            }
        }
        return list;
    }

    /**
     * Turns each parent entity into a group whose merchant is the parent's parkId and whose
     * children are its converted orders; a null page gives an empty list.
     */
    private List<FirstNode> transformOrderParentList(List<InvoiceOrderParentEntity> invoiceOrderParentEntities) {
        List<FirstNode> list = new ArrayList<>();
        if (invoiceOrderParentEntities == null) {
            return list;
        }

        for (int i = 0; i < invoiceOrderParentEntities.size(); i++) {
            InvoiceOrderParentEntity parentEntity = invoiceOrderParentEntities.get(i);
            FirstNode firstNode = new FirstNode();
            firstNode.merchant = parentEntity.parkId;
            firstNode.orders = transformInvoiceOrder(parentEntity.orders);
            list.add(firstNode);
        }
        return list;
    }

    /**
     * Copies each order entity field by field into a SecondNode, keeping their order; paidTime
     * becomes payTime.
     */
    private List<BaseNode> transformInvoiceOrder(List<InvoiceOrderEntity> list) {
        List<BaseNode> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            InvoiceOrderEntity orderEntity = list.get(i);
            SecondNode secondNode = new SecondNode();
            secondNode.paidAmount = orderEntity.paidAmount;
            secondNode.parkId = orderEntity.parkId;
            secondNode.parkName = orderEntity.parkName;
            secondNode.plate = orderEntity.plate;
            secondNode.plateColor = orderEntity.plateColor;
            secondNode.totalAmount = orderEntity.totalAmount;
            secondNode.unpaidAmount = orderEntity.unpaidAmount;

            secondNode.payOrderId = orderEntity.payOrderId;
            secondNode.payTime = orderEntity.paidTime;
            secondNode.payType = orderEntity.payType;
            secondNode.duration = orderEntity.duration;
            secondNode.invoiceSwitch = orderEntity.invoiceSwitch;
            result.add(secondNode);
        }
        return result;
    }

    /**
     * Group row. Its orders list is also what the node adapter expands beneath it.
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
     * Order row, a leaf with no children.
     */
    private class SecondNode extends BaseNode {

        public String parkId;
        public String parkName;
        public String plate;
        public int plateColor;
        public int totalAmount;
        public int paidAmount;
        public int unpaidAmount;

        public String payOrderId;
        public String payTime;
        public int payType;
        public int duration;
        public boolean invoiceSwitch;

        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }

        /**
         * Two orders are equal when payOrderId matches, and every indexOf over mSecondList relies
         * on this.
         */
        @Override
        public boolean equals(Object o) {
            SecondNode secondNode = (SecondNode) o;
            return this.payOrderId.equals(secondNode.payOrderId);
        }
    }


    private class InvoiceOrderAdapter extends BaseNodeAdapter {

        public InvoiceOrderAdapter() {
            addFullSpanNodeProvider(new FirstNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        /**
         * Types 1 and 2 must match getItemViewType of FirstNodeProvider and SecondNodeProvider,
         * which choose the layout and binding for each row.
         */
        @Override
        protected int getItemType(List<? extends BaseNode> list, int i) {
            BaseNode baseNode = list.get(i);
            if (baseNode instanceof FirstNode) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    //一级数据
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
        public void convert(BaseViewHolder helper, BaseNode data) {
            FirstNode entity = (FirstNode) data;
            int indexInParent = mFirstList.indexOf(entity);
            RLogUtil.i("firstNode  " + indexInParent);
            View line = helper.getView(R.id.line);
            // The divider is hidden only for the first group in mFirstList, so it separates groups
            // without a line above the top one.
            if (indexInParent == 0) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            // Tapping a group row opens or closes its orders at that adapter position.
            getAdapter().expandOrCollapse(position);
        }
    }


    //二级数据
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
        public void convert(BaseViewHolder helper, BaseNode data) {
            final SecondNode secondNode = (SecondNode) data;
            // The captured position is the order's flat index in mSecondList, the key under which
            // its check flag is read and written.
            final int position = mSecondList.indexOf(secondNode);
            RLogUtil.i("position=" + position);

            helper.setText(R.id.tv_parkName, secondNode.parkName);
            helper.setText(R.id.tv_plate, "车牌号码：" + secondNode.plate);
            helper.setText(R.id.tv_payTime, "支付时间：" + secondNode.payTime);
            helper.getView(R.id.tv_orderNo).setVisibility(View.GONE);
            helper.setText(R.id.tv_money, StringUtil.parsrMoney(secondNode.paidAmount) + "元");
            helper.setText(R.id.tv_duration, "支付方式：" + PayController.transformResponsePayType(secondNode.payType));

            final CheckBox checkBox = helper.getView(R.id.checkbox);
            checkBox.setChecked(mSecondMap.get(position));
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders whose park has invoicing off can't be checked: the tap is undone and
                    // a message is shown.
                    if (!secondNode.invoiceSwitch) {
                        RToastUtil.showToastShort("该车场尚未开启电子发票服务!");
                        checkBox.setChecked(false);
                        return;
                    }
                    boolean checked = checkBox.isChecked();
                    mSecondMap.put(position, checked);
                    RLogUtil.i("checkbox position=" + position + " checked=" + checked);
                    // The tap then unchecks other groups' orders, rebuilds the totals and rebinds
                    // every row so each box shows its new flag.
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
     * Unchecks every order outside the group of the order at the given flat index, so checks stay
     * within one group. With group A at indexes 0 and 1 and group B at 2 to 4, checking index 3
     * sets flags 0 and 1 to false and leaves B's flags untouched.
     */
    private void checkFirstAll(int position) {
        for (int i = 0; i < mFirstList.size(); i++) {
            if (mSecondFirstMap.get(position) != i) {
                List<BaseNode> orders = mFirstList.get(i).orders;
                for (int j = 0; j < orders.size(); j++) {
                    SecondNode item = (SecondNode) orders.get(j);
                    int secondPos = mSecondList.indexOf(item);
                    mSecondMap.put(secondPos, false);
                }
            }
        }
    }

    private void requestCars() {

        HttpManager.getInstance().getUserApiService().getMyCars(1).enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {

            @Override
            public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                // A screen left before the answer came has no plate picker to fill.
                if (!isAdded()) return;
                // setTitleRight has to set mSelectPlate before the order list is requested.
                List<VehicleEntity> list = response.value;

                setTitleRight(list);
                requestInvoiceOrderList();
            }
        });
    }


    @OnClick(R.id.btn_next)
    public void toInvoiceOpen() {

        // Uses mCheckedList and totalPaidMoeny as last computed by calculateMoney; with nothing
        // checked it only shows a prompt.
        if (mCheckedList.size() == 0) {
            RToastUtil.showToastShort("请选择需开发票订单");
            return;
        }

        // Builds an array text of quoted order ids; two ids A and B give ["A","B"].
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        String parkId = "";
        for (int i = 0; i < mCheckedList.size(); i++) {

            SecondNode secondNode = (SecondNode) mCheckedList.get(i);
            // parkId is overwritten on each pass, so the last checked order's parkId is the one
            // sent.
            parkId = secondNode.parkId;

            if (i > 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append('"');
            stringBuilder.append(secondNode.payOrderId);
            stringBuilder.append('"');
        }

        stringBuilder.append("]");
        RLogUtil.i("orderIds=" + stringBuilder.toString());


        InvoiceVo vo = new InvoiceVo();
        vo.orders = stringBuilder.toString();
        vo.parkId = parkId;
        vo.money = totalPaidMoeny;


        IntentManager.intentToInvoiceOpenListActivity(vo, 1);
    }
}
