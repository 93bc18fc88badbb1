/*
 * Drives the home screen: a map with a one-shot user location, nearby parks shown as map icons and
 * in a list, two banners, a search box and a two-page tab area. initData builds the tab pages,
 * shows the agreement dialog when needed, hooks up search and starts location, but location only
 * starts once the agreement is accepted and permission is granted. Each successful fix stores the
 * coordinates, moves the camera and requests nearby parks, whose reply fills the icons, list,
 * count text and banners. The map view receives the fragment's lifecycle calls, and showing the
 * fragment again restarts location and reports user activity to the server.
 */
package com.jalvinor.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.permission.impl.RealPersmissionHandler;
import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.ixrazo.core.util.RLogUtil;
import com.youth.banner.Banner;
import com.jalvinor.app.event.action.LocationAction;
import com.jalvinor.app.event.action.ParkAction;
import com.jalvinor.app.event.action.PayAction;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.HomeFragmentEvent;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.MainActivity;
import com.jalvinor.app.ui.activity.WGZFWebActivity;
import com.jalvinor.app.ui.adapter.ViewPagerAdapter;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.controller.MapController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.dialog.ArgeementDialog;
import com.jalvinor.app.ui.view.ParkListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * HomeFragment_ViewBinding assigns the BindView fields below from the inflated layout, and its
 * unbind sets them back to null, so they are only usable between those two points.
 */
@RBindEventBus
public class HomeFragment extends BaseFragment {
    @BindView(R.id.lyTab)
    LinearLayout lyTab;

    @BindView(R.id.banner1)
    Banner banner1;

    @BindView(R.id.ivTabPayCost)
    ImageView ivTabPayCost;
    @BindView(R.id.tvTabPayCost)
    TextView tvTabPayCost;

    @BindView(R.id.ivTabMyCar)
    ImageView ivTabMyCar;
    @BindView(R.id.tvTabMyCar)
    TextView tvTabMyCar;
    @BindView(R.id.et_inputSelect)
    TextView et_inputSelect;
    /**
     * Adapter for vpContent; it is given the fragments list only after it has been set on the
     * pager.
     */
    private ViewPagerAdapter mViewPagerAdapter;
    @BindView(R.id.parkListView)
    ParkListView parkListView;
    @BindView(R.id.tv_parkCount)
    TextView tv_parkCount;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.mapTouchView)
    View mapTouchView;
    /**
     * Obtained from mapView in onViewCreated and null before that, so map calls made from location
     * and network callbacks depend on the view already existing.
     */
    private AMap aMap;
    /**
     * Looked up by id in initWidget rather than bound, so it stays null until initData has run.
     */
    private ViewPager2 vpContent;


    /**
     * Last successful fix; both stay 0.0 until the first location arrives, and the park markers in
     * requestNearParks are centred on them.
     */
    private double currentLatitude;//当前纬度
    private double currentLongitude;//当前经度
    @BindView(R.id.banner2)
    Banner banner2;
    @BindView(R.id.tv_appName)
    TextView tvAppName;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView must get onCreate with the saved state before getMap is called; the overrides
        // below forward resume, pause, save and destroy to it in the same way.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Hides the built-in zoom buttons, then hands the map to MapController.showLocationIcon.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MapController.showLocationIcon(mActivity, aMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Releases the location client before tearing down the map, and calls super last so
        // mapView is still assigned here.
        if (mLocationClient != null) mLocationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_home;
    }

    private void initWidget() {
        // getView() must be non-null here, so this only works once the fragment's view exists.
        vpContent = getView().findViewById(R.id.vpContent);

        // Keeps one page on either side alive; with swiping off, page changes come only from
        // setTab.
        vpContent.setOffscreenPageLimit(1); // 预先加载相邻页
        vpContent.setUserInputEnabled(false); // 禁止滑动

        mViewPagerAdapter = new ViewPagerAdapter(getActivity());
        vpContent.setAdapter(mViewPagerAdapter);
        // Index 0 is PayCostFragment and index 1 is MyCarFragment, matching the tab indices used
        // by setTab.
        mViewPagerAdapter.setFragments(fragments);
    }

    /**
     * Page fragments in tab order; initFragments appends to it, so each extra call would add two
     * more pages.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected tab. It starts at 0, so a first tap on the pay-cost tab does nothing,
     * and that tab's selected look has to come from the layout itself.
     */
    private int fragmentPosition;

    private void initFragments() {
        fragments.add(new PayCostFragment());
        fragments.add(new MyCarFragment());
        initWidget();
    }

    @OnClick(R.id.lyTabPayCost)
    public void clickTabPayCost() {
        setTab(0);
    }

    @OnClick(R.id.lyTabMyCar)
    public void clickTabMyCar() {
        setTab(1);
    }

    private void setTab(int tabIndex) {
        // Taps on the tab already selected cause no redraw or page change.
        if (fragmentPosition == tabIndex) {
            return;
        }
        // Both tabs are reset to their normal icon and color first, then only the chosen one is
        // highlighted; an index other than 0 or 1 leaves both tabs normal but is still passed to
        // the pager and stored.
        ivTabPayCost.setImageResource(R.drawable.ic_home_tab_pay_cost_normal);
        tvTabPayCost.setTextColor(Color.parseColor("#8F8F8F"));

        ivTabMyCar.setImageResource(R.drawable.ic_home_tab_my_car_normal);
        tvTabMyCar.setTextColor(Color.parseColor("#8F8F8F"));

        if (tabIndex == 0) {
            lyTab.setBackgroundResource(R.drawable.bg_tab_pay_cost);
            ivTabPayCost.setImageResource(R.drawable.ic_home_tab_pay_cost_select);
            tvTabPayCost.setTextColor(Color.parseColor("#4480EA"));
        } else if (tabIndex == 1) {
            lyTab.setBackgroundResource(R.drawable.bg_tab_my_car);
            ivTabMyCar.setImageResource(R.drawable.ic_home_tab_my_car_select);
            tvTabMyCar.setTextColor(Color.parseColor("#4480EA"));
        }


        vpContent.setCurrentItem(tabIndex);
        fragmentPosition = tabIndex;
    }

    @Override
    public void initData() {
        // Order matters: the fragments and vpContent must exist before any setTab. initLocation
        // returns early until the agreement is accepted, in which case the dialog's confirm button
        // starts location instead.
        setBanner2Size();
        initFragments();
        initAgreementDialog();
        addInputListener();
        initLocation();
    }

    private void requestActive() {
        // Only logged-in users are reported. The user-info call comes first because the activity
        // report needs the mobile number and user id from its reply.
        if (!UserController.isLogin()) {
            return;
        }
        HttpManager.getInstance()
                .getUserApiService()
                .getUsreInfo()
                .enqueue(new CommonCallback<CommonResponse<UserInfoEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<UserInfoEntity>> call, CommonResponse<UserInfoEntity> response) {
                        UserInfoEntity userInfoEntity = response.value;
                        if (userInfoEntity == null) return;
                        // Sends the device's Android release string as the version, with the
                        // current time in epoch milliseconds and the fixed value 2.
                        String appVersion = Build.VERSION.RELEASE;
                        long activeTime = new Date().getTime();
                        HttpManager.getInstance().getUserApiService().setActive(
                                userInfoEntity.mobile,
                                userInfoEntity.userId,
                                2,
                                appVersion,
                                activeTime
                        ).enqueue(new CommonCallback<CommonResponse<String>>() {
                            // The activity report's outcome is not acted on in any case.
                            @Override
                            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {

                            }

                            @Override
                            public void onFail(Call<CommonResponse<String>> call, int errorCode, String desc) {

                            }

                            @Override
                            public void onFailure(Call<CommonResponse<String>> call, Throwable t) {

                            }
                        });
                    }
                });
    }


    private void setBanner2Size() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Height keeps a 343:75 width-to-height ratio of the full screen width using integer
        // division; for example, a 1080-pixel-wide screen gives 1080 * 75 / 343 = 236 pixels.
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = banner2.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenWidth * 75 / 343;
        banner2.setLayoutParams(layoutParams);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RLogUtil.i("onHiddenChanged=" + hidden);
        // Subscribers learn of every visibility change. On becoming visible again, location is
        // restarted and activity is reported; this is the only place requestActive runs.
        EventBus.getDefault().post(new HomeFragmentEvent(hidden));
        if (!hidden) {
            initLocation();
            requestActive();
        }
    }


    private void initAgreementDialog() {
        // The dialog appears on every initData until acceptance has been recorded.
        if (!AppController.isAcceptAgreement()) {
            showArgeementDialog();
        }
    }

    private void showArgeementDialog() {
        ArgeementDialog dialog = new ArgeementDialog(mActivity);
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is recorded before initLocation, because initLocation checks it and
                // would otherwise return immediately.
                dialog.dismiss();
                AppController.acceptAgreement();
                initLocation();
            }
        });
        dialog.show();
    }

    /**
     * Needs both the accepted agreement and location permission. Each passing call releases the
     * previous client and creates a new one through MapController as mLocationClient.
     */
    private void initLocation() {
        if (!AppController.isAcceptAgreement()) {
            return;
        }
        if (checkLocationPermission()) {//位置权限
            if (mLocationClient != null) mLocationClient.onDestroy();
            mLocationClient = MapController.initLocation(mActivity, new MapLocationListener());
        }
    }


    /**
     * The single active location client; replaced in initLocation and released in onDestroyView.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Handles fixes from the client created in initLocation as a one-shot: the first successful
     * fix stops further updates.
     */
    class MapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // An error code of 0 marks a valid fix. Any other code is only logged and the
                // client is not stopped here, and a null location is ignored.
                if (amapLocation.getErrorCode() == 0) {
                    mLocationClient.stopLocation();
                    currentLatitude = amapLocation.getLatitude();//获取纬度
                    currentLongitude = amapLocation.getLongitude();//获取经度
                    parkListView.setLatlon(currentLatitude, currentLongitude);
                    moveMap(currentLatitude, currentLongitude);
                    // The argument order here is longitude then latitude, matching
                    // requestNearParks' parameters.
                    requestNearParks(currentLongitude, currentLatitude);
                } else {
                    Log.w("HomeFragment", "获取定位失败,code=" + amapLocation.getErrorCode());
                }
            }
        }
    }




    /**
     * Taps on the overlay over the map open the full map; the host must be MainActivity or the
     * cast throws ClassCastException.
     */
    @OnClick(R.id.mapTouchView)
    public void clickMap() {
        ((MainActivity) getActivity()).showMapFragment();
    }

    @OnClick(R.id.ivWGZF)
    public void clickWGZF() {
        // Opens WGZFWebActivity from the activity at the top of the RActivityStackManager stack,
        // passing the page address in an RWebViewVo under the "vo" extra.
        RWebViewVo rWebViewVo = new RWebViewVo();
        rWebViewVo.url = "https://ibsbjstar.ccb.com.cn/CCBIS/ccbMain?CCB_IBSVersion=V6&TXCODE=MMZF08&Crdt_TpCd=&Crdt_No=&Cst_AccNo_ShrtNm=&Sign_MblPh_No=&Auto_No_Region=";
        RActivity rActivity = RActivityStackManager.getTopActivity();
        Intent intent = new Intent(rActivity, WGZFWebActivity.class);
        intent.putExtra("vo", rWebViewVo);
        rActivity.startActivity(intent);
    }

    private void addInputListener() {
        et_inputSelect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a park search: the keyboard is hidden, the
                // text is broadcast as a PARK_FIND ParkAction and the host switches to the map
                // fragment.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    RKeyBoardUtil.hideIME(mActivity); // 隐藏软键盘
                    String inputMsg = et_inputSelect.getText().toString();
                    REventBusManager.getInstance().sendMessage(new ParkAction("PARK_FIND", inputMsg));
                    ((MainActivity) getActivity()).showMapFragment();
                }
                // Returning false lets the editor keep its default handling for every action, the
                // search one included.
                return false;
            }
        });
    }

    private void requestNearParks(double lon, double lat) {
        // Asks for parks around the given point with a fixed 2000 value and two null filters.
        HttpManager.getInstance().getParkApiService().getNearParks(
                lon,
                lat,
                2000,
                null,
                null
        ).enqueue(new CommonCallback<CommonResponse<List<ParkEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ParkEntity>>> call, CommonResponse<List<ParkEntity>> response) {
                List<ParkEntity> parkEntities = response.value;
                // The full reply size and the filtered size both appear in the count text, but
                // only the filtered parks get map icons and list rows.
                List<ParkEntity> forParkEntities = MapController.filterByFor(parkEntities);
                tv_parkCount.setText("附近有" + parkEntities.size() + "个停车场,可展示的有" + forParkEntities.size() + "个停车场");
                // The marker call uses the stored current position; when called from the location
                // listener this is the same point as lon and lat.
                MapController.createParkIcon_new(mActivity, aMap, forParkEntities, new LatLng(currentLatitude, currentLongitude), true);
                parkListView.setData(forParkEntities);
                // Banners are initialised only after a successful park reply, and again on each
                // such reply.
                setBanner();
            }
        });
    }

    private void setBanner() {
        AppController.initBanner(mActivity, banner1, 0);
        AppController.initBanner(mActivity, banner2, 1);
    }


    /**
     * Builds four sample parks offset by small degree steps from the last fix, with remain values
     * 0, 9, 27 and 117.
     */
    private List<ParkEntity> getTestDatas() {
        List<ParkEntity> datas = new ArrayList<>();
        ParkEntity parkEntity1 = new ParkEntity();
        parkEntity1.parkName = "车场1";
        parkEntity1.remain = 0;
        parkEntity1.latitude = currentLatitude + 0.001D;
        parkEntity1.longitude = currentLongitude + 0.001D;
        datas.add(parkEntity1);

        ParkEntity parkEntity2 = new ParkEntity();
        parkEntity2.parkName = "车场2";
        parkEntity2.remain = 9;
        parkEntity2.latitude = currentLatitude + 0.002D;
        parkEntity2.longitude = currentLongitude + 0.002D;
        datas.add(parkEntity2);

        ParkEntity parkEntity3 = new ParkEntity();
        parkEntity3.parkName = "车场3";
        parkEntity3.remain = 27;
        parkEntity3.latitude = currentLatitude + 0.003D;
        parkEntity3.longitude = currentLongitude + 0.003D;
        datas.add(parkEntity3);

        ParkEntity parkEntity4 = new ParkEntity();
        parkEntity4.parkName = "车场4";
        parkEntity4.remain = 117;
        parkEntity4.latitude = currentLatitude + 0.001D;
        parkEntity4.longitude = currentLongitude + 0.005D;
        datas.add(parkEntity4);
        return datas;
    }

    private void moveMap(double latitude, double longitude) {
        // Centres on the given point at zoom level 16 with animation; the finish and cancel
        // callbacks do nothing.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newLatLngZoom(new LatLng(latitude, longitude), 16.0F);
        aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Because delivery is sticky, a matching event posted before registration is also handed over
     * on registration. Both branches match action types but only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(REventAction reventAction) {
        if (reventAction instanceof VehicleAction) {
            if (reventAction.getType().equals("ACTION_VEHICLE_UPDATE")) {
            }
        } else if (reventAction instanceof PayAction) {
            RLogUtil.i("PayAction==" + reventAction.getType());
            if (reventAction.getType().equals("ACTION_PAY_PARK_SUCCESS")) {
                RLogUtil.i("PayAction 开始requestCars");
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        RLogUtil.i("HomeFragment onPermissionsGranted=" + requestCode);
        // Only the location request code matters here: location starts, and a LocationAction tells
        // other subscribers that permission was granted, naming this class as the source.
        if (requestCode == RealPersmissionHandler.REQUEST_CODE_LOCATION) {
            initLocation();
            REventBusManager.getInstance().sendMessage(new LocationAction("LOCATION_PERMISSION_GRADNED_SUCCESS", HomeFragment.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Denials are only logged; location stays off until a later grant.
        RLogUtil.i("HomeFragment onPermissionsDenied=" + requestCode);
    }
}
