/*
 * Shows a paged list of the user's month-card orders for invoicing, grouped by parking lot, and
 * lets the user pick orders from one group and send them on to invoice issuing. On start it loads
 * the user's plates, selects the first one and requests page 1 of that plate's orders. Each answer
 * is split into groups (mFirstList) and a flat order list (mSecondList), and positions in the flat
 * list key the check state (mSecondMap) and the group lookup (mSecondFirstMap). Every checkbox
 * change clears checks in other groups, recomputes the checked list and total, and redraws the
 * list.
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

public class InvoiceMonthFragment extends BaseFragment{

    /**
     * 1-based page number sent with each order request; page 1 resets all loaded data and check
     * state in the response handler.
     */
    private int  pageNum=1;
    private ProgressManager progressManager;
    /**
     * Groups from every page loaded so far, in load order; the list view is fed this list.
     */
    private List<FirstNode> mFirstList=new ArrayList<>();

    /**
     * Rebuilt by calculateMoney from mSecondMap on each call, so it holds only the orders checked
     * right now.
     */
    private List<BaseNode> mCheckedList=new ArrayList<>();
    /**
     * All orders of all loaded pages flattened in group order; an order's index here is the key
     * used by mSecondMap and mSecondFirstMap.
     */
    private List<BaseNode> mSecondList=new ArrayList<>();
    /**
     * Flat order position to checked flag; each position gets false when its page loads, so values
     * are never null when unboxed.
     */
    private Map<Integer, Boolean> mSecondMap=new HashMap<>();

    //二级列表位置 -> 对应的一级列表位置
    private Map<Integer, Integer> mSecondFirstMap=new HashMap<>();
    private InvoiceOrderAdapter mAdapter;
    private String mSelectPlate;

    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;

    @BindView(R.id.tv_orderInfo)
    TextView tv_orderInfo;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;

    @BindView(R.id.recyclerView)
    RRefreshRecyclerView refreshRecyclerView;
    @BindView(R.id.lyNoData)
    LinearLayout lyNoData;
    @BindView(R.id.rightView)
    TextView rightView;
    private PopwindowManager popwindowManager;
    public  void setPageNum(int pageNum){
        this.pageNum=pageNum;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_invoice;
    }

    @Override
    public void initData() {
        ll_tip.setVisibility(View.GONE);
        progressManager=new ProgressManager(mActivity);
        mAdapter=new InvoiceOrderAdapter();
        refreshRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh restarts at page 1, load-more asks for the next page, and retry repeats
        // the current page number unchanged.
        refreshRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum=1;
                requestInvoiceOrderList();
            }

            @Override
            public void onLoadMoreRequest() {
                pageNum++;
                requestInvoiceOrderList();
            }

            @Override
            public void onRetry() {
                requestInvoiceOrderList();
            }
        });
        // Nothing is checked yet, so this hides the order summary.
        calculateMoney();
        // Orders are requested only after the plates arrive, since the request needs a selected
        // plate.
        requestCars();
    }
    /**
     * Sum of paidAmount over the checked orders, in the integer unit that StringUtil.parsrMoney
     * formats.
     */
    private int totalPaidMoeny=0;
    /**
     * Walks mSecondMap, collects the orders marked true, sums their paidAmount and shows a summary
     * with the count and the sum highlighted, or hides it when none are checked.
     */
    private void calculateMoney(){
        mCheckedList.clear();
        totalPaidMoeny=0;
        for (Map.Entry<Integer, Boolean> entry : mSecondMap.entrySet()) {
            Integer key = entry.getKey();
            Boolean aBoolean = mSecondMap.get(key);
            if (aBoolean){
                mCheckedList.add(mSecondList.get(key));
            }
        }
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode secondNode= (SecondNode) mCheckedList.get(i);
            totalPaidMoeny+=secondNode.paidAmount;
        }
        if (mCheckedList.size()==0){
            tv_orderInfo.setVisibility(View.GONE);
        }else{
            String orderSize=String.valueOf(mCheckedList.size());
            String parsrMoney = StringUtil.parsrMoney(totalPaidMoeny);
            // The fixed text between count and amount is five characters, hence the +5 below: with
            // 3 orders the count span is 0 to 1 and the amount span starts at 6.
            SpannableString spannableString=new SpannableString(orderSize+"个订单,共"+parsrMoney+"元");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")),0,orderSize.length(),0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3c2a")),orderSize.length()+5,orderSize.length()+5+parsrMoney.length(),0);
            tv_orderInfo.setVisibility(View.VISIBLE);
            tv_orderInfo.setText(spannableString);
        }
    }

    private void resetCheckedData(){
        for (Map.Entry<Integer, Boolean> entry : mSecondMap.entrySet()) {
            Integer key = entry.getKey();
            // Replacing the value of an existing key is not a structural change, so the entry
            // iteration goes on without error.
            mSecondMap.put(key,false);
        }
        // Recomputing empties mCheckedList and hides the summary before the list redraws with
        // every box unchecked.
        calculateMoney();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the plate picker: with no plates it is hidden and mSelectPlate stays unset, so the
     * order request shows the empty state; otherwise the first plate is preselected.
     */
    private void setTitleRight(List<VehicleEntity> list) {

        if (list==null || list.size()==0){
            rightView.setVisibility(View.GONE);
            return;
        }
        rightView.setVisibility(View.VISIBLE);
        popwindowManager=new PopwindowManager();
        Drawable rightdrawable = getResources().getDrawable(R.mipmap.arrow_more);
        rightView.setCompoundDrawablesWithIntrinsicBounds(null,null,rightdrawable,null);
        mSelectPlate=list.get(0).plate;
        rightView.setText(mSelectPlate);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plate names are rebuilt from the captured list each time the picker opens.
                List<String> plateList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    plateList.add(list.get(i).plate);
                }
                popwindowManager.showListWindow(rightView, plateList, new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        popwindowManager.dismiss();
                        mSelectPlate=plateList.get(position);
                        rightView.setText(mSelectPlate);
                        // Checks are cleared before loading orders for another plate from page 1.
                        resetCheckedData();
                        pageNum=1;
                        requestInvoiceOrderList();

                    }
                });
            }
        });
    }


    public void requestInvoiceOrderList(){
        // No plate means nothing can be asked for, so the empty views are shown without a network
        // call.
        if (TextUtils.isEmpty(mSelectPlate)){
            refreshRecyclerView.showEmpty();
            lyNoData.setVisibility(View.VISIBLE);
            return;
        }
        // Asks for pageNum with a page size of 10; later pages are appended to the existing lists.
        HttpManager.getInstance().getInvoiceApiService().getInvoiceMonthOrder(mSelectPlate,pageNum,10).enqueue(new CommonCallback<CommonResponse<List<InvoiceOrderParentEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<InvoiceOrderParentEntity>>> call, CommonResponse<List<InvoiceOrderParentEntity>> response) {
                // A first page replaces everything, including check state, before the new data is
                // added.
                if (pageNum==1){
                    mFirstList.clear();
                    mSecondList.clear();
                    mCheckedList.clear();
                    mSecondFirstMap.clear();
                    mSecondMap.clear();
                    calculateMoney();
                }
               // A null response value becomes an empty group list.
               List<FirstNode> firstList= transformOrderParentList(response.value);
               // Groups are added before flattening so that transformSecondedList can find each
               // group's index in mFirstList.
               mFirstList.addAll(firstList);

               List<BaseNode> secondList=transformSecondedList(firstList);
               // Orders are appended only after flattening, which used the old size of mSecondList
               // as the offset for this page's positions.
               mSecondList.addAll(secondList);
                for (int i = 0; i < mSecondList.size(); i++) {
                    SecondNode secondNode= (SecondNode) mSecondList.get(i);
                    // indexOf compares by SecondNode.equals, that is by payOrderId.
                    int secondNodePosition=mSecondList.indexOf(secondNode);

                    // Positions from earlier pages keep their current checks; only new positions
                    // start unchecked.
                    if (!mSecondMap.containsKey(secondNodePosition)){
                        mSecondMap.put(secondNodePosition,false);
                    }
                }
                // The bottom bar with the order summary and next button is shown only when at
                // least one group is loaded.
                if (mFirstList.size()==0){
                    rl_bottom.setVisibility(View.GONE);
                }else{
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                refreshRecyclerView.loadData(mFirstList);
                lyNoData.setVisibility(mFirstList==null || mFirstList.size()==0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Flattens the groups' orders. For each order it records its index in mSecondList, which the
     * returned list is appended to, and its group's index in mFirstList. For example, on page 1
     * groups of 2 and 3 orders give 0→0, 1→0, 2→1, 3→1, 4→1.
     */
    private List<BaseNode> transformSecondedList(List<FirstNode> nodes){
        List<BaseNode> temps=new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            FirstNode firstNode = nodes.get(i);
            int start=temps.size();
            if (firstNode.orders !=null && firstNode.orders.size()>0){
                for (BaseNode node : firstNode.orders){
                    SecondNode secondNode= (SecondNode) node;
                    secondNode.invoiceEnable=firstNode.invoiceEnable;
                }
            }
            // orders is never null here, because transformInvoiceOrder always returns a list.
            temps.addAll(firstNode.orders);
            int end=temps.size();
            for (int j = start; j < end; j++) {
                mSecondFirstMap.put(mSecondList.size()+j,mFirstList.indexOf(firstNode));
            }
        }
        return temps;
    }

    /**
     * Turns each response group into a FirstNode holding its invoice flag and its orders converted
     * to SecondNodes.
     */
    private List<FirstNode> transformOrderParentList(List<InvoiceOrderParentEntity> list){
        List<FirstNode> temps=new ArrayList<>();
        if (list==null){
            return temps;
        }
        for (int i = 0; i < list.size(); i++) {
            InvoiceOrderParentEntity invoiceOrderParentEntity=list.get(i);
            FirstNode firstNode=new FirstNode();
            // The group's merchant field holds the group's parkId.
            firstNode.merchant=invoiceOrderParentEntity.parkId;
            firstNode.invoiceEnable=invoiceOrderParentEntity.invoiceEnable;
            firstNode.orders=transformInvoiceOrder(invoiceOrderParentEntity.orders,invoiceOrderParentEntity.invoiceEnable);
            temps.add(firstNode);
        }
        return temps;
    }

    /**
     * Copies each order entity into a SecondNode carrying the group's invoice flag; data must be
     * non-null since its size is read directly.
     */
    private List<BaseNode> transformInvoiceOrder(List<InvoiceOrderEntity> data,boolean invoiceEnable){
        List<BaseNode> list=new ArrayList<>();
        for (int j = 0; j < data.size(); j++) {
            InvoiceOrderEntity invoiceOrderEntity=data.get(j);
            SecondNode secondNode=new SecondNode();
            secondNode.paidAmount=invoiceOrderEntity.paidAmount;
            secondNode.parkId=invoiceOrderEntity.parkId;
            secondNode.parkName=invoiceOrderEntity.parkName;
            secondNode.plate=invoiceOrderEntity.plate;
            secondNode.plateColor=invoiceOrderEntity.plateColor;
            secondNode.totalAmount=invoiceOrderEntity.totalAmount;
            secondNode.unpaidAmount=invoiceOrderEntity.unpaidAmount;
            secondNode.payOrderId=invoiceOrderEntity.payOrderId;
            secondNode.payTime=invoiceOrderEntity.paidTime;
            secondNode.payType=invoiceOrderEntity.payType;
            secondNode.duration=invoiceOrderEntity.duration;
            secondNode.invoiceSwitch=invoiceOrderEntity.invoiceSwitch;
            secondNode.invoiceEnable=invoiceEnable;
            list.add(secondNode);
        }
        return list;
    }

    /**
     * Loads the user's vehicles; on success it sets up the plate picker and then requests orders
     * for the chosen plate.
     */
    private void requestCars(){
        HttpManager.getInstance().getUserApiService().getMyCars(1).enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                // A screen left before the answer came has no plate picker to fill.
                if (!isAdded()) return;
                // Must run before requestInvoiceOrderList, which reads the mSelectPlate set here.
                setTitleRight(response.value);
                requestInvoiceOrderList();
            }
        });
    }

    /**
     * Bound to the next button; needs at least one checked order, then passes the checked order
     * ids, a parkId and the total to the invoice screen.
     */
    @OnClick(R.id.btn_next)
    public void toInvoiceOpen() {
        if (mCheckedList.size()==0){
            RToastUtil.showToastShort("请选择需开发票订单");
            return;
        }
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("[");
        // Ends up as the parkId of the last checked order; checkFirstAll keeps all checks inside
        // one group.
        String parkId="";
        for (int i = 0; i < mCheckedList.size(); i++) {
            SecondNode secondNode= (SecondNode) mCheckedList.get(i);
            parkId=secondNode.parkId;
            if (i>0){
                stringBuilder.append(",");
            }
            // Each id is quoted and comma separated, so ids A and B give ["A","B"].
            stringBuilder.append('"').append(secondNode.payOrderId).append('"');
        }
        stringBuilder.append("]");
        RLogUtil.i("orderIds="+ stringBuilder.toString());
        InvoiceVo invoiceVo=new InvoiceVo();
        invoiceVo.orders=stringBuilder.toString();
        invoiceVo.parkId=parkId;
        invoiceVo.money=totalPaidMoeny;
        IntentManager.intentToInvoiceOpenListActivity(invoiceVo, 2);
    }



    /**
     * Node adapter with one provider for group headers and one for order rows.
     */
    private class InvoiceOrderAdapter extends BaseNodeAdapter {
        public InvoiceOrderAdapter() {
            addFullSpanNodeProvider(new FirstNodeProvider());
            addNodeProvider(new SecondNodeProvider());
        }

        /**
         * The returned types 1 and 2 must match the getItemViewType values of FirstNodeProvider
         * and SecondNodeProvider.
         */
        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {
            BaseNode baseNode = data.get(position);
            if (baseNode instanceof FirstNode) {
                return 1;
            } else{
                return 2;
            }
        }

    }


    /**
     * Group header node; its orders list is both the child list shown by the adapter and the
     * source for flattening.
     */
    private class FirstNode extends BaseNode {
        public String merchant;
        public List<BaseNode> orders;
        public boolean invoiceEnable;

        @Override
        public   List<BaseNode> getChildNode(){
           return orders;
        }
    }

    /**
     * Order row node with the fields shown in a row and the data sent on for invoicing.
     */
    private  class SecondNode extends BaseNode {

        public String parkId;
        public String parkName;
        public String plate;
        public int plateColor;
        public int totalAmount;
        public int unpaidAmount;
        public int paidAmount;
        public String payOrderId;
        public String payTime;
        public int payType;
        public int duration;
        public boolean invoiceSwitch;
        /**
         * Copy of the group's invoiceEnable; a row whose flag is false refuses to be checked.
         */
        public boolean invoiceEnable=true;

        /**
         * Null children make an order row a leaf that cannot expand.
         */
        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }

        /**
         * Equality is by payOrderId alone, which is what the indexOf lookups in this class match
         * on.
         */
        @Override
        public boolean equals(Object obj) {
            SecondNode secondNode= (SecondNode) obj;
            return payOrderId.equals(secondNode.payOrderId);
        }
    }

    /**
     * Renders group headers across the full span and expands or collapses a group on tap.
     */
    private class FirstNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public void convert(BaseViewHolder helper, BaseNode item) {
            FirstNode firstNode= (FirstNode) item;
            int position=mFirstList.indexOf(firstNode);
            RLogUtil.i("firstNode  "+position);
            View view = helper.getView(R.id.line);
            // Only the first group hides its top divider line.
            if (position==0){
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_arrear_order_title;
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            getAdapter().expandOrCollapse(position);
        }
    }


    /**
     * Renders an order row and handles its checkbox.
     */
    private class SecondNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 2;
        }

        @Override
        public void convert(BaseViewHolder helper, BaseNode data) {
            SecondNode secondData= (SecondNode) data;

            // The row's flat position, found by payOrderId, keys its check state in mSecondMap.
            int position=mSecondList.indexOf(data);
            RLogUtil.i("position="+position);
            helper.setText(R.id.tv_parkName,secondData.parkName);
            helper.setVisible(R.id.tv_consumption_type,true);
            helper.setText(R.id.tv_consumption_type,"月卡");
            helper.setText(R.id.tv_plate,"车牌号码："+secondData.plate);
            helper.setText(R.id.tv_payTime,"支付时间："+ secondData.payTime);
            helper.getView(R.id.tv_orderNo).setVisibility(View.GONE);
            helper.setText(R.id.tv_money,StringUtil.parsrMoney(secondData.paidAmount)+"元");
            helper.setText(R.id.tv_duration,"支付方式："+ PayController.transformResponsePayType(secondData.payType));
            CheckBox checkBox=helper.getView(R.id.checkbox);
            // Rows are recycled, so the checkbox state is set from mSecondMap on every bind rather
            // than kept in the view.
            checkBox.setChecked(mSecondMap.get(position));
            // The listener is replaced on every bind so it captures this row's current order and
            // position.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A group without invoice setup cannot be invoiced: the click's toggle is
                    // undone and a message is shown.
                    if (!secondData.invoiceEnable){
                        RToastUtil.showToastShort("所选记录对应车场未配置开票抬头，请联系客服处理");
                        checkBox.setChecked(false);
                        return;
                    }
                    boolean checked = checkBox.isChecked();
                    mSecondMap.put(position,checked);
                    RLogUtil.i("checkbox position="+position+" checked="+checked);
                    // Other groups are unchecked first, so the total counts only orders of the
                    // clicked order's group.
                    checkFirstAll(position);
                    calculateMoney();
                    // The whole list is redrawn because checks in other groups may just have been
                    // cleared.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_invoice_order;
        }

        /**
         * Tapping a row does nothing; only the checkbox reacts.
         */
        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {

        }
    }

    //取消其他一级分组下订单的选中状态,只保留当前订单所在分组
    private void checkFirstAll(int position){
        // Clears the check of every order in each group other than the one holding the clicked
        // order; with groups of 2 and 3 orders, clicking position 3 (group 1) sets positions 0 and
        // 1 to false.
        for (int i = 0; i < mFirstList.size(); i++) {
          // The clicked order's group index comes from mSecondFirstMap and is the same on every
          // iteration.
          int firstPosition=mSecondFirstMap.get(position);
          if (firstPosition!=i){
              FirstNode firstNode=mFirstList.get(i);
              List<BaseNode> orders = firstNode.orders;
              for (int j = 0; j < orders.size(); j++) {
                  SecondNode secondNode= (SecondNode) orders.get(j);
                  int secondPos=mSecondList.indexOf(secondNode);
                  mSecondMap.put(secondPos,false);
              }
          }
        }
    }

}
