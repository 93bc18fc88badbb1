package com.jalvinor.app.http.entity;

public class MonthCardEntity {
    public String packageId; //套餐ID
    public String cardId;
    public String startDate; //开始时间
    public String endDate; //结束时间
    public String packageName; //套餐名称
    public int cardType;
    public String paymentId; //订单ID
    public String parkId; //停车场ID
    public int parkType; //停车场类型
    public int period; //周期数 1-1月-4周-30天 2-3月-13周-90天 3-6月-26周-180天 4-12月-52周-365天
    public String plate; //车牌号
    /**
     * Here price is the total, while in MonthCardBillEntity price is a unit price in fen.
     */
    public int price; //总价
    public int status; //-1:"已失效",0:"待生效",1:"月租生效中",2:"欠费"
}
