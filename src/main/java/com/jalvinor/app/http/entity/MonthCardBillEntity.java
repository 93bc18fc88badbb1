package com.jalvinor.app.http.entity;

/**
 * One month-card payment; price is in fen, so 1500 means 15.00.
 */
public class MonthCardBillEntity {
    public String packageId; //套餐ID
    public String paymentId; //订单ID
    public int price; //单价 以分为单位
    public String paidTime; //支付时间
    public String parkId; //停车场ID
    public String plate; //车牌号
    public String parkName; //停车场名称
    public String packageName; //套餐名称
    public String tradeNo; //对账单号
    public int tradeType; //记录类型1续费，2标记
    public int parkType; //停车场类型
    public int payType; //支付类型1：在线缴纳，2：线下现金，3：线下微信
}
