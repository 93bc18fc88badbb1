/*
 * Four strings for a payment: its parameters, order id, third-party id and order parameters.
 */
package com.jalvinor.app.http.entity;

/**
 * 支付信息
 */
public class PayEntity {
    public String payParam;
    public String orderId;
    public String thirdId;
    public String orderParam;

}
