/*
 * Serializable holder of a park id and a plate string.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class CouponVo implements Serializable {
    public String parkId;
    public String plate;
}
