package com.jalvinor.app.http.entity;

import java.io.Serializable;

/**
* @描述 无牌车入场提醒消息
*/
public class WTMessageEntity implements Serializable {
    public String id;//id
    public String plate ;//车牌号
    public int handleStatus;//处理状态 0-未处理 1-处理中 2-已完成
    public String plateColor ;//车牌颜色
    /**
     * deleted and carType are held as strings, so compare them with "1", not 1.
     */
    public String deleted ;//软删除标志：0-否 1-是
    public String carType ;//车辆属性1小型车2大型车
    public String enterTime ;//进场时间
    public String handler ;//处理人
    public String handleTime ;//处理时间
    public String parkId ;//泊位id
    public String rsource ;//来源(1=微信，2=支付宝，3=安卓，4=IOS)
}
