/*
 * Full detail of one monthly card purchase: package, park and space, plate, validity dates,
 * payment record and the type codes noted on the fields. Dates and times are plain strings, and
 * price is an int.
 */
package com.jalvinor.app.http.entity;

public class MonthCardDetailEntity {
    public String packageName;
    public String packageId;
    //0月租-不定点；1月租-定点
    public int fixed;
    public String parkName;
    public String paymentId;
    //周期数 1-1月-4周-30天 2-3月-13周-90天 3-6月-26周-180天 4-12月-52周-365天
    public int period;
    public String plate;
    public String parkId;
    public String spaceId;
    public String spaceCode;

    public String startDate;
    public String endDate;
    public String paidTime;
    public int price;
    public String tradeNo;
    public int tradeType;
    public int parkType;
    //支付类型1：在线缴纳，2：线下现金，3：线下微信
    public int payType;
    //1个人车;2合同车
    public int carType;

}
