// Stand-in for AMap's AMapLocationClient (com.amap.api.location), a location device: one fix per start from a setting.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The fix is read from the system property amap.location, "lat,lng[,cityCode]" (default "35.0850,117.1570"); without a location
 * permission the answer is error 12. It arrives on the main thread.
 */
public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12, ERROR_NO_FIX = 4;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Privacy consent of the location SDK; the stand-in collects nothing. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /** Privacy consent of the location SDK; the stand-in collects nothing. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    /** Releases the client: no fix is reported after it. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener != null) listener.onLocationChanged(locate());
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(ERROR_NO_PERMISSION, 0, 0, "");
        }
        String[] parts = System.getProperty("amap.location", "35.0850,117.1570").split(",");
        try {
            return new AMapLocation(0, Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2].trim() : "");
        } catch (RuntimeException e) {
            return new AMapLocation(ERROR_NO_FIX, 0, 0, "");
        }
    }
}
