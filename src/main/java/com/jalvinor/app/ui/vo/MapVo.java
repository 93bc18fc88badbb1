/*
 * Two coordinate pairs, each starting at 0.0; unlike its siblings, not Serializable.
 */
package com.jalvinor.app.ui.vo;

public class MapVo {
    public double latitude = 0.0;
    public double longtitude = 0.0;
    public double currentLatitude = 0.0;
    public double currentLongtitude = 0.0;
}
