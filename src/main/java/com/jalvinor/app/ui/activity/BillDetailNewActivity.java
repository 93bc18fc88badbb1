/*
 * Shows one parking bill and, for unpaid bills, lets the user pay it. The page type in the BillVo
 * extra picks the data source: a paid or debt order through requestOrderDetail, a parking record
 * by id, or the first record found for a plate. Record data passes through parseParkRecordEntity
 * into calculateTotalMoney, which can swap in FeeEntity figures after a coupon is picked and
 * requestFee recalculates. The pay button opens a dialog whose chosen type goes to requestInnerPay
 * or requestOrderPay; these hand the server's orderParam to PayController. Results come back
 * through payCallback or through onMessageEvent. Loaded entities and unpaidAmount are fields set
 * by network callbacks and read by later clicks, so a bill must load before paying.
 */
package com.jalvinor.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.PayAction;
import com.jalvinor.app.event.action.PayResultAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.CouponEntity;
import com.jalvinor.app.http.entity.FeeEntity;
import com.jalvinor.app.http.entity.OrderEntity;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.entity.PayEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.manager.ImageWatcherManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PayDialogManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.ui.vo.CouponVo;
import com.jalvinor.app.util.ButtonDelayUtil;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Tagged with RBindEventBus; onMessageEvent below is the EventBus subscriber that receives payment
 * results for this screen.
 */
@RBindEventBus
public class BillDetailNewActivity extends BaseTitleBarActivity {

    /**
     * Request code passed to the coupon selection screen and matched again in onActivityResult to
     * read the chosen coupon.
     */
    public static final int REQUEST_CORE_COUPON = 0x09;


    /**
     * The views below are injected by ButterKnife from the layout returned by initLyaout. Each
     * item_ ItemView is a label/value row; setRight writes the value text.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.item_parkName)
    ItemView item_parkName;
    @BindView(R.id.item_plate)
    ItemView item_plate;
    @BindView(R.id.item_entryTime)
    ItemView item_entryTime;
    @BindView(R.id.item_exitTime)
    ItemView item_exitTime;
    @BindView(R.id.item_duration)
    ItemView item_duration;
    @BindView(R.id.item_discount)
    ItemView item_discount;
    @BindView(R.id.item_coupon)
    ItemView item_coupon;
    @BindView(R.id.item_totalMoney)
    ItemView item_totalMoney;
    @BindView(R.id.item_shouldPayMoney)
    ItemView item_shouldPayMoney;
    @BindView(R.id.item_havePayMoney)
    ItemView item_havePayMoney;
    @BindView(R.id.item_payType)
    ItemView item_payType;
    @BindView(R.id.item_orderCreateTime)
    ItemView item_orderCreateTime;
    @BindView(R.id.item_orderNo)
    ItemView item_orderNo;

    @BindView(R.id.item_payMoney)
    ItemView item_payMoney;
    @BindView(R.id.item_couponMoney)
    ItemView item_couponMoney;
    @BindView(R.id.item_entryImage)
    ItemView item_entryImage;
    @BindView(R.id.item_exitImage)
    ItemView item_exitImage;

    @BindView(R.id.tv_totalMoney)
    TextView tv_totalMoney;
    @BindView(R.id.btn_pay)
    Button btn_pay;

    /**
     * Starts as an empty CouponEntity rather than null, so requestInnerPay can read couponRecordId
     * before any coupon is chosen. It is only replaced by a non-null chosen coupon or by a fresh
     * empty one after code 27.
     */
    private CouponEntity couponEntity = new CouponEntity();
    @BindView(R.id.tvPlant)
    TextView tvPlant;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    /**
     * Set by requestInnerRecordDetail or requestInnerParkRecord and null on the order-based page
     * types. calculateTotalMoney overwrites its totalAmount and paidAmount with recalculated fee
     * figures, and requestInnerPay sends those values.
     */
    private ParkRecordEntity parkRecordEntity;

    /**
     * Amount shown in both total labels and sent as the amount to pay by requestInnerPay;
     * recomputed on each calculateTotalMoney call.
     */
    private int unpaidAmount;

    /**
     * Holds the bottom pay-type dialog opened by doPay; it is dismissed on payment success and on
     * error codes 15 and 27.
     */
    private PayDialogManager dialogManager;
    private ProgressManager progressManager;

    /**
     * Null until a coupon recalculation succeeds. It is reset to null when the server reports the
     * order changed (code 27).
     */
    private FeeEntity feeEntity;

    /**
     * Read from the "vo" extra in initLyaout; its pageType, orderId, parkRecordId and plate drive
     * every fetch. It is not replaced in onNewIntent.
     */
    private BillVo billVo;
    /**
     * Set by requestOrderDetail; requestOrderPay reads its payOrderId, unpaidAmount and plate, so
     * it must have loaded before paying.
     */
    private OrderEntity orderEntity;

    /**
     * Created in initWidget; onBackPressed asks it first so an open image preview closes before
     * the screen does.
     */
    private ImageWatcherManager imageWatcherManager;

    @BindView(R.id.lyArrear)
    RelativeLayout lyArrear;
    @BindView(R.id.tvArrearSize)
    TextView tvArrearSize;

    @BindView(R.id.itemArrears)
    ItemView itemArrears;
    @BindView(R.id.itemAfterMoney)
    ItemView itemAfterMoney;
    @BindView(R.id.cv_3)
    CardView cv_3;
    @BindView(R.id.tv_arrears_money)
    TextView tv_arrears_money;
    @BindView(R.id.clv_arrears_money)
    View clv_arrears_money;

    /**
     * Page types carried in BillVo.pageType. Each one selects which request initData issues, which
     * rows are hidden, and which pay request doPay sends.
     */
    public static final int TYPE_PAY_HAVE = 0x01;
    public static final int TYPE_PAY_NO = 0x02;
    public static final int TYPE_PAY_ARREAR = 0x03;//欠费列表
    public static final int TYPE_PAY_OTHER = 0x04;//其他界面进入

    @Override
    protected int initLyaout() {
        // initData and every click handler dereference billVo without a null check, so the "vo"
        // extra must be present.
        billVo = (BillVo) getIntent().getSerializableExtra("vo");
        return R.layout.activity_arrear_order_detail_new;
    }

    @Override
    protected void initData() {
        // Runs first because it creates imageWatcherManager and sets the arrear banner before any
        // request returns.
        initWidget();
        dialogManager = new PayDialogManager(mActivity);
        progressManager = new ProgressManager(mActivity);

        // The plate goes in the header text, so the plate row is hidden for every page type.
        tvPlant.setText(billVo.plate);
        item_plate.setVisibility(View.GONE);

        // Each request is asynchronous, so these visibility calls run before data arrives; the
        // success handlers later reset some of them. For example, item_discount is made visible
        // here but is hidden again when aliDiscount is 0. A pageType outside the four constants
        // fetches nothing and keeps the layout defaults.
        switch (billVo.pageType) {
            case TYPE_PAY_HAVE:
                // Paid order: the detail is read-only, so the bottom pay bar is hidden and doPay
                // ignores this type.
                requestOrderDetail(billVo.orderId, false);

                rl_bottom.setVisibility(View.GONE);//隐藏底部的支付
                item_shouldPayMoney.setVisibility(View.GONE);
                item_havePayMoney.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_totalMoney.setVisibility(View.GONE);
                item_payType.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.VISIBLE);
                item_orderNo.setVisibility(View.VISIBLE);


                break;
            case TYPE_PAY_NO:
                // Unpaid record by id; payment later goes through requestInnerPay.
                requestInnerRecordDetail(billVo.parkRecordId);

                item_payMoney.setVisibility(View.GONE);
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.GONE);

                break;
            case TYPE_PAY_ARREAR://欠费列表
                // Debt order: the coupon rows are hidden because requestOrderPay sends no coupon.
                requestOrderDetail(billVo.orderId, true);

                item_payMoney.setVisibility(View.GONE);
                item_havePayMoney.setVisibility(View.VISIBLE);
                item_discount.setVisibility(View.VISIBLE);
                item_totalMoney.setVisibility(View.GONE);
                item_payType.setVisibility(View.GONE);
                item_coupon.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.VISIBLE);
                break;
            case TYPE_PAY_OTHER:
                // No id is known here, so the record is looked up by plate and the first result is
                // used.
                requestInnerParkRecord(billVo.plate);

                item_payMoney.setVisibility(View.GONE);
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_coupon.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.GONE);

                break;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switch (billVo.pageType) {
            case TYPE_PAY_HAVE:
                requestOrderDetail(billVo.orderId, false);

                rl_bottom.setVisibility(View.GONE);//隐藏底部的支付
                item_shouldPayMoney.setVisibility(View.GONE);
                item_havePayMoney.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_totalMoney.setVisibility(View.GONE);
                item_payType.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.VISIBLE);


                break;
            case TYPE_PAY_NO:
                requestInnerRecordDetail(billVo.parkRecordId);

                item_payMoney.setVisibility(View.GONE);
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.GONE);

                break;
            case TYPE_PAY_ARREAR://欠费列表
                requestOrderDetail(billVo.orderId, true);

                item_payMoney.setVisibility(View.GONE);
                item_havePayMoney.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_totalMoney.setVisibility(View.GONE);
                item_payType.setVisibility(View.GONE);
                item_coupon.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.VISIBLE);
                break;
            case TYPE_PAY_OTHER:
                requestInnerParkRecord(billVo.plate);


                item_payMoney.setVisibility(View.GONE);
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_coupon.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    protected String loadTitle() {
        return "账单详情";
    }

    /**
     * Shows the arrear banner only when the vehicle has at least one arrear group. The count adds
     * the orders of every group; for example, groups of 2 and 3 orders give a count of 5.
     */
    private void initWidget() {

        imageWatcherManager = ImageWatcherManager.createInstance(this);

        lyArrear.setVisibility(View.GONE);
        if (billVo != null && billVo.getVehicleEntity() != null &&
                billVo.getVehicleEntity().getArrearOrders() != null && billVo.getVehicleEntity().getArrearOrders().size() > 0) {
            lyArrear.setVisibility(View.VISIBLE);
            List<Object> orderEntityList = new ArrayList<>();
            for (ArrearOrderEntity arrearOrderEntity : billVo.getVehicleEntity().getArrearOrders()) {
                orderEntityList.addAll(arrearOrderEntity.orders);
            }
            tvArrearSize.setText("该车存在" + orderEntityList.size() + "条欠费记录");
        }
    }

    /**
     * 缴费
     */
    @OnClick(R.id.btn_pay)
    public void doPay() {
        // The dialog reports the chosen pay type. Unpaid record pages (by id or by plate) pay
        // through requestInnerPay, debt pages pay through requestOrderPay, and a paid order does
        // nothing.
        dialogManager.showPayBottomDialog(new PayDialogManager.OnPayListener() {
            @Override
            public void onPayClickListener(int type) {
                switch (billVo.pageType) {
                    case TYPE_PAY_HAVE:
                        break;
                    case TYPE_PAY_NO:
                    case TYPE_PAY_OTHER:
                        requestInnerPay(type);
                        break;
                    case TYPE_PAY_ARREAR://欠费列表
                        requestOrderPay(type);
                        break;
                }
            }
        });
    }

    @OnClick(R.id.lyArrear)
    public void toArrearList() {
        // The navigation runs only when ButtonDelayUtil.isFastClick returns true, which is how
        // repeated taps are throttled here.
        if (ButtonDelayUtil.isFastClick()) {
            IntentManager.intentToArrearOrderListActivity(billVo.getVehicleEntity().plate,false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CORE_COUPON://选择优惠券
                // A null extra keeps the previous coupon and skips recalculation; the previous
                // feeEntity figures stay in effect.
                CouponEntity chosen = (CouponEntity) data.getSerializableExtra("data");
                if (chosen != null) {
                    couponEntity = chosen;
                    // Recalculation is asynchronous; the totals update only when requestFee
                    // succeeds.
                    requestFee(couponEntity.couponRecordId);
                }

                break;

        }

        PayController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Begins with the record's totalUnPaidAmount and, once a coupon recalculation has produced
     * feeEntity, uses its figures instead. For example, with totalUnPaidAmount 1000 and a
     * feeEntity.unpaidAmount of 800, both total labels show 800 and 800 is what requestInnerPay
     * sends. Requires parkRecordEntity to be loaded.
     */
    private void calculateTotalMoney() {
        unpaidAmount = parkRecordEntity.totalUnPaidAmount;
        if (couponEntity != null) {
            if (feeEntity != null) {
                // Written back into the record so requestInnerPay sends the recalculated total and
                // paid amounts.
                parkRecordEntity.totalAmount = feeEntity.totalAmount;
                parkRecordEntity.paidAmount = feeEntity.paidAmount;
                unpaidAmount = feeEntity.unpaidAmount;
                item_coupon.setRight(StringUtil.parsrMoney(feeEntity.discountAmount) + "元");
            }
        }
        // This row always shows the record's own discountAmount, while item_coupon shows the
        // recalculated discount.
        item_couponMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.discountAmount) + "元");
        tv_totalMoney.setText(StringUtil.parsrMoney(unpaidAmount) + "元");
        tvTotal.setText(StringUtil.parsrMoney(unpaidAmount) + "元");
    }

    /**
     * Asks the server to recalculate the fee for the loaded record with the given coupon. A
     * response with a null value keeps the previous feeEntity and totals; the progress dialog
     * shown here is closed in onComplete.
     */
    private void requestFee(String couponRecordId) {
        progressManager.show("正在重新计算费用");
        HttpManager.getInstance()
                .getOrderApiService()
                .calculate(parkRecordEntity.parkId, parkRecordEntity.parkRecordId, parkRecordEntity.plate, couponRecordId)
                .enqueue(new CommonCallback<CommonResponse<FeeEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<FeeEntity>> call, CommonResponse<FeeEntity> response) {
                        if (response.value == null) {
                            return;
                        }
                        feeEntity = response.value;
                        calculateTotalMoney();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * Fills the coupon row with the usable coupon count for this park and plate. Tapping its right
     * side opens coupon selection, whose result comes back under REQUEST_CORE_COUPON. A null or
     * empty list shows a no-coupon label and removes the listener, so the row can't be tapped.
     */
    protected void requestAvaliableCouponList(String id, String plate) {
        HttpManager.getInstance()
                .getUserApiService()
                .getUsableCouponList(id, plate)
                .enqueue(new CommonCallback<CommonResponse<List<CouponEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<CouponEntity>>> call, CommonResponse<List<CouponEntity>> response) {
                        if (response.value != null) {
                            if (response.value.size() != 0) {
                                item_coupon.setRight("可用优惠券(" + response.value.size() + ")");
                                item_coupon.setOnRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CouponVo couponVo = new CouponVo();
                                        // Reads the field when tapped, so it uses whichever record
                                        // is loaded at that time.
                                        couponVo.parkId = parkRecordEntity.parkId;
                                        couponVo.plate = parkRecordEntity.plate;
                                        IntentManager.intentToCouponSelectActivity(REQUEST_CORE_COUPON, couponVo);
                                    }
                                });
                            } else {
                                item_coupon.setRight("暂无可用优惠券");
                                item_coupon.setOnRightClickListener(null);
                            }

                        } else {
                            item_coupon.setRight("暂无可用优惠券");
                            item_coupon.setOnRightClickListener(null);
                        }

                    }

                });
    }

    /**
     * 停车缴费
     *
     * @param payType 支付类型,微信103;支付宝104
     */
    private void requestInnerPay(final int payType) {
        // Nothing happens, and no progress is shown, until a parking record has loaded.
        if (parkRecordEntity == null) {
            return;
        }
        progressManager.show("正在支付");
        int carType = 1;

        // No discount is sent unless a coupon recalculation succeeded; in that case its
        // discountAmount is sent with the recalculated totals.
        int couponReduce = 0;
        if (feeEntity != null) {
            couponReduce = feeEntity.discountAmount;
        }
        HttpManager.getInstance()
                .getOrderApiService()
                .payInner(parkRecordEntity.parkRecordId, payType, parkRecordEntity.plate, couponEntity.couponRecordId,
                        parkRecordEntity.totalAmount, couponReduce, carType, parkRecordEntity.getAliDiscount(), unpaidAmount)
                .enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
                        // 105 gets no payCallback, so payCallback's success handling does not run
                        // for that route. Any other type value starts no payment, and onComplete
                        // still closes the progress.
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
                    public void onFail(Call<CommonResponse<PayEntity>> call, int errorCode, String errorMsg) {
                        // Code 15 means a pending payment already exists: the record is reloaded.
                        // Code 16 means there is no unpaid parking record: it is handled like a
                        // successful payment.
                        if (errorCode == 15) {//当前有待付款
                            // The pay dialog is closed and the record is fetched again by plate.
                            super.onFail(call, errorCode, errorMsg);
                            dialogManager.dismiss();
                            requestInnerParkRecord(billVo.plate);
                        } else if (errorCode == 16) {//当前无待付款停车记录
                            super.onFail(call, errorCode, errorMsg);
                            // Broadcasts the same success action that onMessageEvent sends after a
                            // confirmed payment, then goes to the main screen.
                            REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailNewActivity.class));
                            IntentManager.intentToMainActivity();
                        } else if (errorCode == 27) {
                            // super.onFail is not called for code 27, so the default error handling
                            // is replaced by a dialog that cannot be cancelled.
                            dialogManager.dismiss();
                            new AlertDialog.Builder(BillDetailNewActivity.this).setTitle("提示").setMessage("订单详情有更新,点击查看最新订单").setCancelable(false)
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        dialog.dismiss();
                                        // Clearing the coupon and fee means the next
                                        // calculateTotalMoney uses the record's own amounts again.
                                        couponEntity = new CouponEntity();
                                        feeEntity = null;
                                        startActivity(new Intent(BillDetailNewActivity.this, BillDetailNewActivity.class));
                                    }).create().show();
                        } else {
                            super.onFail(call, errorCode, errorMsg);
                        }
                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * Shared by both pay requests. On success it closes the dialog, shows a toast and finishes the
     * screen. On failure it shows the message only, leaving the pay dialog open so another type
     * can be chosen.
     */
    private PayController.PayCallback payCallback = new PayController.PayCallback() {
        @Override
        public void onSuccess() {
            dialogManager.dismiss();
            RToastUtil.showToastShort("支付成功");

            finish();
        }

        @Override
        public void onFailed(String msg) {
            RToastUtil.showToast(mActivity, msg, Toast.LENGTH_LONG);
        }
    };

    /**
     * 获取停车订单详情
     */
    private void requestInnerRecordDetail(String parkRecord) {

        progressManager.show("正在获取账单");
        HttpManager.getInstance()
                .getParkApiService()
                .getInnerParkRecordDetail(parkRecord)
                .enqueue(new CommonCallback<CommonResponse<ParkRecordEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<ParkRecordEntity>> call, CommonResponse<ParkRecordEntity> response) {
                        parkRecordEntity = response.value;
                        if (parkRecordEntity != null) {
                            parseParkRecordEntity(parkRecordEntity);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressManager.dismiss();
                    }
                });
    }


    /**
     * 按车牌获取停车记录
     */
    private void requestInnerParkRecord(String plate) {

        progressManager.show("正在获取账单");
        HttpManager.getInstance()
                .getParkApiService()
                .getInnerParkRecordList(plate)
                .enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                        if (response.value == null || response.value.size() <= 0) {
                            return;
                        }

                        parkRecordEntity = response.value.get(0);

                        parseParkRecordEntity(parkRecordEntity);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * 解析Entity
     */
    private void parseParkRecordEntity(ParkRecordEntity parkRecordEntity) {
        item_parkName.setRight(parkRecordEntity.parkName);
        item_plate.setRight(parkRecordEntity.plate);
        item_entryTime.setRight(parkRecordEntity.entryTime);
        item_exitTime.setRight(parkRecordEntity.exitTime);
        item_duration.setRight(DateUtil.formatTime(parkRecordEntity.duration));
        item_orderCreateTime.setRight(parkRecordEntity.createTime);
        item_totalMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.totalAmount) + "元");
        item_shouldPayMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.unpaidAmount) + "元");
        item_havePayMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.paidAmount) + "元");
        item_payMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.paidAmount) + "元");
        // The discount row shows only for a positive aliDiscount, overriding the visibility set in
        // initData.
        item_discount.setVisibility(parkRecordEntity.getAliDiscount() > 0 ? View.VISIBLE : View.GONE);
        item_discount.setRight(parkRecordEntity.getAliDiscount() + "");

        // Runs after the rows are filled and reads the field, which must already hold this record.
        calculateTotalMoney();
        item_entryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty image list opens at its first image; otherwise the single entryImage
                // is shown.
                if (parkRecordEntity.enterImageList != null && parkRecordEntity.enterImageList.size() > 0) {
                    imageWatcherManager.showImage(parkRecordEntity.enterImageList, 0);
                } else {
                    imageWatcherManager.showImage(parkRecordEntity.entryImage);
                }
            }
        });


        // The two unpaid amounts differ when more is owed than this record. For example,
        // unpaidAmount 500 and totalUnPaidAmount 1200 differ, so a positive afterTotal is shown in
        // the arrears card with a notice; if afterTotal is 0 or less the card stays hidden.
        if (parkRecordEntity.unpaidAmount != parkRecordEntity.totalUnPaidAmount) {
            if (parkRecordEntity.afterTotal > 0) {
                cv_3.setVisibility(View.VISIBLE);
                clv_arrears_money.setVisibility(View.VISIBLE);
                tv_arrears_money.setText("已累计欠费" + StringUtil.parsrMoney(parkRecordEntity.afterTotal) + "元，需对全部欠费进行补缴方可离场");
                // The card takes the place of the arrear banner that initWidget may have shown.
                lyArrear.setVisibility(View.GONE);
                itemArrears.setLeft("欠费记录");
                itemArrears.setRight("查看");
                //欠费金额显示
                itemAfterMoney.setVisibility(View.VISIBLE);
                itemAfterMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.afterTotal) + "元");
                // Here the whole row is tappable, while the arrear-count case below reacts only to
                // taps on the right side.
                itemArrears.setOnClickListener(view -> {
                    if (ButtonDelayUtil.isFastClick()) {
                        IntentManager.intentToTradeArrearForInterceptActivity(parkRecordEntity.plate);
                    }
                });
            } else {
                clv_arrears_money.setVisibility(View.GONE);
                cv_3.setVisibility(View.GONE);
            }

        } else {
            clv_arrears_money.setVisibility(View.GONE);
            // The amounts match, so only the arrear count is shown, in red, when it is positive.
            if (parkRecordEntity.afterCount > 0) {
                cv_3.setVisibility(View.VISIBLE);
                itemArrears.setLeft("欠费次数");
                itemArrears.setRight(parkRecordEntity.afterCount + "次");
                itemAfterMoney.setVisibility(View.GONE);
                itemArrears.getRightTextView().setTextColor(getResources().getColor(R.color.color_FF413C));
                itemArrears.setOnRightClickListener(view -> {
                    if (ButtonDelayUtil.isFastClick()) {
                        IntentManager.intentToTradeArrearActivity(parkRecordEntity.plate);
                    }
                });
            } else {
                cv_3.setVisibility(View.GONE);
            }
        }


        //<editor-fold desc="优惠券">
        if (parkRecordEntity.parkType == 0) {
            item_couponMoney.setVisibility(View.GONE);
            item_coupon.setVisibility(View.VISIBLE);
            item_coupon.setLeft("优惠金额");
            item_coupon.setRight(StringUtil.parsrMoney(parkRecordEntity.discountAmount) + "元");

        } else {
            if (parkRecordEntity.type == 1) {
                item_coupon.setVisibility(View.VISIBLE);
                requestAvaliableCouponList(parkRecordEntity.parkId, parkRecordEntity.plate);
                // Set at once, before the coupon request returns; the request's response then
                // replaces it with the coupon count label.
                item_coupon.setRight(StringUtil.parsrMoney(parkRecordEntity.discountAmount) + "元");
            } else {
                item_coupon.setVisibility(View.GONE);
            }
        }
        //</editor-fold>
    }

    /**
     * 支付
     */
    private void requestOrderPay(final int payType) {
        progressManager.show("正在支付");

        String payOrderId = StringUtil.composeArrayParam(orderEntity.payOrderId);

        HttpManager.getInstance().getOrderApiService().payDebt(payOrderId, payType, orderEntity.unpaidAmount, orderEntity.plate, 1)
                .enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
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
                    public void onFail(Call<CommonResponse<PayEntity>> call, int errorCode, String errorMsg) {
                        super.onFail(call, errorCode, errorMsg);


                        if (errorCode == 15) {//当前有待付款
                            dialogManager.dismiss();
                            requestOrderDetail(billVo.orderId, true);
                        } else if (errorCode == 16) {//当前无待付款停车记录
                            REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailNewActivity.class));
                            IntentManager.intentToMainActivity();
                        }

                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * Loads an order from the debt or the paid endpoint, chosen by isDebt, and fills every row and
     * both totals from it. A null value leaves orderEntity null and the rows unchanged. The image
     * listeners read the field on each tap, so they use the latest loaded order.
     */
    private void requestOrderDetail(String id, boolean isDebt) {
        progressManager.show("正在获取账单");

        Call<CommonResponse<OrderEntity>> call;

        if (isDebt) {
            call = HttpManager.getInstance()
                    .getOrderApiService()
                    .getDebtOrderDetail(id);
        } else {
            call = HttpManager.getInstance()
                    .getOrderApiService()
                    .getPayOrderDetail(id);
        }
        call.enqueue(new CommonCallback<CommonResponse<OrderEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<OrderEntity>> call, CommonResponse<OrderEntity> response) {
                orderEntity = response.value;
                if (orderEntity == null) {
                    return;
                }

                item_parkName.setRight(orderEntity.parkName);
                item_plate.setRight(orderEntity.plate);
                item_entryTime.setRight(orderEntity.entryTime);
                item_exitTime.setRight(orderEntity.exitTime);
                item_duration.setRight(DateUtil.formatTime(orderEntity.duration));
                item_orderCreateTime.setRight(orderEntity.createTime);
                item_payMoney.setRight(StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
                item_payType.setRight(PayController.transformResponsePayType(orderEntity.payType));
                item_totalMoney.setRight(StringUtil.parsrMoney(orderEntity.totalAmount) + "元");
                item_shouldPayMoney.setRight(StringUtil.parsrMoney(orderEntity.unpaidAmount) + "元");
                item_havePayMoney.setRight(StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
                item_discount.setVisibility(orderEntity.aliDiscount > 0 ? View.VISIBLE : View.GONE);
                item_discount.setRight(orderEntity.aliDiscount + "");
                tv_totalMoney.setText(StringUtil.parsrMoney(orderEntity.unpaidAmount) + "元");
                tvTotal.setText(StringUtil.parsrMoney(orderEntity.unpaidAmount) + "元");

                item_coupon.setRight(StringUtil.parsrMoney(orderEntity.discountAmount) + "元");
                item_couponMoney.setRight(StringUtil.parsrMoney(orderEntity.discountAmount) + "元");

                item_orderNo.setRight(orderEntity.payOrderId);

                item_entryImage.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tries the image list first, then the single image URL, and shows a toast
                        // when neither exists.
                        if (orderEntity.enterImageList != null && orderEntity.enterImageList.size() > 0) {
                            imageWatcherManager.showImage(orderEntity.enterImageList, 0);
                        } else if (!TextUtils.isEmpty(orderEntity.entryImage)) {
                            imageWatcherManager.showImage(orderEntity.entryImage);
                        } else {
                            RToastUtil.showToastShort("暂无入场图片");
                        }
                    }
                });

                //<editor-fold desc="出场图片">
                item_exitImage.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderEntity.exitImageList != null && orderEntity.exitImageList.size() > 0) {
                            imageWatcherManager.showImage(orderEntity.exitImageList, 0);
                        } else if (!TextUtils.isEmpty(orderEntity.exitImage)) {
                            imageWatcherManager.showImage(orderEntity.exitImage);
                        } else {
                            // With no exit image, leave 0 or 1 each pick a message; any other
                            // value shows nothing.
                            if (orderEntity.leave == 0) {
                                RToastUtil.showToastShort("车辆在场，暂无出场图片");
                            } else if (orderEntity.leave == 1) {
                                RToastUtil.showToastShort("车辆已被冲出场，暂无出场图片");
                            }

                        }
                    }
                });
                //</editor-fold>
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The image viewer gets the back press first; the screen closes only if no preview
        // consumed it.
        if (!imageWatcherManager.handleBackPressed()) {
            super.onBackPressed();
        }


    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction event) {
        if (event instanceof PayAction) {
            if ("WECHAT_PAY_SUCCESS".equals(event.getType())) {
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailNewActivity.class));
                IntentManager.intentToMainActivity();
            }
        } else if (event instanceof PayResultAction) {
            switch (event.getType()) {
                case "payResultSuccess":
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailNewActivity.class));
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
}
