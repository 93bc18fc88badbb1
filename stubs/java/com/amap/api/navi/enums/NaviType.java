// Stand-in for AMap's NaviType (com.amap.api.navi.enums): how a navigation runs.
package com.amap.api.navi.enums;

public final class NaviType {
    public static final int GPS = 1;

    private NaviType() {
    }
}
