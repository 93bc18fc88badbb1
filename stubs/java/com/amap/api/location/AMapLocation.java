// Stand-in for AMap's AMapLocation (com.amap.api.location): one fix, or an error code when there is none (0 means a fix).
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final double latitude, longitude;
    private final String cityCode;

    AMapLocation(int errorCode, double latitude, double longitude, String cityCode) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }
}
