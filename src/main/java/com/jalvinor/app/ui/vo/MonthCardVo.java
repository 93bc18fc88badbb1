/*
 * Serializable holder of three string ids: card, package and payment.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class MonthCardVo implements Serializable {
    public String cardId;//ID
    public String packageId;
    public String paymentId;
}
