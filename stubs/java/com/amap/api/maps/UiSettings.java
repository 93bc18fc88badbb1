// Stand-in for AMap's UiSettings (com.amap.api.maps): on-map controls, which the stand-in map does not draw.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
