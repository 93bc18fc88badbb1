/*
 * Runs the purchase of a new month card. The shared base screen supplies the park, package, plate
 * and berth pickers; this class adds a start-date picker, checks the selections, shows a
 * pay-method sheet and sends a cardBuy request. The order parameters in the reply go to the
 * payment channel that matches the chosen pay type. Results come back through payCallback, through
 * server error codes or as event-bus events. Every success path broadcasts
 * ACTION_PAY_MONTH_SUCCESS, opens the my-month-card screen and finishes this activity. Subclasses
 * reuse the whole flow with preset selections.
 */
package com.jalvinor.app.ui.activity.month;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RDateUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.PayAction;
import com.jalvinor.app.event.action.PayResultAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardParkEntity;
import com.jalvinor.app.http.entity.PayEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PayDialogManager;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class MonthCardOpenActivity extends MonthCardBaseOpenActivity {

    /**
     * The picker's initial date comes from the year, month and day read here. Picking a date
     * changes ca but not these three fields, so the picker always reopens at the date the activity
     * was created.
     */
    Calendar ca = Calendar.getInstance();
    int mYear = ca.get(Calendar.YEAR);
    int mMonth = ca.get(Calendar.MONTH);
    int mDay = ca.get(Calendar.DAY_OF_MONTH);

    private PayDialogManager payDialogManager;


    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("新增月卡");
        tv_flag.setText("新增月卡");
        iv_icon.setImageResource(R.mipmap.month_card_add_icon);

        tv_smallTitle1.setText(setSmallTitle("1 选择停车场"));
        tv_smallTitle2.setText(setSmallTitle("2 选择月卡套餐"));
        tv_smallTitle3.setText(setSmallTitle("3 选择车牌号"));

        item_avaliableTime.setHideRightImage(true);
        initPlateListener();
        initBerthNoListener();
        initCardTypeListener();
        initParkNameListener();

        payDialogManager = new PayDialogManager(mActivity);
        // bt_start opens the picker for the card's start date.
        findViewById(R.id.bt_start).setOnClickListener(view -> show());
    }

    private void show() {
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // DatePickerDialog gives a zero-based month, the same as Calendar.set. A month index
            // of 2 therefore becomes "03" in the yyyy-MM-dd string saved to mStartDate.
            ca.set(year, month, dayOfMonth);
            mStartDate = RDateUtil.getTimeByTimemillis(ca.getTime().getTime(), "yyyy-MM-dd");
            item_avaliableTime.setRight(mStartDate);
            // Package info is recalculated only when a package is already chosen. With no package,
            // the date is only stored and shown.
            if (monthCardBuyEntity != null) calculatePackageInfo();
        }, mYear, mMonth, mDay).show();
    }

    @Override
    protected void onParkResult(MonthCardParkEntity item) {
        visibleItemBerthNo();
    }

    protected void visibleItemBerthNo(){
        // Parks of type 0 show the berth row. doBuy requires a berth for the same type, so the two
        // checks must stay in step.
        if(monthCardParkEntity.type==0){
            item_berthNo.setVisibility(View.VISIBLE);
        }else{
            item_berthNo.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.btn_buy)
    public void doBuy() {
        // The checks run in screen order: park, package, plate, then berth. The first missing
        // choice is toasted and stops the purchase, and the pay sheet opens only when every
        // required choice is set.
        if (monthCardParkEntity == null) {
            RToastUtil.showToastShort("请选择车场");
            return;
        }
        if (monthCardBuyEntity == null) {
            RToastUtil.showToastShort("请选择月卡套餐");
            return;
        }
        if (vehicleEntity == null) {
            RToastUtil.showToastShort("请选择车牌号");
            return;
        }
        if(monthCardParkEntity.type==0){
            if(parkBerthEntity==null){
                RToastUtil.showToastShort("请选择车位号");
                return;
            }
        }
        payDialogManager.showPayBottomDialog(new PayDialogManager.OnPayListener() {
            @Override
            public void onPayClickListener(int payType) {
                requestBuy(payType);
            }
        });
    }

    /**
     * Collects the selected ids, the user's mobile number and the computed mAmount, then posts
     * cardBuy for the range mStartDate to mEndDate with the chosen payType. The progress indicator
     * shown at the start is dismissed in onComplete.
     */
    protected void requestBuy(int payType) {

        progressManager.show("正在获取支付信息");

        String packageId = monthCardBuyEntity.packageId;
        String plate = vehicleEntity.plate;
        String parkId = monthCardParkEntity.parkId;
        String mobile = UserController.getUserInfo().mobile;
        int amount = mAmount;
        // Stays null unless a berth was picked.
        String parkSpaceId = null;
        if(parkBerthEntity!=null){
            parkSpaceId = parkBerthEntity.parkSpaceId;
        }

        HttpManager.getInstance().getMonthCardApiService().cardBuy(packageId, plate, parkId, mobile, mStartDate, mEndDate, payType,
                1, amount,parkSpaceId,1).enqueue(new CommonCallback<CommonResponse<PayEntity>>() {

            @Override
            public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {
                // 104 Alipay, 103 WeChat, 105 cloud quick pay, 106 CCB
                if (payType == 104) {
                    // A payType that matches none of these branches makes no payment call; only
                    // the progress indicator is dismissed.
                    PayController.payAli(mActivity, response.value.orderParam, payCallback);
                } else if (payType == 103) {
                    PayController.payWechat(mActivity, response.value.orderParam, payCallback);
                } else if (payType == 105) {
                    // This channel is the only one given no payCallback.
                    PayController.payCloudQuickPay(mActivity, response.value.orderParam);
                }else if (payType == 106) {
                    PayController.ccbLong(mActivity, response.value.orderParam,payCallback);
                }
            }

            @Override
            public void onFail(Call<CommonResponse<PayEntity>> call, int code, String errorMsg) {
                super.onFail(call, code, errorMsg);
                // Error code 16 is treated like a completed payment and runs the same broadcast,
                // navigate and finish steps as the success events. Code 26 clears the berth,
                // package, park and plate choices and closes the pay sheet, so the user must
                // choose again. Other codes get only the base class handling.
                if (code == 16) {
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_MONTH_SUCCESS", null));
                    IntentManager.intentToMonthCardMineActivity();
                    finish();
                } else if (code == 26) {
                    resetBertNo();
                    resetPackageInfo();
                    resetParkInfo();
                    resetPlateInfo();
                    payDialogManager.dismiss();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to PayController.
        PayController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On success this only closes the pay sheet and shows a toast; leaving the screen is left to
     * the event handler. On failure the error text is shown as a long toast and the selections are
     * kept, so the user can retry.
     */
    private PayController.PayCallback payCallback = new PayController.PayCallback() {
        @Override
        public void onSuccess() {
            payDialogManager.dismiss();
            RToastUtil.showToastShort("支付成功");
        }

        @Override
        public void onFailed(String errorMsg) {
            RToastUtil.showToast(mActivity, errorMsg, Toast.LENGTH_LONG);
        }
    };

    /**
     * The subscription is sticky and runs on the main thread, so a matching event posted before
     * this activity subscribed is still delivered to it. A WECHAT_PAY_SUCCESS PayAction and
     * payResultSuccess both run the success sequence. Failure and cancel only show a toast, and
     * other action types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(REventAction action) {
        if (action instanceof PayAction) {
            if ("WECHAT_PAY_SUCCESS".equals(action.getType())) {
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_MONTH_SUCCESS", null));
                IntentManager.intentToMonthCardMineActivity();
                finish();
            }
        } else if (action instanceof PayResultAction) {
            switch (action.getType()) {
                case "payResultSuccess":
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_MONTH_SUCCESS", null));
                    IntentManager.intentToMonthCardMineActivity();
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
    protected int initSubLayout() {
        // The base open screen inflates this layout as its variable part.
        return R.layout.layout_month_card_open;
    }

}
