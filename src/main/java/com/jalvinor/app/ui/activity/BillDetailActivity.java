/*
 * Shows the details of one parking bill and, for unpaid bills, lets the user pay it. The BillVo
 * from the launching intent sets one of four page types. Each type hides or shows a fixed set of
 * rows and starts one fetch: a parking record (by record id or by plate), or an order (a paid
 * order or a debt order). A record fetch fills the rows through parseParkRecordEntity and
 * calculateTotalMoney, and a later coupon choice re-prices the record through requestFee, whose
 * FeeEntity then overrides the record's totals. The pay button opens a payment-type dialog, posts
 * an inner or debt payment request and hands the returned orderParam to PayController; outcomes
 * come back through payCallback or through event bus messages handled in onMessageEvent.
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

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class BillDetailActivity extends BaseTitleBarActivity {

    /**
     * Headline amount. calculateTotalMoney writes the unpaid amount here and to tv_totalMoney.
     * requestOrderDetail writes the unpaid amount for TYPE_PAY_ARREAR and the paid amount for
     * TYPE_PAY_NO and TYPE_PAY_HAVE.
     */
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvPlant)
    TextView tvPlant;
    @BindView(R.id.item_orderNo)
    ItemView item_orderNo;
    @BindView(R.id.item_orderCreateTime)
    ItemView item_orderCreateTime;
    @BindView(R.id.item_plate)
    ItemView item_plate;
    @BindView(R.id.item_parkName)
    ItemView item_parkName;
    @BindView(R.id.item_entryTime)
    ItemView item_entryTime;
    @BindView(R.id.item_exitTime)
    ItemView item_exitTime;
    @BindView(R.id.item_duration)
    ItemView item_duration;
    @BindView(R.id.item_payMoney)
    ItemView item_payMoney;
    @BindView(R.id.item_totalMoney)
    ItemView item_totalMoney;
    @BindView(R.id.item_discount)
    ItemView item_discount;
    @BindView(R.id.item_couponMoney)
    ItemView item_couponMoney;
    /**
     * item_coupon has several roles. requestAvaliableCouponList attaches the coupon picker launch
     * to its right side, calculateTotalMoney shows the recalculated discount in it, and
     * requestOrderDetail relabels it as a plain discount row.
     */
    @BindView(R.id.item_coupon)
    ItemView item_coupon;
    @BindView(R.id.item_payType)
    ItemView item_payType;
    @BindView(R.id.item_payTime)
    ItemView item_payTime;
    @BindView(R.id.item_entryImage)
    ItemView item_entryImage;
    @BindView(R.id.item_exitImage)
    ItemView item_exitImage;
    /**
     * Hidden in both setup paths for TYPE_PAY_HAVE only; the other page types leave it as the
     * layout declares it.
     */
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.item_shouldPayMoney)
    ItemView item_shouldPayMoney;
    @BindView(R.id.item_havePayMoney)
    ItemView item_havePayMoney;
    @BindView(R.id.item_sumMoney)
    ItemView item_sumMoney;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    @BindView(R.id.tv_totalMoney)
    TextView tv_totalMoney;
    /**
     * itemArrears, clv_arrears_money, itemAfterMoney, tv_arrears_money and cv_3 make up the
     * arrears block. parseParkRecordEntity fills it with an accumulated amount, fills it with a
     * count, or hides it.
     */
    @BindView(R.id.itemArrears)
    ItemView itemArrears;
    @BindView(R.id.clv_arrears_money)
    View clv_arrears_money;
    @BindView(R.id.itemAfterMoney)
    ItemView itemAfterMoney;
    @BindView(R.id.tv_arrears_money)
    TextView tv_arrears_money;
    @BindView(R.id.cv_3)
    CardView cv_3;

    /**
     * Request code passed to IntentManager.intentToCouponSelectActivity and matched in
     * onActivityResult; OK results with any other code only reach PayController.onActivityResult.
     */
    public static final int REQUEST_CORE_COUPON = 9;
    /**
     * Starts as an empty entity rather than null, so requestInnerPay can read couponRecordId
     * before any coupon is picked. A coupon picker result without a "data" extra keeps it.
     */
    private CouponEntity couponEntity = new CouponEntity();

    /**
     * Set by requestOrderDetail, and set to null when the response has no value. doPay refuses a
     * TYPE_PAY_ARREAR payment while it is null, and requestOrderPay reads payOrderId, unpaidAmount
     * and plate from it.
     */
    private OrderEntity orderEntity;

    /**
     * Read once in initLyaout from the "vo" extra. initData, onNewIntent, doPay and several
     * callbacks dereference it, so the launching intent must carry a BillVo under that key.
     */
    private BillVo billVo;

    /**
     * The parking record behind TYPE_PAY_NO and TYPE_PAY_OTHER pages. calculateTotalMoney writes
     * the recalculated totalAmount and paidAmount into it, so requestInnerPay later sends the
     * coupon-adjusted total.
     */
    private ParkRecordEntity parkRecordEntity;

    /**
     * Result of the last requestFee: null until a coupon is chosen, and reset to null when a
     * payment fails with code 27. While it is set, calculateTotalMoney uses its amounts instead of
     * the record's.
     */
    private FeeEntity feeEntity;

    private ImageWatcherManager imageWatcherManager;

    private PayDialogManager dialogManager;

    private ProgressManager progressManager;

    /**
     * Amount due as last computed by calculateTotalMoney: the record's totalUnPaidAmount, or the
     * fee's unpaidAmount once a fee exists. requestInnerPay sends it as its final argument.
     */
    private int unpaidAmount;//需要缴费的金额

    /**
     * Passed to payAli, payWechat and ccbLong. payCloudQuickPay receives no callback, so this
     * object is not told the outcome of that flow.
     */
    private PayController.PayCallback payCallback = new PayController.PayCallback() {
        @Override
        public void onSuccess() {
            dialogManager.dismiss();
            RToastUtil.showToastShort("支付成功");
            // Announces success to event bus subscribers before finish(). This activity subscribes
            // to PayResultAction itself, so if the message reaches it, onMessageEvent also posts
            // ACTION_PAY_PARK_SUCCESS and opens the main screen.
            REventBusManager.getInstance().sendMessage(new PayResultAction("payResultSuccess", null));
            finish();
        }

        @Override
        public void onFailed(String errorCode) {
            // Unlike onSuccess, this does not dismiss the pay dialog; the error text is shown as
            // received, for the long toast duration.
            RToastUtil.showToast(mActivity, errorCode, Toast.LENGTH_LONG);
        }
    };

    /**
     * initData dereferences billVo, so this method must have stored it before initData runs.
     */
    @Override
    protected int initLyaout() {
        billVo = (BillVo) getIntent().getSerializableExtra("vo");
        return R.layout.activity_arrear_order_detail;
    }

    /**
     * Creates the helpers that every request and the pay flow use, then switches on pageType. Each
     * case starts exactly one fetch and sets row visibility at once, so rows the fetch fills later
     * may already be hidden. An unknown pageType starts no fetch and leaves every row as the
     * layout declares it.
     */
    @Override
    protected void initData() {
        imageWatcherManager = ImageWatcherManager.createInstance(mActivity);
        dialogManager = new PayDialogManager(mActivity);
        progressManager = new ProgressManager(mActivity);

        tvPlant.setText(billVo.plate);
        // tvPlant shows the plate from billVo at once, so this row stays hidden even though
        // parseParkRecordEntity and requestOrderDetail also fill it.
        item_plate.setVisibility(View.GONE);
        switch (billVo.pageType) {
            // Record looked up by plate; requestInnerParkRecord keeps the first record of the
            // returned list.
            case TYPE_PAY_OTHER:
                //按车牌获取在场停车记录
                requestInnerParkRecord(billVo.plate);

                item_payMoney.setVisibility(View.GONE);//去掉已支付金额,内部停车默认总金额是未支付
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_coupon.setVisibility(View.GONE);//未支付的时候优惠券不显示
                item_orderNo.setVisibility(View.GONE);
                item_sumMoney.setVisibility(View.GONE);
                break;
            // Paid order: the pay bar and the amount-due rows are hidden, and the payment type and
            // time are shown.
            case TYPE_PAY_HAVE:
                //订单获取接口
                requestOrderDetail(billVo.orderId, false);

                item_payTime.setVisibility(View.VISIBLE);
                item_exitTime.setVisibility(View.GONE);//订单支付成功后就没有离场时间
                item_orderCreateTime.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
                item_shouldPayMoney.setVisibility(View.GONE);
                item_havePayMoney.setVisibility(View.GONE);
                item_totalMoney.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_payType.setVisibility(View.VISIBLE);
                item_coupon.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.VISIBLE);
                item_orderNo.setVisibility(View.VISIBLE);
                item_sumMoney.setVisibility(View.GONE);

                break;
            // Record looked up by id. item_coupon keeps its layout visibility here, so the coupon
            // picker row can be used.
            case TYPE_PAY_NO:
                //应用内部停车记录
                requestInnerRecordDetail(billVo.parkRecordId);
                item_payMoney.setVisibility(View.GONE);//未支付的时候已支付金额不显示
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.GONE);
                item_sumMoney.setVisibility(View.GONE);
                break;
            // Debt order fetched with isDebet true; doPay routes its payment through
            // requestOrderPay.
            case TYPE_PAY_ARREAR:
                //云平台欠费接口
                requestOrderDetail(billVo.orderId, true);

                item_payMoney.setVisibility(View.GONE);//去掉已支付金额
                item_havePayMoney.setVisibility(View.VISIBLE);//显示已支付金额
                item_totalMoney.setVisibility(View.VISIBLE);//显示总金额
                item_discount.setVisibility(View.VISIBLE);
                item_payType.setVisibility(View.GONE);
                item_coupon.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.VISIBLE);
                item_sumMoney.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Reloads the page with the billVo read in initLyaout; the delivered intent goes only to the
     * superclass, and its extras are not read. Each case repeats the fetch and visibility setup of
     * initData. The exceptions: TYPE_PAY_HAVE hides item_couponMoney and TYPE_PAY_ARREAR hides
     * item_havePayMoney here, while initData shows both.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switch (billVo.pageType) {
            case TYPE_PAY_OTHER:
                //按车牌获取在场停车记录
                requestInnerParkRecord(billVo.plate);

                item_payMoney.setVisibility(View.GONE);//去掉已支付金额,内部停车默认总金额是未支付
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_coupon.setVisibility(View.GONE);//未支付的时候优惠券不显示
                item_orderNo.setVisibility(View.GONE);
                item_sumMoney.setVisibility(View.GONE);
                break;
            case TYPE_PAY_HAVE:
                //订单获取接口
                requestOrderDetail(billVo.orderId, false);

                item_payTime.setVisibility(View.VISIBLE);
                item_exitTime.setVisibility(View.GONE);//订单支付成功后就没有离场时间
                item_orderCreateTime.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
                item_shouldPayMoney.setVisibility(View.GONE);
                item_havePayMoney.setVisibility(View.GONE);
                item_totalMoney.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_payType.setVisibility(View.VISIBLE);
                item_coupon.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.VISIBLE);
                item_sumMoney.setVisibility(View.GONE);

                break;
            case TYPE_PAY_NO:
                //应用内部停车记录
                requestInnerRecordDetail(billVo.parkRecordId);
                item_payMoney.setVisibility(View.GONE);//未支付的时候已支付金额不显示
                item_exitTime.setVisibility(View.GONE);
                item_exitImage.setVisibility(View.GONE);
                item_orderCreateTime.setVisibility(View.GONE);
                item_discount.setVisibility(View.VISIBLE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.GONE);
                item_sumMoney.setVisibility(View.GONE);
                break;
            case TYPE_PAY_ARREAR:
                //云平台欠费接口
                requestOrderDetail(billVo.orderId, true);

                item_payMoney.setVisibility(View.GONE);//去掉已支付金额
                item_havePayMoney.setVisibility(View.GONE);//隐藏已支付金额
                item_totalMoney.setVisibility(View.VISIBLE);//显示总金额
                item_discount.setVisibility(View.VISIBLE);
                item_payType.setVisibility(View.GONE);
                item_coupon.setVisibility(View.GONE);
                item_couponMoney.setVisibility(View.GONE);
                item_orderNo.setVisibility(View.VISIBLE);
                item_sumMoney.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Values of BillVo.pageType, compared in initData, onNewIntent, doPay and requestOrderDetail;
     * each value picks which fetch runs and which rows show.
     */
    public static final int TYPE_PAY_HAVE = 1;//已支付
    public static final int TYPE_PAY_NO = 2;//未支付
    public static final int TYPE_PAY_ARREAR = 3;//欠费
    public static final int TYPE_PAY_OTHER = 4;//其他

    /**
     * Bound to btn_pay. The guards reject the click before the dialog opens when the data the
     * payment request needs has not loaded. TYPE_PAY_HAVE passes both guards, but its dialog
     * choice matches no case, so nothing is sent.
     */
    @OnClick({R.id.btn_pay})
    public void doPay() {
        // parkRecordEntity stays null when the plate lookup returns an empty list or the id lookup
        // returns no value; the toast then reports the vehicle as not present.
        if ((billVo.pageType == TYPE_PAY_NO || billVo.pageType == TYPE_PAY_OTHER) && parkRecordEntity == null) {
            RToastUtil.showToastShort("车辆不在场");
            return;
        }
        // A debt payment needs payOrderId, unpaidAmount and plate from the loaded order.
        if (billVo.pageType == TYPE_PAY_ARREAR && orderEntity == null) {
            RToastUtil.showToastShort("订单数据错误");
            return;
        }

        // payType comes from the dialog, is passed unchanged into the request, and is compared
        // again in each request's onSuccess to pick the PayController entry point.
        dialogManager.showPayBottomDialog(new PayDialogManager.OnPayListener() {
            @Override
            public void onPayClickListener(int payType) {
                switch (billVo.pageType) {//重新支付
                    case TYPE_PAY_ARREAR:
                        requestOrderPay(payType);
                        break;
                    case TYPE_PAY_NO:
                    case TYPE_PAY_OTHER://内部停车支付需要传车牌
                        requestInnerPay(payType);
                        break;
                }
            }
        });
    }

    /**
     * Results other than RESULT_OK return early, so PayController.onActivityResult only ever
     * receives OK results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            //优惠选择
            case REQUEST_CORE_COUPON:
                // A new choice replaces the previous coupon. A missing extra keeps the previous
                // coupon and skips the fee recalculation.
                CouponEntity chosen = (CouponEntity) data.getSerializableExtra("data");
                if (chosen != null) {
                    couponEntity = chosen;
                    requestFee(couponEntity.couponRecordId);
                }
                break;
        }
        // Every OK result, including the coupon one, is also forwarded to PayController.
        PayController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks the amount due and writes it to both total views. It starts from the record's
     * totalUnPaidAmount; when feeEntity is set, it takes the fee's unpaidAmount instead and copies
     * the fee's totalAmount and paidAmount into the record. Example: totalUnPaidAmount 2000 and a
     * fee with unpaidAmount 1500 leave unpaidAmount at 1500, and both views show parsrMoney(1500)
     * followed by "元". Requires parkRecordEntity to be non-null.
     */
    private void calculateTotalMoney() {
        unpaidAmount = parkRecordEntity.totalUnPaidAmount;
        if (couponEntity != null) {//显示折扣后的金额，支持累计
            if (feeEntity != null) {
                // Writing into the record, not just into a view, is what makes requestInnerPay
                // send the recalculated total.
                parkRecordEntity.totalAmount = feeEntity.totalAmount;
                parkRecordEntity.paidAmount = feeEntity.paidAmount;
                unpaidAmount = feeEntity.unpaidAmount;

                item_coupon.setRight(StringUtil.parsrMoney(feeEntity.discountAmount) + "元");
            }
        }

        // Shows the record's own discountAmount, not the fee's; the fee's discount goes to
        // item_coupon above.
        item_couponMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.discountAmount) + "元");
        tv_totalMoney.setText(StringUtil.parsrMoney(unpaidAmount) + "元");
        tvTotal.setText(StringUtil.parsrMoney(unpaidAmount) + "元");

    }


    /**
     * Asks the server to price the current record with the given coupon. It dereferences
     * parkRecordEntity. The picker that leads here is launched only from the listener
     * requestAvaliableCouponList attaches after a record loads, so the record is set by then. A
     * success without a value keeps the previous fee and totals, and onComplete dismisses the
     * progress dialog either way.
     */
    private void requestFee(String couponId) {
        progressManager.show("正在重新计算费用");
        HttpManager.getInstance().getOrderApiService()
                .calculate(parkRecordEntity.parkId, parkRecordEntity.parkRecordId, parkRecordEntity.plate, couponId)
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
     * 获取可用优惠券
     */
    protected void requestAvaliableCouponList(final String parkId, String plate) {
        // A non-empty list shows the count and makes the right side open the picker. An empty or
        // missing list shows the no-coupon text and clears the listener, so a listener from an
        // earlier load does not remain. Failures are left to CommonCallback's own handling.
        HttpManager.getInstance().getUserApiService()
                .getUsableCouponList(parkId, plate)
                .enqueue(new CommonCallback<CommonResponse<List<CouponEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<CouponEntity>>> call, CommonResponse<List<CouponEntity>> response) {
                        if (response.value != null) {
                            if (response.value.size() != 0) {
                                item_coupon.setRight("可用优惠券(" + response.value.size() + ")");
                                item_coupon.setOnRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Park and plate come from parkRecordEntity at click time,
                                        // not from the parkId argument, so the picker follows the
                                        // most recently loaded record.
                                        CouponVo vo = new CouponVo();
                                        vo.parkId = parkRecordEntity.parkId;
                                        vo.plate = parkRecordEntity.plate;
                                        IntentManager.intentToCouponSelectActivity(REQUEST_CORE_COUPON, vo);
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
     * Pays a parking record and returns silently when there is none. It sends the record id, the
     * plate, the chosen coupon's couponRecordId (read from the initial empty CouponEntity when no
     * coupon was chosen), the possibly recalculated totalAmount, the coupon discount, the constant
     * 1, getAliDiscount() and unpaidAmount.
     */
    private void requestInnerPay(final int payType) {
        if (parkRecordEntity == null) {
            return;
        }
        progressManager.show("正在支付");
        // Stays 0 until requestFee has produced a fee; after that it is the fee's discountAmount.
        int couponAmount = 0;
        if (feeEntity != null) {
            couponAmount = feeEntity.discountAmount;
        }

        HttpManager.getInstance().getOrderApiService()
                .payInner(parkRecordEntity.parkRecordId, payType, parkRecordEntity.plate, couponEntity.couponRecordId, parkRecordEntity.totalAmount, couponAmount, 1, parkRecordEntity.getAliDiscount(), unpaidAmount)
                .enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
                        // The payType chosen in the dialog selects which PayController entry point
                        // receives orderParam; any other payType value starts no payment.
                        if (payType == 104) {
                            PayController.payAli(mActivity, response.value.orderParam, payCallback);
                        } else if (payType == 103) {
                            PayController.payWechat(mActivity, response.value.orderParam, payCallback);
                        } else if (payType == 105) {
                            // Started without payCallback, unlike the other three.
                            PayController.payCloudQuickPay(mActivity, response.value.orderParam);
                        } else if (payType == 106) {
                            PayController.ccbLong(mActivity, response.value.orderParam, payCallback);
                        }
                    }

                    @Override
                    public void onFail(Call<CommonResponse<PayEntity>> call, int code, String msg) {
                        // Base handling runs, the pay dialog closes and the record is fetched
                        // again by plate. On TYPE_PAY_NO pages this replaces the id-loaded record
                        // with the first record for billVo.plate.
                        if (code == 15) {
                            super.onFail(call, code, msg);
                            dialogManager.dismiss();
                            requestInnerParkRecord(billVo.plate);
                        } else if (code == 16) {
                            super.onFail(call, code, msg);
                            REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailActivity.class));
                            IntentManager.intentToMainActivity();
                        } else if (code == 27) {
                            dialogManager.dismiss();
                            new AlertDialog.Builder(BillDetailActivity.this).setTitle("提示").setMessage("订单详情有更新,点击查看最新订单").setCancelable(false).setPositiveButton("确定", (dialog, which) -> {
                                dialog.dismiss();
                                couponEntity = new CouponEntity();
                                feeEntity = null;
                                startActivity(new Intent(BillDetailActivity.this,BillDetailActivity.class));
                            }).create().show();
                        }else {
                            // Every other code gets only the base handling.
                            super.onFail(call, code, msg);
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
     * A null response value clears the record and leaves the rows as they were.
     */
    private void requestInnerRecordDetail(String parkRecordId) {//通过停车记录去查找
        progressManager.show("正在获取账单");
        HttpManager.getInstance().getParkApiService()
                .getInnerParkRecordDetail(parkRecordId)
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
     * Unlike the id lookup, an empty or missing list leaves parkRecordEntity unchanged, so a
     * record from an earlier load survives a refetch that finds nothing.
     */
    private void requestInnerParkRecord(String plate) {
        progressManager.show("正在获取账单");
        HttpManager.getInstance().getParkApiService()
                .getInnerParkRecordList(plate)
                .enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                        if (response.value != null && response.value.size() > 0) {
                            // When several records come back for the plate, only the first is
                            // used.
                            parkRecordEntity = response.value.get(0);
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
     * Fills the record rows, then the totals, the entry image handler, the arrears block and the
     * coupon row. The parameter shadows the field, so the listeners below capture the record
     * passed in. calculateTotalMoney runs before the parkType branch, so for parkType 0 the
     * record's discount overwrites any fee discount already written to item_coupon.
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
        // The row shows only for a positive getAliDiscount(): 0.5 shows it, while 0 or a negative
        // value hides it. Its text is set in every case.
        item_discount.setVisibility(parkRecordEntity.getAliDiscount().doubleValue() > 0.0 ? View.VISIBLE : View.GONE);
        item_discount.setRight("" + parkRecordEntity.getAliDiscount());
        calculateTotalMoney();

        // Opens the image list at index 0 when it has entries, otherwise the single entryImage.
        // The handler is set with setOnClickListener on the whole row, while requestOrderDetail
        // uses setOnRightClickListener.
        item_entryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parkRecordEntity.enterImageList != null && parkRecordEntity.enterImageList.size() > 0) {
                    imageWatcherManager.showImage(parkRecordEntity.enterImageList, 0);
                } else {
                    imageWatcherManager.showImage(parkRecordEntity.entryImage);
                }
            }
        });

        //欠费
        if (parkRecordEntity.unpaidAmount != parkRecordEntity.totalUnPaidAmount) {//显示总的
            // Reached when unpaidAmount differs from totalUnPaidAmount. With a positive
            // afterTotal, the block shows that amount and a row that opens the arrears screen for
            // the plate, but only when ButtonDelayUtil.isFastClick() returns true; otherwise the
            // block hides. Only intValue() is used, so an afterTotal of 12.9 is treated as 12.
            if (parkRecordEntity.afterTotal.intValue() > 0) {
                cv_3.setVisibility(View.VISIBLE);
                clv_arrears_money.setVisibility(View.VISIBLE);
                tv_arrears_money.setText("已累计欠费" + StringUtil.parsrMoney(parkRecordEntity.afterTotal.intValue()) + "元，需对全部欠费进行补缴方可离场");
                itemArrears.setLeft("欠费记录");
                itemArrears.setRight("查看");
                itemAfterMoney.setVisibility(View.VISIBLE);
                itemAfterMoney.setRight(StringUtil.parsrMoney(parkRecordEntity.afterTotal.intValue()) + "元");
                itemArrears.setOnClickListener(view -> {
                    if (ButtonDelayUtil.isFastClick()) {
                        IntentManager.intentToTradeArrearForInterceptActivity(parkRecordEntity.plate);
                    }
                });
            } else {
                clv_arrears_money.setVisibility(View.GONE);
                cv_3.setVisibility(View.GONE);
            }
        } else {//显示笔数
            // Equal amounts: the accumulated-amount text stays hidden. Only a positive afterCount
            // shows the block, as a count whose right text is recolored with color_FF413C and
            // whose right side opens the arrears list.
            clv_arrears_money.setVisibility(View.GONE);
            if (parkRecordEntity.afterCount > 0) {
                cv_3.setVisibility(View.VISIBLE);
                itemArrears.setLeft("欠费次数");
                itemArrears.setRight((parkRecordEntity.afterCount) + "次");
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

        // parkType 0 shows a fixed discount with no picker; any other value fetches the usable
        // coupons and may turn the row into the picker.
        if (parkRecordEntity.parkType == 0) {
            item_coupon.setRight(StringUtil.parsrMoney(parkRecordEntity.discountAmount) + "元");
        } else {
            requestAvaliableCouponList(parkRecordEntity.parkId, parkRecordEntity.plate);
        }
    }


    /**
     * Runs on the main thread and is sticky, so a matching sticky event posted before registration
     * is also delivered. WECHAT_PAY_SUCCESS and payResultSuccess both post ACTION_PAY_PARK_SUCCESS
     * and open the main screen. Cancel and failure only show a toast, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(REventAction action) {
        if (action instanceof PayAction) {
            if ("WECHAT_PAY_SUCCESS".equals(action.getType())) {
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailActivity.class));
                IntentManager.intentToMainActivity();
            }
        } else if (action instanceof PayResultAction) {
            switch (action.getType()) {
                case "payResultSuccess":
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailActivity.class));
                    IntentManager.intentToMainActivity();
                    break;
                case "payResultCancel":
                    RToastUtil.showToastShort("支付取消");
                    break;
                case "payResultFailed":
                    RToastUtil.showToastShort("支付失败");
                    break;
            }
        }
    }


    /**
     * Pays a debt order. It composes orderEntity.payOrderId into the id parameter and sends the
     * order's unpaidAmount and plate with the constant 1. orderEntity must be loaded; doPay checks
     * this for TYPE_PAY_ARREAR, the only page type routed here.
     */
    private void requestOrderPay(final int payType) {
        progressManager.show("正在支付");
        String id = StringUtil.composeArrayParam(orderEntity.payOrderId);
        HttpManager.getInstance().getOrderApiService()
                .payDebt(id, payType, orderEntity.unpaidAmount, orderEntity.plate, 1)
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
                    public void onFail(Call<CommonResponse<PayEntity>> call, int code, String msg) {
                        // Base handling runs first for every code. Code 15 closes the dialog and
                        // reloads the debt order; code 16 is handled as paid, the same as in
                        // requestInnerPay.
                        super.onFail(call, code, msg);
                        if (code == 15) {
                            dialogManager.dismiss();
                            requestOrderDetail(billVo.orderId, true);//里面去重新获取
                        } else if (code == 16) {
                            REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_PARK_SUCCESS", BillDetailActivity.class));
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
     * 订单详情
     *
     * @param id      两种id ，一种由欠费化来，一种来自orderId
     * @param isDebet 是否为欠费订单
     */
    private void requestOrderDetail(String id, boolean isDebet) {
        // Loads a debt order or a paid order into orderEntity and fills every order row, including
        // rows that initData or onNewIntent hid. A null value is still stored, and the method
        // returns before changing any row.
        progressManager.show("正在获取账单");

        Call<CommonResponse<OrderEntity>> call = isDebet ? HttpManager.getInstance()
                .getOrderApiService()
                .getDebtOrderDetail(id) : HttpManager.getInstance()
                .getOrderApiService()
                .getPayOrderDetail(id);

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
                item_totalMoney.setRight(StringUtil.parsrMoney(orderEntity.totalAmount) + "元");
                item_payType.setRight(PayController.transformResponsePayType(orderEntity.payType));
                item_shouldPayMoney.setRight(StringUtil.parsrMoney(orderEntity.unpaidAmount) + "元");
                item_havePayMoney.setRight(StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
                // Compares aliDiscount directly here, while record pages use
                // getAliDiscount().doubleValue(); a positive value shows the row.
                item_discount.setVisibility(orderEntity.aliDiscount > 0.0 ? View.VISIBLE : View.GONE);
                item_discount.setRight("" + orderEntity.aliDiscount);
                item_orderNo.setRight(StringUtil.formatOrderNo(orderEntity.payOrderId));
                item_sumMoney.setRight(StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
                tv_totalMoney.setText(StringUtil.parsrMoney(orderEntity.unpaidAmount) + "元");
                // TYPE_PAY_OTHER matches no branch and leaves tvTotal unchanged.
                if(billVo.pageType == TYPE_PAY_ARREAR){
                    tvTotal.setText(StringUtil.parsrMoney(orderEntity.unpaidAmount) + "元");
                }else if(billVo.pageType == TYPE_PAY_NO){
                    tvTotal.setText(StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
                }else if(billVo.pageType == TYPE_PAY_HAVE){
                    tvTotal.setText(StringUtil.parsrMoney(orderEntity.paidAmount) + "元");
                }
                item_payTime.setRight(orderEntity.paidTime);
                item_coupon.setLeft("优惠金额");
                item_coupon.setRight(StringUtil.parsrMoney(orderEntity.discountAmount) + "元");
                item_couponMoney.setRight(StringUtil.parsrMoney(orderEntity.discountAmount) + "元");

                // Tries the image list first, then the single image, then shows a no-entry-image
                // toast. It reads the orderEntity field at click time, so it always uses the
                // latest loaded order.
                item_entryImage.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderEntity.enterImageList != null && orderEntity.enterImageList.size() > 0) {
                            imageWatcherManager.showImage(orderEntity.enterImageList, 0);
                        } else if (!TextUtils.isEmpty(orderEntity.entryImage)) {
                            imageWatcherManager.showImage(orderEntity.entryImage);
                        } else {
                            RToastUtil.showToastShort("暂无入场图片");
                        }
                    }
                });


                item_exitImage.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderEntity.exitImageList != null && orderEntity.exitImageList.size() > 0) {
                            imageWatcherManager.showImage(orderEntity.exitImageList, 0);
                        } else if (!TextUtils.isEmpty(orderEntity.exitImage)) {
                            imageWatcherManager.showImage(orderEntity.exitImage);
                        } else {
                            //显示提示不一样
                            if (orderEntity.leave == 0) {
                                // With no exit image, the toast depends on leave: 0 and 1 get
                                // different messages, and any other value shows nothing.
                                RToastUtil.showToastShort("车辆在场，暂无出场图片");
                            }else if(orderEntity.leave == 1){
                                RToastUtil.showToastShort("车辆已被冲出场，暂无出场图片");
                            }
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    @Override
    protected String loadTitle() {
        return "账单详情";
    }

    /**
     * The image viewer gets the back press first. The activity closes only when handleBackPressed
     * returns false or when the viewer was never created.
     */
    @Override
    public void onBackPressed() {
        if (imageWatcherManager != null) {
            if (!imageWatcherManager.handleBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
