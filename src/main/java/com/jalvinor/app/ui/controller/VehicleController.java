/*
 * Builds the vehicle unbind confirmation dialog and maps vehicle status codes to display labels.
 */
package com.jalvinor.app.ui.controller;

import android.content.Context;
import android.view.View;

import com.jalvinor.app.ui.dialog.ConfirmDialog;

public class VehicleController {


    /**
     * The dialog is already shown when returned. ConfirmDialog's confirm button does not dismiss
     * by itself, so the supplied listener or the caller must dismiss it, while the left 取消 button
     * dismisses on its own.
     */
    public static ConfirmDialog unBindVehicle(Context context, View.OnClickListener onclickListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setRightText("确认解绑").setTitle("您确定要解绑车辆吗？")
                .setLeftText("取消")
                .setOnConfirmListener(onclickListener)
                .show();
        return dialog;
    }

    public static String transformVehicleStatus(int status) {

        String vehicleStatus = "";

        // 1 is 已认证, 0 is 审核中, 2 is 认证失败; anything else, e.g. 3 or -1, reads 未认证.
        switch (status) {
            case 1:
                vehicleStatus = "已认证";
                break;
            case 0:
                vehicleStatus = "审核中";
                break;
            case 2:
                vehicleStatus = "认证失败";
                break;
            default:
                vehicleStatus = "未认证";
        }


        return vehicleStatus;
    }
}
