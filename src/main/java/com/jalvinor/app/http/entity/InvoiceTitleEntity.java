/*
 * Saved invoice title, either a person or a company by titleType, with the company's tax, phone,
 * bank and address details.
 */
package com.jalvinor.app.http.entity;

public class InvoiceTitleEntity {
    //1个人 0 公司
    public int titleType;
    public String id;
    public String companyName;
    public String companyTaxNo;
    public String companyTel;
    public String bankAccount;
    public String companyBank;
    public String companyAddress;
}
