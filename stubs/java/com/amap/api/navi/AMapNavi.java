// Stand-in for AMap's AMapNavi (com.amap.api.navi), a navigation engine: plans straight-leg drive routes and reports on the main thread.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A drive route is the straight legs between the given points; results and the start of guidance reach the listeners on the main thread. */
public class AMapNavi {
    private static AMapNavi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private int routeMetres = -1;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    /** Spoken guidance; the stand-in says nothing. */
    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Route preferences as flag bits: congestion, cost, avoid highway, prefer highway, multiple routes. */
    public int strategyConvert(boolean congestion, boolean cost, boolean avoidHighway, boolean preferHighway, boolean multipleRoute) {
        return (congestion ? 1 : 0) | (cost ? 2 : 0) | (avoidHighway ? 4 : 0) | (preferHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** Needs at least one start and one end point; the answer arrives in onCalculateRouteSuccess or onCalculateRouteFailure. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            routeMetres = -1;
            handler.post(() -> { for (AMapNaviListener l : listeners) l.onCalculateRouteFailure(new AMapCalcRouteResult()); });
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) points.addAll(wayPoints);
        points.add(to.get(0));
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            metres += AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()), new LatLng(b.getLatitude(), b.getLongitude()));
        }
        routeMetres = (int) Math.round(metres);
        handler.post(() -> { for (AMapNaviListener l : listeners) l.onCalculateRouteSuccess(new AMapCalcRouteResult()); });
        return true;
    }

    /** Starts guidance on the last calculated route; false when there is none. */
    public boolean startNavi(int naviType) {
        if (routeMetres < 0) return false;
        final NaviInfo info = new NaviInfo(routeMetres);
        handler.post(() -> {
            for (AMapNaviListener l : listeners) l.onStartNavi(naviType);
            for (AMapNaviListener l : listeners) l.onNaviInfoUpdate(info);
        });
        return true;
    }

    /** Ends guidance: reports not yet delivered are dropped. */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }
}
