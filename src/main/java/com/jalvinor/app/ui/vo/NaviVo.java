/*
 * Serializable start and end coordinates kept in public fields, each defaulting to 0.0.
 */
package com.jalvinor.app.ui.vo;

import java.io.Serializable;

/**
 * 导航起终点（GCJ-02）
 */
public class NaviVo implements Serializable {
    public double startLatitude;
    public double startLongitude;
    public double endLatitude;
    public double endLongitude;
}
