// Stand-in for AMap's AMapNaviCameraInfo (com.amap.api.navi.model): a navigation report the stand-in navigator does not fill.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
