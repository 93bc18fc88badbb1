/*
 * Serializable vehicle record: user vehicle id, plate and plate color, owner name, identification
 * and engine numbers, image URL and page type.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class VehicleVO implements Serializable {
    public String userVehicleId;
    public String plate;
    public int plateColor;
    public String ownerName; //所有人姓名
    public String carNo; //车辆识别代码
    public String engineNo;//发动机号
    public String imageUrl;
    public int pageType;

}
