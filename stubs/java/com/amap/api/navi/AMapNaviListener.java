// Stand-in for AMap's AMapNaviListener (com.amap.api.navi): what the navigator reports.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type, String text);

    void onGetNavigationText(String text);

    void onEndEmulatorNavi();

    void onCalculateRouteFailure(AMapCalcRouteResult result);

    void onCalculateRouteFailure(int errorCode);

    void onArrivedWayPoint(int index);

    void updateIntervalCameraInfo(AMapNaviCameraInfo first, AMapNaviCameraInfo second, int type);

    void updateCameraInfo(AMapNaviCameraInfo[] infos);

    void updateAimlessModeStatistics(AimLessModeStat stat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info);

    void showModeCross(AMapModelCross cross);

    void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommended);

    void showLaneInfo(AMapLaneInfo info);

    void showCross(AMapNaviCross cross);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onPlayRing(int type);

    void onNaviRouteNotify(AMapNaviRouteNotifyData data);

    void onNaviInfoUpdated(AMapNaviInfo info);

    void onNaviInfoUpdate(NaviInfo info);

    void onGpsSignalWeak(boolean weak);

    void onGpsOpenStatus(boolean open);

    void onCalculateRouteSuccess(AMapCalcRouteResult result);

    void onCalculateRouteSuccess(int[] routeIds);

    void onArriveDestination();

    void hideModeCross();

    void hideLaneInfo();

    void hideCross();

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos);

    void OnUpdateTrafficFacility(TrafficFacilityInfo info);

    void notifyParallelRoad(int type);
}
