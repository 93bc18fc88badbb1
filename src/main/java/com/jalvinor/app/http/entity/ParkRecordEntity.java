/*
 * Parking record with times, images, amounts, park and plate data. Its getters turn a missing
 * aliDiscount into 0 and a missing or "null" time into an empty string.
 */
package com.jalvinor.app.http.entity;

import java.util.List;

public class ParkRecordEntity {
    /**
     * Boxed, so a missing value stays null in the field; read it through getAliDiscount, which
     * returns 0.0 instead.
     */
    private Double aliDiscount;

    public int parkType;

    public Double getAliDiscount() {
        return aliDiscount == null ? 0D : aliDiscount;
    }

    public void setAliDiscount(Double aliDiscount) {
        this.aliDiscount = aliDiscount;
    }

    public String parkRecordId;
    public String parkId;
    public String parkName;
    public String plate;

    public String entryTime;
    public String exitTime;

    public String getEntryTime() {
        // Null and the literal text "null" both give an empty string. getExitTime below does the
        // same, unlike OrderEntity, which shows "/".
        if (entryTime == null || "null".equals(entryTime)) {
            return "";
        }

        return entryTime;
    }

    public String getExitTime() {
        if (exitTime == null || "null".equals(exitTime)) {
            return "";
        }
        return exitTime;
    }

    public String entryImage;
    public List<String> exitImageList;
    public List<String> enterImageList;
    public int totalAmount;
    public int totalUnPaidAmount;
    public int paidAmount;
    public int unpaidAmount;
    public int discountAmount;
    public int plateColor;
    public String createTime;
    public String parkSpaceCode;
    //0实测车牌;1外来车牌
    public int type;

    public Integer afterTotal;

    public int afterCount;
    public int duration;

}
