/*
 * Serializable coupon record that ties a coupon to a park and plate, with its type, value and
 * usable window. All dates and times are kept as strings.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;

public class CouponEntity implements Serializable {
    public String couponRecordId;
    public String parkId;
    public String parkName;
    public String plate;
    //1满减；2折扣；3免费时长；4月租
    public int couponType;
    public String couponName;
    //    满减：金额 单位分
    //    免费时长：时长 单位分钟
    //    折扣：折扣 80即为打8折
    public int couponValue;
    public String effectiveDate;
    public String usableStartTime;
    public String usableEndTime;
}
