/*
 * Read-only holder for a merchant name and a coupon-availability flag; it has getters only.
 */
package com.jalvinor.app.http.entity;

public class MerchantCouponEntity {
    private String merchantName;
    //1:今日无券 2:已无券
    private int flag;

    public String getMerchantName() {
        return merchantName;
    }

    public int getFlag() {
        return flag;
    }
}
