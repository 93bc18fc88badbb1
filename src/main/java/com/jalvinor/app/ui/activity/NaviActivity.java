/*
 * Shows turn-by-turn driving navigation between a start point and an end point carried in the
 * launching intent. initLyaout reads the NaviVo extra, and onCreate turns its coordinates into one
 * start point and one end point. onCreate then registers a callback with the shared AMapNavi
 * instance and asks it for a driving route, and when the route result arrives the callback starts
 * GPS navigation. The activity lifecycle is forwarded to the navigation view; navigation is
 * stopped in onStop, restarted in onRestart, and the callback is removed in onDestroy. Cancelling
 * from the navigation view closes the activity.
 */
package com.jalvinor.app.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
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
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RScreenUtil;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.vo.NaviVo;

import java.util.ArrayList;
import java.util.List;

public class NaviActivity extends BaseActivity {

    /**
     * Map view that draws the route; it must receive the activity's lifecycle calls, as the
     * overrides at the end of the class do.
     */
    private AMapNaviView mAMapNaviView;

    private NaviCallback mNaviCallback;
    /**
     * Filled in initLyaout from the "vo" extra; addNaviInfo reads it, so initLyaout has to have
     * run first, and a missing extra leaves it null.
     */
    private NaviVo mMapNaviVo;

    @Override
    protected void init() {
        // The translucent status bar flag is added before the base class setup runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.init();
    }

    @Override
    protected int initLyaout() {
        // The cast assumes the extra was put as a NaviVo; any other Serializable type throws
        // ClassCastException here.
        mMapNaviVo = (NaviVo) getIntent().getSerializableExtra("vo");
        return R.layout.activity_navi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNaviView = findViewById(R.id.navi_view);
        // Passing savedInstanceState lets the view restore its own state after the activity is
        // recreated.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(new NaviViewListener());
        mNaviCallback = new NaviCallback();
        // getInstance returns a shared object built on the application context, so the listener
        // added below must be removed in onDestroy, or it would keep calling this activity after
        // it is gone.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Voice prompts come from the SDK's own speech output, which is why the navigation-text
        // callbacks can stay empty.
        mAMapNavi.setUseInnerVoice(true);

        mAMapNavi.addAMapNaviListener(mNaviCallback);
        // The point lists have to be filled before startNavi, which passes them to the route
        // calculation.
        addNaviInfo();

        startNavi();
    }

    /**
     * Hides the system navigation bar only on devices that report having one.
     */
    private void checkVirtualBottomBar() {
        if (RScreenUtil.checkDeviceHasNavigationBar(mActivity)) {
            RScreenUtil.hideBottomUIMenu(mActivity);
        }
    }

    /**
     * Adds exactly one point to each list per call; the lists are never cleared here, so a second
     * call would give two start points and two end points.
     */
    private void addNaviInfo() {
        NaviLatLng sLatLng = new NaviLatLng(mMapNaviVo.startLatitude, mMapNaviVo.startLongitude);
        NaviLatLng eLatLng = new NaviLatLng(mMapNaviVo.endLatitude, mMapNaviVo.endLongitude);
        sList.add(sLatLng);
        eList.add(eLatLng);
    }

    /**
     * Start and end points handed to calculateDriveRoute; they are final, so the same list objects
     * live as long as the activity.
     */
    protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
    protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
    private AMapNavi mAMapNavi;

    class NaviViewListener implements AMapNaviViewListener {

        @Override
        public void onNaviSetting() {

        }

        /**
         * Cancelling navigation in the view closes the whole screen.
         */
        @Override
        public void onNaviCancel() {
            finish();
        }

        @Override
        public boolean onNaviBackClick() {
            return false;
        }

        @Override
        public void onNaviMapMode(int i) {

        }

        @Override
        public void onNaviTurnClick() {

        }

        @Override
        public void onNextRoadClick() {

        }

        @Override
        public void onScanViewButtonClick() {

        }

        @Override
        public void onLockMap(boolean b) {

        }

        @Override
        public void onNaviViewLoaded() {

        }

        @Override
        public void onMapTypeChanged(int i) {

        }

        @Override
        public void onNaviViewShowMode(int i) {

        }
    }

    private void startNavi() {
        // A failure here is only logged, so route calculation still runs, with strategy 0.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null means no waypoints. The result arrives later in NaviCallback: success there starts
        // GPS navigation, while both failure callbacks are empty, so a failed calculation leaves
        // the screen without a route.
        mAMapNavi.calculateDriveRoute(sList, eList, null, strategy);
    }

    @Override
    protected void initData() {

    }

    /**
     * 导航状态监听器
     */
    class NaviCallback implements AMapNaviListener {

        @Override
        public void onInitNaviFailure() {
            RLogUtil.d("onInitNaviFailure");

        }

        @Override
        public void onInitNaviSuccess() {
            RLogUtil.d("onInitNaviSuccess");
        }

        @Override
        public void onStartNavi(int mode) {
            RLogUtil.d("onStartNavi");
        }

        @Override
        public void onTrafficStatusUpdate() {
            RLogUtil.d("onTrafficStatusUpdate");
        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo arg0) {

        }

        @Override
        public void onLocationChange(AMapNaviLocation arg0) {

        }

        @Override
        public void onGetNavigationText(int arg0, String arg1) {

        }

        @Override
        public void onGetNavigationText(String arg0) {

        }

        @Override
        public void onEndEmulatorNavi() {

        }

        @Override
        public void onCalculateRouteFailure(AMapCalcRouteResult arg0) {

        }

        @Override
        public void onCalculateRouteFailure(int arg0) {

        }

        @Override
        public void onArrivedWayPoint(int arg0) {

        }

        @Override
        public void updateIntervalCameraInfo(AMapNaviCameraInfo arg0, AMapNaviCameraInfo arg1, int arg2) {

        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {

        }

        @Override
        public void updateAimlessModeStatistics(AimLessModeStat staticsticsMsg) {

        }

        @Override
        public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionMsg) {

        }

        @Override
        public void showModeCross(AMapModelCross arg0) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {

        }

        @Override
        public void showLaneInfo(AMapLaneInfo arg0) {

        }

        @Override
        public void showCross(AMapNaviCross arg0) {

        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {

        }

        @Override
        public void onReCalculateRouteForYaw() {

        }

        @Override
        public void onReCalculateRouteForTrafficJam() {

        }

        @Override
        public void onPlayRing(int arg0) {

        }

        @Override
        public void onNaviRouteNotify(AMapNaviRouteNotifyData arg0) {

        }

        @Override
        public void onNaviInfoUpdated(AMapNaviInfo arg0) {

        }

        @Override
        public void onNaviInfoUpdate(NaviInfo naviinfo) {
            // Logs the remaining distance to the destination on every guidance update.
            RLogUtil.d("NaviInfo 目的地剩余距离：" + naviinfo.getPathRetainDistance());
        }

        @Override
        public void onGpsSignalWeak(boolean arg0) {

        }

        @Override
        public void onGpsOpenStatus(boolean arg0) {

        }

        @Override
        public void onCalculateRouteSuccess(AMapCalcRouteResult arg0) {
            // This variant is the one that starts navigation after calculateDriveRoute succeeds;
            // the int[] variant below does nothing.
            mAMapNavi.startNavi(NaviType.GPS);
        }

        @Override
        public void onCalculateRouteSuccess(int[] arg0) {
        }

        @Override
        public void onArriveDestination() {

        }

        @Override
        public void hideModeCross() {

        }

        @Override
        public void hideLaneInfo() {

        }

        @Override
        public void hideCross() {

        }

        @Override
        public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] arg0) {
        }

        @Override
        public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
        }

        @Override
        public void notifyParallelRoad(int arg0) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards the call to the navigation view after the superclass
        // call.
        mAMapNaviView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Navigation stops whenever the screen is no longer visible, and onRestart starts it again.
        mAMapNavi.stopNavi();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes guidance on the route already calculated, without asking for a new one.
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Removing the callback from the shared AMapNavi stops it from referencing this destroyed
        // activity.
        mAMapNavi.removeAMapNaviListener(mNaviCallback);
    }
}
