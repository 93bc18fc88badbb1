/*
 * Holds one vehicle record as public fields and is Serializable so it can be passed whole.
 * getArrearOrders never returns null, and the noFeel code drives three derived getters: the flag,
 * its label and its color.
 */
package com.jalvinor.app.http.entity;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
* @描述 车辆信息
*/
public class VehicleEntity implements Serializable {
    /**
     * 车辆id
     * */
    public String userVehicleId;
    /**
     * 用户id
     * */
    public String userId;
    /**
     * 车架号
     * */
    public String vehicleIdentifyNumber;
    /**
     * 车牌
     * */
    public String plate;
    /**
     * 图片
     * */
    public String imageUrl;
    /**
     * 车牌颜色
     */
    public int plateColor;
    /**
     * 车主名字
     * */
    public String userName;
    /**
     * 车牌类型
     * 1小型车
     * 2大型车
     */
    public int carType;
    /**
     * 状态
     * 1启用
     * 2禁用
     */
    public int status;
    private List<ArrearOrderEntity> arrearOrders =new ArrayList<>();

    public List<ArrearOrderEntity> getArrearOrders() {
        // setArrearOrders can store null, so this replaces it lazily with an empty list and
        // callers can iterate without a null check.
        if(arrearOrders==null){
            arrearOrders=new ArrayList<>();
        }
        return arrearOrders;
    }

    public void setArrearOrders(List<ArrearOrderEntity> arrearOrders) {
        this.arrearOrders = arrearOrders;
    }

    public String launchSerialNumber;
    public String noFeel;//免密支付状态 01已开通

    public boolean isCCBEnable() {
        // Calling equals on the literal is null-safe, so a missing noFeel counts as not enabled.
        return "01".equals(noFeel);
    }

    public String getCCBSupportStateText(){
        return isCCBEnable() ? "已开通" : "未开通";
    }

    public int getCCBSupportStateColorResId(){
        // Returns a packed ARGB color int from Color.parseColor, not a resource id, so it belongs
        // where a color value is expected.
        return Color.parseColor(isCCBEnable()? "#77C485" : "#E28F57");
    }

    public boolean isSelect=false;//是否选中
}
