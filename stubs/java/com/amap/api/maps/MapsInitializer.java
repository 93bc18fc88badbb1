// Stand-in for AMap's MapsInitializer (com.amap.api.maps): privacy consent of the map SDK; the stand-in collects nothing.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
