package com.jalvinor.app.http.entity;

import java.io.Serializable;

public class MonthCardBuyEntity implements Serializable {
    public String packageId;
    public String packageName;
    public int price; //总价
    /**
     * period is a code, not a count; for example, 2 means 3 months, 13 weeks or 90 days.
     */
    public int period; //周期数：年-月-周-天数  以下解释中对应的字段  1-1月-4周-30天 2-3月-13周-90天 3-6月-26周-180天 4-12月-52周-365天
    public String cardId;
    public int fixed; //0月租-不定点；1月租-定点
    public int cardType;
}
