/*
 * Amount breakdown of an order, held as ints; no relation between the four fields is enforced
 * here.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;

/**
 * 金额相关
 */
public class FeeEntity implements Serializable {
    public int discountAmount;
    public int paidAmount;
    //总金额
    public int totalAmount;
    //待缴费
    public int unpaidAmount;
}
