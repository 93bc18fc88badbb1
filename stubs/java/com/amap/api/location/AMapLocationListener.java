// Stand-in for AMap's AMapLocationListener (com.amap.api.location): receives location fixes on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
