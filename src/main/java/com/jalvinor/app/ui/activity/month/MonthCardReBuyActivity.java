/*
 * Reuses the purchase flow to open a card again from an existing one. After the parent sets up the
 * screen, this class changes the titles and icon, hides the berth row and fetches the card's
 * details by vo.cardId. The reply is turned into the package, park and vehicle selections that
 * doBuy checks. The matching rows are filled in before calculatePackageInfo recalculates the
 * package info. A null detail leaves those selections as they were, so doBuy still asks for any
 * that are missing.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.MonthCardDetailEntity;
import com.jalvinor.app.tengzhou.R;

import retrofit2.Call;

public class MonthCardReBuyActivity extends MonthCardOpenActivity {

    private MonthCardDetailEntity monthCardDetailEntity;

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle("重新开卡");
        tv_flag.setText("重新开卡");
        iv_icon.setImageResource(R.mipmap.monthcard_xufei_icon);
        tv_smallTitle1.setText(setSmallTitle("1 选择停车场"));
        tv_smallTitle2.setText(setSmallTitle("2 套餐信息"));
        // Hidden until the detail reply shows whether the park needs a berth.
        item_berthNo.setVisibility(View.GONE);
        requestDetail();
    }

    private void requestDetail() {
        HttpManager.getInstance().getMonthCardApiService().getCardDetail(vo.cardId).enqueue(new CommonCallback<CommonResponse<MonthCardDetailEntity>>() {

            @Override
            public void onSuccess(Call<CommonResponse<MonthCardDetailEntity>> call, @NonNull CommonResponse<MonthCardDetailEntity> response) {
                monthCardDetailEntity = response.value;
                // With no detail, nothing is preset and nothing is recalculated.
                if(monthCardDetailEntity ==null){
                    return;
                }
                monthCardBuyEntity=transformBuyEntity(monthCardDetailEntity);
                monthCardParkEntity=transformParkEntity(monthCardDetailEntity);
                vehicleEntity=transformVehicleEntity(monthCardDetailEntity);

                item_packageName.setRight(monthCardDetailEntity.packageName);
                item_parkName.setRight(monthCardDetailEntity.parkName);
                // A plate value containing a comma is not shown in the row, although vehicleEntity
                // is still set from the detail.
                if(!monthCardDetailEntity.plate.contains(",")){
                    item_plate.setRight(monthCardDetailEntity.plate);
                }
                // parkType 0 shows the berth row, matching how the parent treats park type 0.
                if(monthCardDetailEntity.parkType==0){
                    item_berthNo.setVisibility(View.VISIBLE);
                }else{
                    item_berthNo.setVisibility(View.GONE);

                }
                calculatePackageInfo();
            }
        });
    }

    @Override
    protected int initSubLayout() {
        return R.layout.layout_month_card_open;
    }
}
