/*
 * Renews an existing month card by reusing the base open-card screen. requestDetail loads the
 * card's current detail, fills the read-only rows, converts the detail into the buy, berth and
 * park entities the base class works with, and sets the new start date to the day after the
 * current end date. Tapping buy opens a pay-type chooser, and requestBuy posts the renewal and
 * hands the returned order parameters to the matching PayController method. The success path sends
 * a month-pay success event, opens the user's month-card list and closes this screen. It starts
 * from onMessageEvent or from error code 16 in requestBuy.
 */
package com.jalvinor.app.ui.activity.month;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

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
import com.jalvinor.app.http.entity.MonthCardDetailEntity;
import com.jalvinor.app.http.entity.MonthCardScopeEntity;
import com.jalvinor.app.http.entity.PayEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.controller.ParkController;
import com.jalvinor.app.ui.controller.PayController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.dialog.ContentDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.PayDialogManager;
import com.jalvinor.app.util.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 月卡续费
 */
@RBindEventBus
public class MonthCardRenewalActivity extends MonthCardBaseOpenActivity {

    @Override
    protected int initSubLayout() {
        return R.layout.layout_month_card_renewal;
    }

    private String titlePark=" 选择停车场";
    private String titleMonthCard=" 选择月卡套餐";
    private String titlePlate=" 选择车牌号";
    private PayDialogManager payDialogManager;
    /**
     * Null until requestDetail succeeds with a value. The auth-area tap, doBuy and requestBuy all
     * rely on it, so it serves as the loaded flag.
     */
    private MonthCardDetailEntity monthCardDetailEntity;

    @Override
    protected void initData() {
        super.initData();
        // Created before any click handler can fire, so doBuy and payCallback always find it set.
        payDialogManager=new PayDialogManager(mActivity);
        //设置选项不可以点击能查看
        item_berthNo.setHideRightImage(true);
        item_packageName.setHideRightImage(true);
        item_parkName.setHideRightImage(true);
        item_plate.setHideRightImage(true);
        item_avaliableTime.setHideRightImage(true);
        item_authArea.setHideRightImage(true);

        titleBar.setTitle("套餐续费");
        tv_flag.setText("套餐续费");
        iv_icon.setImageResource(R.mipmap.monthcard_xufei_icon);

        tv_smallTitle1.setText(setSmallTitle("1 套餐信息"));
        tv_smallTitle2.setText(setSmallTitle("2 套餐续费"));

        item_authArea.setRight("点击查看");
        // Reads packageId and parkType from the detail loaded by requestDetail, so a tap does
        // nothing until that request has returned a value.
        item_authArea.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (monthCardDetailEntity==null) return;
                requestParkArea(monthCardDetailEntity.packageId,monthCardDetailEntity.parkType);
            }
        });

        // Requested last, after every row and listener is configured, so the success callback
        // writes into views that are ready.
        requestDetail();
    }

    private void requestDetail(){

        //请求一套数据
        HttpManager.getInstance().getMonthCardApiService()
                .getCardDetail(vo.cardId)
                .enqueue(new CommonCallback<CommonResponse<MonthCardDetailEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<MonthCardDetailEntity>> call, CommonResponse<MonthCardDetailEntity> response) {

                        // Assigned even when the value is null, so an empty response leaves every
                        // guard on this field returning early.
                        monthCardDetailEntity=response.value;
                        if (monthCardDetailEntity==null) return;

                        //set购买数据
                        monthCardBuyEntity = transformBuyEntity(monthCardDetailEntity);
                        // requestBuy later reads parkSpaceId from this entity and sends an empty
                        // string when it is null.
                        parkBerthEntity = transformParkBerthEntity(monthCardDetailEntity);
                        monthCardParkEntity=transformParkEntity(monthCardDetailEntity);

                        //界面
                        item_packageName.setRight(monthCardDetailEntity.packageName);
                        item_parkName.setRight(monthCardDetailEntity.parkName);
                        item_plate.setRight(monthCardDetailEntity.plate);

                        //生效日期:下一天
                        mStartDate=DateUtil.getNextDay(monthCardDetailEntity.endDate,"yyyy-MM-dd");

                        // parkType 0 shows the berth row with the space code. Any other value
                        // hides that row.
                        if (monthCardDetailEntity.parkType==0){
                            item_berthNo.setVisibility(View.VISIBLE);
                            item_berthNo.setRight(parkBerthEntity.parkSpaceCode);

                        }else{
                            item_berthNo.setVisibility(View.GONE);
                        }

                        // Called only after mStartDate is assigned, so anything it derives from
                        // the start date uses the renewal date.
                        calculatePackageInfo();

                        //标题
                        if (monthCardDetailEntity.parkType==0){
                            item_authArea.setLeft("授权区域");
                        }else{
                            item_authArea.setLeft("适用车场");
                        }

                    }
                });

    }

    /**
     * Opens the payment chooser, and the chosen pay type goes straight to requestBuy. Until the
     * card's detail has loaded there is nothing to renew, so a tap does nothing.
     */
    @OnClick(R.id.btn_buy)
    public void doBuy(){
        if (monthCardDetailEntity==null) return;
        //选择支付
        payDialogManager.showPayBottomDialog(new PayDialogManager.OnPayListener() {
            @Override
            public void onPayClickListener(int payType) {
                requestBuy(payType);
            }
        });
    }

    /**
     * Shows a progress dialog, posts the renewal and dispatches the returned order on payType. The
     * progress dialog is closed in onComplete.
     */
    protected void requestBuy(final int payType){

        progressManager.show("正在获取支付信息");

        // cardId comes from vo. The plate comes from the loaded detail, so a tap before
        // requestDetail succeeds is stopped by doBuy's guard.
        String cardId=vo.cardId;
        String plate=monthCardDetailEntity.plate;
        // The phone comes from the signed-in user at buy time, not from the card detail.
        String phone= UserController.getUserInfo().mobile;
        // mAmount and mEndDate are sent as they stand when the user taps pay. Neither is assigned
        // in this class.
        int canReqAmount=mAmount;
        //parkSpaceId
        String parkSpaceId="";
        if (parkBerthEntity!=null){
            parkSpaceId=parkBerthEntity.parkSpaceId;
        }

        HttpManager.getInstance().getMonthCardApiService()
                .cardRenew(
                        cardId,
                        plate,
                        phone,
                        mStartDate,
                        mEndDate,
                        payType,
                        1,
                        canReqAmount,
                        parkSpaceId,
                        1)
                .enqueue(new CommonCallback<CommonResponse<PayEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PayEntity>> call, CommonResponse<PayEntity> response) {

                        // Only pay types 104, 103, 105 and 106 start a payment. Any other value
                        // leaves the dialog and screen unchanged.
                        if (payType==104){
                            //阿里
                            PayController.payAli(mActivity, response.value.orderParam, payCallback);
                        }else if (payType==103){
                            //微信
                            PayController.payWechat(mActivity, response.value.orderParam, payCallback);
                        }else if (payType==105){
                            //云闪付
                            PayController.payCloudQuickPay(mActivity, response.value.orderParam);
                        }else if (payType==106) {
                            //建行
                            PayController.ccbLong(mActivity, response.value.orderParam, payCallback);
                        }

                    }
                    @Override
                    public void onFail(Call<CommonResponse<PayEntity>> call, int code, String error) {
                        super.onFail(call, code, error);

                        // Error code 16 runs the same three steps as the success cases in
                        // onMessageEvent: send the month-pay success event, open the month-card
                        // list, and finish.
                        if (code==16){
                            REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_MONTH_SUCCESS",null));
                            IntentManager.intentToMonthCardMineActivity();
                            finish();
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
     * Shared by the payAli, payWechat and ccbLong branches. Success only closes the pay dialog and
     * shows a toast. This screen is left open, and onMessageEvent is where the success path
     * finishes it.
     */
    private PayController.PayCallback payCallback =new PayController.PayCallback() {
        @Override
        public void onSuccess() {

            payDialogManager.dismiss();
            RToastUtil.showToastShort("支付成功");

        }

        @Override
        public void onFailed(String msg) {
            RToastUtil.showToast(mActivity,msg,Toast.LENGTH_LONG);
        }
    };

    /**
     * Fetches the package's scope list and shows it in a dialog titled by parkType. A null list
     * shows no dialog, but the progress dialog still closes in onComplete.
     */
    private void requestParkArea( String packageId, final int parkType){
        progressManager.show("");
        HttpManager.getInstance().getMonthCardApiService().getParkArea(packageId).enqueue(new CommonCallback<CommonResponse<List<MonthCardScopeEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardScopeEntity>>> call, CommonResponse<List<MonthCardScopeEntity>> response) {

                if (response.value==null) return;
                showScopeDialog(response.value,parkType);

            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });

    }

    /**
     * Joins the scope names with commas and no spaces. For example, names A, B and C become
     * "A,B,C". An empty list gives an empty dialog body.
     */
    private void showScopeDialog(List<MonthCardScopeEntity> data, int parkType) {

        StringBuilder stringBuilder=new StringBuilder();
        for (int i=0;i<data.size();i++){
            MonthCardScopeEntity entity=data.get(i);
            if (i!=0){
                stringBuilder.append(",");
            }
            stringBuilder.append(entity.name);
        }

        new ContentDialog(mActivity)
                .setTitle(ParkController.showDialogTitleByParkType(parkType))
                .setContent(stringBuilder.toString())
                .show();

    }

    /**
     * Sticky and on the main thread, so the last matching event posted before this screen
     * subscribed is still delivered. A PayAction of type WECHAT_PAY_SUCCESS and a PayResultAction
     * of payResultSuccess both run the success sequence. Cancel and failure only show a toast and
     * keep the screen open. Other types are ignored.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction messageEvent) {
        if (messageEvent instanceof PayAction){
            if ("WECHAT_PAY_SUCCESS".equals(messageEvent.getType())){
                REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_MONTH_SUCCESS",null));
                IntentManager.intentToMonthCardMineActivity();
                finish();
            }
        }else if (messageEvent instanceof PayResultAction){

            switch (messageEvent.getType()){
                case "payResultSuccess":
                    REventBusManager.getInstance().sendMessage(new PayAction("ACTION_PAY_MONTH_SUCCESS",null));
                    IntentManager.intentToMonthCardMineActivity();
                    finish();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to PayController after the base class handles it.
        PayController.onActivityResult(requestCode, resultCode, data);
    }
}
