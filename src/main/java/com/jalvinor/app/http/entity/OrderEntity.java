/*
 * Serializable parking order with entry and exit times and images, amounts, duration, park, plate
 * and payment data. Its time getters replace missing times with placeholders.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable {
    public String createTime;
    public String entryImage;
    public String entryTime;
    public String exitImage;
    public String exitTime;
    public String paidTime;
    public int totalAmount;
    public int paidAmount;
    public int unpaidAmount;
    public int discountAmount;
    public int duration;
    public String parkName;
    public String parkId;
    public String payOrderId;
    public String plate;
    public int plateColor;

    //1:线上;2:离线
    public int payType;
    //阿里折扣
    public double aliDiscount;

    public int leave;
    public int parkType;
    public int days;

    //在list下面的adapter中使用
    public String parkSpaceCode;

    public String getEntryTime() {
        // A null field or the literal text "null" both give an empty string, so callers can
        // display the value directly.
        if (entryTime == null || entryTime.equals("null")) {
            return "";
        }
        return entryTime;
    }

    public String getExitTime() {
        // A missing exit time shows as "/" rather than empty, unlike getEntryTime.
        if (exitTime == null || exitTime.equals("null")) {
            return "/";
        }
        return exitTime;
    }

    public List<String> exitImageList;
    public List<String> enterImageList;
}
