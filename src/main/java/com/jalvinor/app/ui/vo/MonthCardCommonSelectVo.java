/*
 * Serializable holder of package and park ids plus two integer fields.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

public class MonthCardCommonSelectVo implements Serializable {
    public String packageId;
    public String parkId;
    public int fixed;
    public int pageType;
}
