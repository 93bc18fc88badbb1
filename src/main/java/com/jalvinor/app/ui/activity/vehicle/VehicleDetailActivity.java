/*
 * Shows one vehicle's details from the VehicleEntity passed as "vo" and offers actions based on
 * its review status. In the status switches, 0 is under review, 1 approved and 2 failed. initData
 * fills the info rows and licence image, and initReviewState picks the header icon or unbind link.
 * On failure a re-auth button opens the add-car screen with a VehicleVO copied from the entity.
 * Unbinding asks through a confirm dialog, deletes the car on the server, posts
 * ACTION_VEHICLE_UPDATE on the event bus and finishes.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.image.RImageManager;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.ViewPicActivity;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.controller.VehicleController;
import com.jalvinor.app.ui.dialog.ConfirmDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.ui.vo.VehicleVO;

import retrofit2.Call;

/**
 * 车辆详情Ac
 */
public class VehicleDetailActivity extends BaseTitleBarActivity {

    /**
     * Header status icon, shown only for status 0 and 2.
     */
    @BindView(R.id.ivReviewState)
    ImageView ivReviewState;

    /**
     * Unbind link, shown only when status is 1.
     */
    @BindView(R.id.tvUnbundle)
    TextView tvUnbundle;

    @BindView(R.id.item_plate)
    ItemView item_plate;

    @BindView(R.id.item_owner)
    ItemView item_owner;

    @BindView(R.id.item_carNo)
    ItemView item_carNo;

    @BindView(R.id.item_engineNo)
    ItemView item_engineNo;

    @BindView(R.id.iv_drivingImage)
    ImageView iv_drivingImage;

    /**
     * Starts GONE in initData; the status switch only swaps its drawable.
     */
    @BindView(R.id.iv_authState)
    ImageView iv_authState;

    /**
     * Made visible only for status 2; otherwise its visibility is whatever the layout sets.
     */
    @BindView(R.id.btn_reAuth)
    Button btn_reAuth;

    /**
     * Kept so the delete callback can dismiss the dialog that asked for confirmation.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Source of every displayed value, status check and request id on this screen.
     */
    private VehicleEntity vehicleEntity;

    @Override
    protected int initLyaout() {
        // Read before the layout is returned so initData can use it.
        vehicleEntity = (VehicleEntity) getIntent().getSerializableExtra("vo");
        return R.layout.activity_car_detail;
    }

    @Override
    protected void initData() {
        // Header state is settled before the rows and image are filled.
        initReviewState();
        item_plate.setRight(vehicleEntity.plate);
        item_owner.setRight(vehicleEntity.userName);
        item_carNo.setRight(vehicleEntity.vehicleIdentifyNumber);
        item_engineNo.setRight(vehicleEntity.launchSerialNumber);
        RImageManager.loadImage(mActivity, vehicleEntity.imageUrl, iv_drivingImage);
        //等待审核不会显示
        iv_authState.setVisibility(View.GONE);
        // Only statuses 0 and 2 act here; 1 or any other value leaves the re-auth button
        // untouched.
        switch (vehicleEntity.status) {
            case 0: //正在审核
                iv_authState.setImageResource(R.mipmap.car_detail_authing);
                break;
            case 2: //审核失败
                iv_authState.setImageResource(R.mipmap.car_detail_auth_fail);
                btn_reAuth.setVisibility(View.VISIBLE);
                btn_reAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //重新认证
                        VehicleVO vehicleVO = new VehicleVO();
                        // Field names differ between the two types: vehicleIdentifyNumber becomes
                        // carNo, launchSerialNumber engineNo and userName ownerName.
                        vehicleVO.plate = vehicleEntity.plate;
                        vehicleVO.plateColor = vehicleEntity.plateColor;
                        vehicleVO.carNo = vehicleEntity.vehicleIdentifyNumber;
                        vehicleVO.ownerName = vehicleEntity.userName;
                        vehicleVO.engineNo = vehicleEntity.launchSerialNumber;
                        vehicleVO.userVehicleId = vehicleEntity.userVehicleId;
                        vehicleVO.imageUrl = vehicleEntity.imageUrl;
                        // TYPE_REAUTH marks this as a re-authentication rather than a new one.
                        vehicleVO.pageType = VehicleAuthActivity.TYPE_REAUTH;
                        // This detail screen stays open underneath the add-car screen.
                        IntentManager.intentToAddCarActivity(vehicleVO);
                    }
                });
                break;
        }
    }

    //初始化reviewView,tipView
    private void initReviewState() {
        // Both are hidden first, so any status other than 0, 1 or 2 shows neither.
        ivReviewState.setVisibility(View.GONE);
        tvUnbundle.setVisibility(View.GONE);
        switch (vehicleEntity.status) {
            case 0:
                ivReviewState.setVisibility(View.VISIBLE);
                ivReviewState.setImageResource(R.mipmap.car_detail_authing);
                break;
            case 1: //审核通过,显示解绑
                tvUnbundle.setVisibility(View.VISIBLE);
                break;
            case 2: //审核失败
                ivReviewState.setVisibility(View.VISIBLE);
                ivReviewState.setImageResource(R.mipmap.car_detail_auth_fail);
                break;
        }
    }

    @OnClick(R.id.tvUnbundle)
    public void onUnbundle() {
        // The returned dialog is stored before any tap can happen, so confirmDialog is set when
        // the delete succeeds.
        confirmDialog = VehicleController.unBindVehicle(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HttpManager.getInstance().getUserApiService()
                        .deleteCar(vehicleEntity.userVehicleId)
                        .enqueue(new CommonCallback<CommonResponse>() {
                            @Override
                            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                                // On success the dialog closes and ACTION_VEHICLE_UPDATE is posted
                                // with no payload so listeners can refresh; then this screen
                                // finishes.
                                confirmDialog.dismiss();
                                REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
                                finish();
                            }
                        });
            }
        });
    }

    @OnClick(R.id.tvViewPic)
    public void onViewPhoto() {
        // Opens the full-size viewer with the licence image URL under the "photoUrl" key.
        Intent intent = new Intent(getBaseContext(), ViewPicActivity.class);
        intent.putExtra("photoUrl", vehicleEntity.imageUrl);
        startActivity(intent);
    }

    @Override
    protected String loadTitle() {
        return "车辆详情";
    }

    /**
     * Puts the same confirm-then-delete flow as onUnbundle behind a title-bar right-hand text
     * action.
     */
    private void initTitleBar() {
        titleBar.setRightText("解绑车辆", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog = VehicleController.unBindVehicle(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HttpManager.getInstance().getUserApiService()
                                .deleteCar(vehicleEntity.userVehicleId)
                                .enqueue(new CommonCallback<CommonResponse>() {
                                    @Override
                                    public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                                        confirmDialog.dismiss();
                                        REventBusManager.getInstance().sendMessage(new VehicleAction("ACTION_VEHICLE_UPDATE", null));
                                        finish();
                                    }
                                });
                    }
                });
            }
        });
    }


}
