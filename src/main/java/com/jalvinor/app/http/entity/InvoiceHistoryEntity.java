/*
 * One issued invoice with its record id, status, buyer company details, park, title type, an int
 * amount and a url. Dates are kept as strings.
 */
package com.jalvinor.app.http.entity;

import java.io.Serializable;

/**
 * 开票记录
 */
public class InvoiceHistoryEntity implements Serializable {
    public String createTime;
    public String invoiceRecordId;
    //    invoiceDate":"2018-05-11 17:44:07",
    public String invoiceDate;
    public String invoiceStatus;

    public String companyName;
    public String companyTaxNo;

    public int money;
    public String parkId;
    public String parkName;
    public int titleType;
    public String url;


}
