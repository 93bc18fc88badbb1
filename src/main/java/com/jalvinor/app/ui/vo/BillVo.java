/*
 * Serializable bill data: public plate, record, order and type fields, plus a private
 * VehicleEntity reached only through its getter and setter.
 */
package com.jalvinor.app.ui.vo;

import com.jalvinor.app.http.entity.VehicleEntity;

import java.io.Serializable;

public class BillVo implements Serializable {
    public int type;
    public String plate;//车牌号
    public String parkRecordId;//记录
    public String orderId;//订单号
    public int pageType;
    private VehicleEntity vehicleEntity;

    public VehicleEntity getVehicleEntity() {
        return vehicleEntity;
    }

    public void setVehicleEntity(VehicleEntity vehicleEntity) {
        this.vehicleEntity = vehicleEntity;
    }
}
