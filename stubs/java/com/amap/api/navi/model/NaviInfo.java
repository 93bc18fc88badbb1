// Stand-in for AMap's NaviInfo (com.amap.api.navi.model): progress of a running navigation.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int pathRetainDistance;

    public NaviInfo(int pathRetainDistance) {
        this.pathRetainDistance = pathRetainDistance;
    }

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }
}
