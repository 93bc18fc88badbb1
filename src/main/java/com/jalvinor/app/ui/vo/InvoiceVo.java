/*
 * Serializable holder of an orders string, park id and integer money.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class InvoiceVo implements Serializable {
    public String orders;
    public String parkId;
    public int money;
}
