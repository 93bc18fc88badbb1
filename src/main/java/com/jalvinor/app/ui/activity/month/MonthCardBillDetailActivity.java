/*
 * Shows one month-card payment: the payment id from the intent is sent to getBillDetail and the
 * response fills the rows. When the bill's parkType is 1, the park row gets an arrow and a click
 * that loads the package's applicable parks through getParkArea and lists their names in a dialog;
 * for other types the arrow is hidden and no click listener is set.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;

import butterknife.BindView;

import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardBillEntity;
import com.jalvinor.app.http.entity.MonthCardScopeEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.MonthController;
import com.jalvinor.app.ui.dialog.ContentDialog;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.util.StringUtil;

import java.util.List;

import retrofit2.Call;

public class MonthCardBillDetailActivity extends BaseTitleBarActivity {


    @BindView(R.id.item_orderNo)
    ItemView item_orderNo;
    @BindView(R.id.item_tradeType)
    ItemView item_tradeType;
    @BindView(R.id.item_payType)
    ItemView item_payType;
    @BindView(R.id.item_payMoney)
    ItemView item_payMoney;
    @BindView(R.id.item_payTime)
    ItemView item_payTime;
    @BindView(R.id.item_packageName)
    ItemView item_packageName;
    @BindView(R.id.item_parkName)
    ItemView item_parkName;
    @BindView(R.id.item_plate)
    ItemView item_plate;

    private String paymentId;
    private ProgressManager progressManager;

    @Override
    protected int initLyaout() {
        // Stored for requestBillDetail; the request is sent once, from initData.
        paymentId = getIntent().getStringExtra("paymentId");
        return R.layout.activity_month_card_bill_detail;
    }

    @Override
    protected void initData() {
        progressManager = new ProgressManager(mActivity);
        requestBillDetail();
    }

    private void requestBillDetail() {
        // Only onSuccess is overridden here; the rows stay empty until a response arrives.
        HttpManager.getInstance().getMonthCardApiService().getBillDetail(paymentId).enqueue(new CommonCallback<CommonResponse<MonthCardBillEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<MonthCardBillEntity>> call, CommonResponse<MonthCardBillEntity> response) {
                final MonthCardBillEntity entity = response.value;
                item_orderNo.setRight(entity.tradeNo);
                item_payMoney.setRight(StringUtil.parsrMoney(entity.price)+"元");
                item_payTime.setRight(entity.paidTime);
                item_plate.setRight(entity.plate);
                item_payType.setRight(transformPayType(entity.payType));
                item_tradeType.setRight(MonthController.transformMonthCardTradeType(entity.tradeType));
                item_packageName.setRight(entity.packageName);
                // Only parkType 1 enables the area lookup; the listener keeps the final entity so
                // it can pass its packageId.
                if(entity.parkType ==1){
                    item_parkName.setHideRightImage(false);
                    item_parkName.setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestParkArea(entity.packageId);
                        }
                    });
                }else{
                    item_parkName.setHideRightImage(true);
                }
                // The name is set in both branches; only the arrow and the listener depend on
                // parkType.
                item_parkName.setRight(entity.parkName);

            }
        });
    }
    private  void requestParkArea(String packageId){
        // The progress shown here is dismissed in onComplete rather than onSuccess, so the early
        // return on a null value still closes it.
        progressManager.show("");
        HttpManager.getInstance().getMonthCardApiService().getParkArea(packageId).enqueue(new CommonCallback<CommonResponse<List<MonthCardScopeEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<MonthCardScopeEntity>>> call, CommonResponse<List<MonthCardScopeEntity>> response) {
                if(response.value == null)return;
                showScopeDialog(response.value);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }
    private void showScopeDialog(List<MonthCardScopeEntity> list){
        // Joins names with commas and no spaces, so parks A, B and C give "A,B,C"; an empty list
        // gives empty dialog content.
        StringBuilder sb = new StringBuilder();
        for(int i =0 ;i < list.size();i++){
            MonthCardScopeEntity entity = list.get(i);
            if(i==0){
                sb.append(entity.name);
            }else{
                sb.append(",").append(entity.name);
            }
        }
        new ContentDialog(mActivity).setTitle("适用车场").setContent(sb.toString()).show();

    }

    /**
     * Maps payment codes 1 to 6 and 9 to display names; any other code, such as 7 or 8, yields an
     * empty string and so an empty row.
     */
    private  String transformPayType(int type){
        if(type ==1){
            return "微信";
        }else if(type ==2){
            return "支付宝";
        }else if(type ==3){
            return "银行转账";
        }else if(type ==4){
            return "现金";
        }else if(type==5){
            return "其他";
        }else if(type ==6){
            return "银联支付";
        }else if(type ==9){
            return  "龙支付";
        }
        return "";
    }


    @Override
    protected String loadTitle() {
        return "账单详情";
    }
}
