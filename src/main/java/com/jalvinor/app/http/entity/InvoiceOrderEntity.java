/*
 * Serializable order that can be invoiced, with its amounts, duration, plate, park, payment type
 * and an invoiceSwitch flag.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;

public class InvoiceOrderEntity implements Serializable {
    public int unpaidAmount;
    public int totalAmount;
    public int duration;
    public String payOrderId;
    public int paidAmount;
    public String paidTime;
    public boolean invoiceSwitch;
    public int plateColor;
    public String plate;
    public String parkName;
    public String parkId;

    //1:线上;2:离线
    public int payType;
}
