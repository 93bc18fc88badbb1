/*
 * Shows parking lots near the user on a map and lets them search for a place or open a lot's
 * detail. A single location fix stores the user's coordinates and city code, moves the camera
 * there and asks the server for nearby parks. Each time the camera settles, parks are requested
 * again around the map's center. Every result replaces mParkList and is redrawn through
 * screenPark, which applies the type filter in screenType to both the bottom-sheet list and the
 * map markers. Typing in the search box swaps the park layer for a place-search list, and picking
 * a place moves the camera. Tapping a park in the list or on the map fetches its detail for a
 * popup with coupon and navigation actions.
 */
package com.jalvinor.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.ixrazo.core.util.RLogUtil;
import com.jalvinor.app.event.action.LocationAction;
import com.jalvinor.app.event.action.ParkAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.NavigationScoreEntity;
import com.jalvinor.app.http.entity.ParkDetailEntity;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.MerchantCouponListActivity;
import com.jalvinor.app.ui.adapter.POIAdapter;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.controller.MapController;
import com.jalvinor.app.ui.dialog.PermissionConfirmDialog;
import com.jalvinor.app.ui.manager.BottomDialogManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.ParkListView;
import com.jalvinor.app.ui.vo.NaviVo;
import com.jalvinor.app.ui.widget.MapParkDetailPopWin;
import com.jalvinor.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class MapFragment extends BaseFragment {

    /**
     * Filter codes compared directly with ParkEntity.type in screenPark; SCREEN_NONE means no
     * filter, so every park is shown.
     */
    private static final int SCREEN_SEALING = 0;
    private static final int SCREEN_ROADSIDE = 1;
    private static final int SCREEN_NONE = -1;

    @BindView(R.id.et_inputSelect)
    EditText et_inputSelect;

    @BindView(R.id.lyPark)
    CoordinatorLayout lyPark;

    @BindView(R.id.cv_bottomSheet)
    CardView cv_bottomSheet;

    @BindView(R.id.ivRoadside)
    ImageView ivRoadside;

    @BindView(R.id.ivSealing)
    ImageView ivSealing;

    @BindView(R.id.tvRoadside)
    TextView tvRoadside;

    @BindView(R.id.tvSealing)
    TextView tvSealing;

    private AMap aMap;
    @BindView(R.id.mapView)
    MapView mapView;
    private UiSettings mUiSettings;
    /**
     * Zoom level used by each camera move in moveMap.
     */
    private int zoom = 16;

    /**
     * Rebuilt on each successful initLocation; the old client is destroyed first, so only one
     * client is live at a time.
     */
    private AMapLocationClient mLocationClient = null;

    @BindView(R.id.lyRight)
    LinearLayout lyRight;

    @BindView(R.id.ivClear)
    ImageView ivClear;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    private BottomSheetBehavior mBottomSheetBehavior;

    @BindView(R.id.parkListView)
    ParkListView parkListView;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    private ProgressManager progressManager;
    /**
     * Last unfiltered park list from the server; screenPark always filters from this copy, so
     * changing the filter needs no new request.
     */
    private List<ParkEntity> mParkList = new ArrayList<>();
    /**
     * Point the park request and the center marker refer to: the first location fix, the
     * ivLocation target, or the map center once the camera settles.
     */
    private LatLng centerLatLng;
    /**
     * Both stay 0 until the first successful fix; requestNearParks reads 0/0 as "no location yet".
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Null until a fix arrives, so searches made before that pass a null area to the place query.
     */
    private String cityCode;

    @BindView(R.id.lyRoadside)
    LinearLayout lyRoadside;

    @BindView(R.id.ivMapBack)
    ImageView ivMapBack;

    @BindView(R.id.lySealing)
    LinearLayout lySealing;

    @BindView(R.id.lyRoot)
    RelativeLayout lyRoot;

    /**
     * Starts unfiltered; setScreenType toggles it.
     */
    private int screenType = SCREEN_NONE;

    private RecyclerView lvPOIS;

    @BindView(R.id.poiEmpty)
    View poiEmpty;
    private POIAdapter poiAdapter;
    /**
     * Empty text restores the park layer and hides the search list and its empty view; any other
     * text hides the park layer and starts a place search. searchCancel and the POI click both
     * change the text, so they run through here too.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the trimmed field rather than the Editable, so text made only of spaces counts
            // as empty.
            final String text = et_inputSelect.getText().toString().trim();
            setSearchStyle();
            if (TextUtils.isEmpty(text)) {
                lyPark.setVisibility(View.VISIBLE);
                lvPOIS.setVisibility(View.GONE);
                poiEmpty.setVisibility(View.GONE);
            } else {
                lyPark.setVisibility(View.GONE);
                lvPOIS.setVisibility(View.VISIBLE);
                findParks(text);
            }
        }
    };
    private final ParkListView.OnParkSelectListener parkSelectListener = new ParkListView.OnParkSelectListener() {
        @Override
        public void onParkSelect(View v, int position) {
            // The position indexes the list view's current, already filtered data, not mParkList.
            ParkEntity selectPark = parkListView.getData().get(position);
            getParkDetail(selectPark);
        }
    };

    @Override
    public int initLayout() {
        return R.layout.fragment_map;
    }

    /**
     * Finds the geographic point under the middle of the map view by taking its on-screen center
     * pixel and passing it through the map projection. Example: a view at x 0 with left 0 and
     * right 1080 gives x = 0 + 540 = 540.
     */
    private LatLng getMapCenter() {
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        int x = (int) (mapView.getX() + (right - left) / 2);
        int y = (int) (mapView.getY() + (bottom - top) / 2);
        Projection projection = aMap.getProjection();
        return projection.fromScreenLocation(new Point(x, y));
    }

    /**
     * Tracks whether the traffic layer is on; clickLoadState flips it together with the map
     * setting.
     */
    private boolean loadStateOpen = false;
    private AMap.OnCameraChangeListener onCameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // While there are no parks to show, any camera movement collapses the bottom sheet.
            if (mParkList.isEmpty()) {
                if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // The park query runs only when movement ends, so a drag causes one request rather
            // than one per frame.
            centerLatLng = getMapCenter();
            requestNearParks(centerLatLng.longitude, centerLatLng.latitude);
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView must get onCreate before getMap is called; the later lifecycle methods
        // forward onResume, onPause, onSaveInstanceState and onDestroy to it.
        mapView.onCreate(savedInstanceState);

        //初始化地图控制器对象
        aMap = mapView.getMap();
        //设置标记点击事件
        aMap.setOnMarkerClickListener(onMarkerClickListener);
        //显示定位控件
        MapController.showLocationIcon(mActivity, aMap);
        //监听地图拖动
        aMap.setOnCameraChangeListener(onCameraChangeListener);
        //地图控件设置对象
        mUiSettings = aMap.getUiSettings();
        //显示指南针
        mUiSettings.setCompassEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The location client is destroyed before the map so no fix arrives after the map view is
        // gone.
        if (mLocationClient != null) mLocationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Runs in order: widgets and the POI adapter, then location, then the bottom sheet, and only
     * then the text watcher. This way the watcher never fires before lvPOIS and the adapter exist.
     */
    @Override
    public void initData() {
        // 初始化小部件
        initWidget();

        // 初始化定位
        initLocation();

        // 初始化底部动画
        initBottomSheetBehavior();

        et_inputSelect.addTextChangedListener(textWatcher);
    }

    /**
     * Focuses the search box and asks for the soft keyboard; does nothing if the views are not
     * bound yet.
     */
    public void showSearch() {
        if (et_inputSelect != null) {
            et_inputSelect.requestFocus();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_inputSelect, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 初始化小部件
     */
    private void initWidget() {
        progressManager = new ProgressManager(requireActivity());

        // lvPOIS is found by hand from the inflated view rather than bound like the other views,
        // so getView must already be non-null here.
        lvPOIS = getView().findViewById(R.id.lvPOIS);
        lvPOIS.setLayoutManager(new LinearLayoutManager(getContext()));
        poiAdapter = new POIAdapter();
        poiAdapter.setOnPOIClickListener(onPOIClickListener);
        lvPOIS.setAdapter(poiAdapter);
    }


    /**
     * 停车场筛选类型
     *
     * @return List<Integer>
     */
    private List<Integer> getScreenTypes() {
        List<Integer> types = new ArrayList<>();
        types.add(SCREEN_SEALING);
        types.add(SCREEN_ROADSIDE);
        return types;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        RLogUtil.i("MapFragment onHiddenChanged" + hidden);
        // Each time the fragment becomes visible again, the location permission is checked again;
        // the map view is hidden while the fragment is hidden.
        if (!hidden) {
            checkLocationPermission();
        }
        if (mapView != null) {
            mapView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        RLogUtil.i("MapFragment onPermissionsGranted=" + requestCode);
        // A granted permission restarts location through initLocation, which creates a fresh
        // client.
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
        super.onPermissionsDenied(requestCode, permissions);
        RLogUtil.i("MapFragment onPermissionsDenied=" + requestCode);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // A progress dialog left open by a pending detail request is closed when the fragment
        // pauses.
        if (progressManager != null && progressManager.isShowing()) {
            progressManager.dismiss();
        }
    }

    /**
     * 定位。高德地图
     */
    private void initLocation() {
        // Location stays off until the user agreement is accepted.
        if (!AppController.isAcceptAgreement()) {
            return;
        }
        boolean locationGrand = XXPermissions.isGranted(requireContext(), Permission.ACCESS_FINE_LOCATION);

        if (!locationGrand) {
            // Without fine location permission, an explanation dialog comes first; only its
            // confirm button goes on to the permission check and creates the client. Cancel does
            // nothing.
            new PermissionConfirmDialog(requireActivity(), "尊敬的用户，应用需要获取周边的停车位的位置数据，需要申请功能定位权限。")
                    .setOnConfirmListener(new PermissionConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfrim() {
                            boolean locationGranted = checkLocationPermission();
                            if (locationGranted) {
                                if (mLocationClient != null) mLocationClient.onDestroy();
                                mLocationClient = MapController.initLocation(mActivity, new MapLocationListener());
                            }
                        }
                    }).setOnCancelListener(new PermissionConfirmDialog.OnCancelListener() {
                @Override
                public void onCancel() {

                }
            }).show();
            return;
        }
        // With permission already granted, the old client is replaced directly.
        boolean locationGranted = checkLocationPermission();
        if (locationGranted) {
            if (mLocationClient != null) mLocationClient.onDestroy();
            mLocationClient = MapController.initLocation(mActivity, new MapLocationListener());
        }
    }

    /**
     * The park list view gets the same behavior object so it can drive the sheet. The sheet starts
     * collapsed with a peek height of 300 pixels.
     */
    private void initBottomSheetBehavior() {
        mBottomSheetBehavior = BottomSheetBehavior.from(cv_bottomSheet);
        parkListView.setmBottomSheetBehavior(mBottomSheetBehavior);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight(300);
    }

    /**
     * Only an expanded sheet is collapsed; other states are left as they are.
     */
    private void closeBottomSheetBehavior() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Redraws everything for one park list: the list view gets the filtered data, then the map is
     * cleared before the center marker and park icons are added. Without the clear, markers from
     * earlier results would pile up.
     */
    private void initParkListView(List<ParkEntity> parkList) {
        parkListView.setParkSelectListener(parkSelectListener);

        // The list is passed through MapController.filterByFor before display, so the count on the
        // center marker is the count after that step.
        parkList = MapController.filterByFor(parkList);

        parkListView.setData(parkList);
        aMap.clear(true);
        setCenterMarker(centerLatLng, parkList);
        MapController.createParkIcon_new(mActivity, aMap, parkList, centerLatLng, false);
    }

    @OnClick(R.id.lyLoadState)
    public void clickLoadState() {
        // Sets the traffic layer to the opposite of the stored flag, then stores the new state.
        aMap.setTrafficEnabled(!loadStateOpen);
        loadStateOpen = !loadStateOpen;
    }

    @OnClick(R.id.ivMapBack)
    public void clickIvMapBack() {
        if (getActivity() != null) getActivity().finish();
    }

    @OnClick(R.id.lySealing)
    public void clickSealing() {
        setScreenType(SCREEN_SEALING);
    }

    @OnClick(R.id.lyRoadside)
    public void clickRoadside() {
        setScreenType(SCREEN_ROADSIDE);
    }

    /**
     * Clicking the active filter turns it off; clicking the other one switches to it. Example:
     * screenType 0 and sealing clicked gives -1; then roadside clicked gives 1. Both buttons are
     * reset to the normal look first, and then only the active one gets the selected icon and
     * color, then the list is filtered again.
     */
    private void setScreenType(int type) {
        if (screenType == type) {
            screenType = SCREEN_NONE;
        } else {
            screenType = type;
        }

        ivSealing.setBackgroundResource(R.drawable.ic_map_sealing_normal);
        tvSealing.setTextColor(Color.parseColor("#616161"));

        ivRoadside.setBackgroundResource(R.drawable.ic_map_roadside_normal);
        tvRoadside.setTextColor(Color.parseColor("#616161"));

        if (screenType == SCREEN_SEALING) {
            ivSealing.setBackgroundResource(R.drawable.ic_map_sealing_select);
            tvSealing.setTextColor(Color.parseColor("#4480EA"));
        } else if (screenType == SCREEN_ROADSIDE) {
            ivRoadside.setBackgroundResource(R.drawable.ic_map_roadside_select);
            tvRoadside.setTextColor(Color.parseColor("#4480EA"));
        }

        //筛选
        screenPark();
    }

    @OnClick(R.id.ivLocation)
    public void clickLocation() {
        // Clears any search before re-centering, so the park layer is visible.
        searchCancel();
        // Recenters on the stored fix; before any fix this is 0/0.
        centerLatLng = new LatLng(currentLatitude, currentLongitude);

        moveMap(currentLatitude, currentLongitude);
    }

    @OnClick(R.id.ivSearch)
    public void onSearch() {
        searchCancel();
    }

    @OnClick(R.id.ivClear)
    public void onClear() {
        searchCancel();
    }

    @OnClick(R.id.tvCancel)
    public void onCancel() {
        searchCancel();
    }

    /**
     * Rebuilds the shown list from mParkList for the current filter, keeping parks whose type
     * equals screenType. Example: types [0, 1, 0] with screenType 0 keep the first and third park.
     */
    private void screenPark() {
        List<ParkEntity> tempList = new ArrayList<>();
        if (screenType == SCREEN_NONE) {
            tempList.addAll(mParkList);
        } else {
            for (ParkEntity e : mParkList) {
                if (e.type == screenType) {
                    tempList.add(e);
                }
            }
        }

        initParkListView(tempList);
    }

    /**
     * Clearing the text fires the text watcher, which brings back the park layer and hides the
     * search list.
     */
    private void searchCancel() {
        et_inputSelect.setText("");
        closeKey();
    }

    /**
     * Hides the keyboard only when the input method is active and the activity has a focused view
     * with a window token; otherwise it does nothing.
     */
    private void closeKey() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    /**
     * 移动地图位置
     */
    private void moveMap(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        AMap.CancelableCallback callback = new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        };
        aMap.animateCamera(update, callback);
    }

    /**
     * Shows the right-hand controls only while the trimmed search text is non-empty.
     */
    private void setSearchStyle() {
        boolean keyEmpty = TextUtils.isEmpty(et_inputSelect.getText().toString().trim());
        ivSearch.setImageResource(R.drawable.ic_search_search);
        lyRight.setVisibility(!keyEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Coordinates of 0/0 mean no fix yet, so location is started again instead of querying.
     * Otherwise the server gets the user's position, the value 2000 and the query center. Its
     * response replaces mParkList and is filtered again.
     */
    private void requestNearParks(double longitude, double latitude) {
        if (longitude == 0 && latitude == 0) {
            initLocation();
            return;
        }

        HttpManager.getInstance().getParkApiService().getNearParks(currentLongitude, currentLatitude, 2000, longitude, latitude).enqueue(new CommonCallback<CommonResponse<List<ParkEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<ParkEntity>>> call, CommonResponse<List<ParkEntity>> response) {
                mParkList = response.value;

                screenPark();
            }
        });
    }

    /**
     * Searches the first page of up to 50 places for the keyword, limited to the current city
     * code, and reports results to the POI adapter asynchronously.
     */
    private void findParks(String keyword) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国
        query.setPageSize(50);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);// 设置查询页码

        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                // 1000 is the search service's success code; a failed search lists no places.
                poiAdapter.setPois(resultCode == 1000 && poiResult != null ? poiResult.getPois() : null);
                // The empty view appears only while the search list is visible, so a result that
                // arrives after the list was hidden does not show it.
                if (poiAdapter.getItemCount() == 0 && lvPOIS.getVisibility() == View.VISIBLE) {
                    poiEmpty.setVisibility(View.VISIBLE);
                } else {
                    poiEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    /**
     * Loads the picked place's title into the search box. That also fires the text watcher and a
     * new search. The lines after it then restore the park layer and hide the list again. The
     * camera move that follows leads, once it settles, to a park request around the place.
     */
    private final POIAdapter.OnPOIClickListener onPOIClickListener = (position, view) -> {
        closeKey();

        PoiItem poi = poiAdapter.getPois().get(position);
        et_inputSelect.setText(poi.getTitle());
        lyPark.setVisibility(View.VISIBLE);
        lvPOIS.setVisibility(View.GONE);
        poiEmpty.setVisibility(View.GONE);

        LatLonPoint latlon = poi.getLatLonPoint();
        moveMap(latlon.getLatitude(), latlon.getLongitude());
    };

    /**
     * Sticky subscription on the main thread, so an event posted before this fragment registered
     * is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(REventAction event) {
        super.onMessageEvent(event);
        if (event instanceof ParkAction) {

            // A park-find event puts its key in the search box; the text change also runs the
            // watcher, which shows the search list.
            if (event.getType().equals("PARK_FIND")) {
                String key = (String) event.getData();
                et_inputSelect.setText(key);
                findParks(key);
            }
        } else if (event instanceof LocationAction) {

            // After permission is granted elsewhere, the whole initData sequence runs again.
            if (event.getType().equals("LOCATION_PERMISSION_GRADNED_SUCCESS")) {
                RLogUtil.i("LocationAction");
                initData();
            }
        }
    }

    /**
     * Handles fixes from the location client. A fix with error code 0 stops further updates, so
     * only the first good fix is used. It stores the coordinates and city code, recenters the map,
     * passes the position to the park list and requests nearby parks. Other codes are only logged.
     */
    class MapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if (aMapLocation != null) {
                RLogUtil.i("定位code=" + aMapLocation.getErrorCode());
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    RLogUtil.i("定位成功");
                    mLocationClient.stopLocation();
                    currentLatitude = aMapLocation.getLatitude();//获取纬度
                    currentLongitude = aMapLocation.getLongitude();//获取经度
                    cityCode = aMapLocation.getCityCode();//城市编码

                    centerLatLng = new LatLng(currentLatitude, currentLongitude);
                    moveMap(currentLatitude, currentLongitude);
                    parkListView.setLatlon(currentLatitude, currentLongitude);
                    requestNearParks(currentLongitude, currentLatitude);
                } else {
                    //定位失败
                    Log.w("HomeFragment", "获取定位失败");
                }
            }
        }
    }

    /**
     * 地图标记点击事件
     */
    private final AMap.OnMarkerClickListener onMarkerClickListener = marker -> {
        // Hides the keyboard and opens detail only for markers whose attached object is a
        // ParkEntity. Every branch returns true, so the click counts as handled.
        RKeyBoardUtil.hideIME(requireActivity());
        Object object = marker.getObject();
        if (object == null) {
            return true;
        }
        if (object instanceof ParkEntity) {
            ParkEntity park = (ParkEntity) object;
            getParkDetail(park);
            return true;
        }
        return true;
    };

    /**
     * 设置中心标记
     */
    private void setCenterMarker(LatLng latlon, List<ParkEntity> parks) {
        if (latlon == null) {
            return;
        }
        View markerView = View.inflate(getContext(), R.layout.layout_marker_center, null);
        TextView tvSize = markerView.findViewById(R.id.tvSize);
        tvSize.setText("推荐附近" + parks.size() + "个停车场");

        Bitmap bitmap = MapController.convertViewToBitmap(markerView);
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(latlon.latitude, latlon.longitude));
        options.draggable(false);
        options.anchor(0.5f, 0.5f);
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        options.setFlat(false);

        aMap.addMarker(options);
    }

    /**
     * 获取停车场详情
     */
    private void getParkDetail(ParkEntity park) {
        progressManager.show("正在查询...");
        HttpManager.getInstance().getParkApiService().getParkDetail(park.parkId, park.longitude, park.latitude, currentLongitude, currentLatitude).enqueue(new CommonCallback<CommonResponse<ParkDetailEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<ParkDetailEntity>> call, CommonResponse<ParkDetailEntity> response) {
                ParkDetailEntity detail = response.value;

                if (detail == null) {
                    return;
                }
                detail.setLongitude(park.longitude);
                detail.setLatitude(park.latitude);

                showPopWin(detail);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    /**
     * 显示详情弹框
     */
    private void showPopWin(ParkDetailEntity detail) {
        // Does nothing if the activity is no longer valid. The park layer is hidden while the
        // popup is open and shown again when it is dismissed.
        if (!AppUtil.isActivityValid(getActivity())) {
            return;
        }
        lyPark.setVisibility(View.GONE);

        MapParkDetailPopWin mapParkDetailPopWin = new MapParkDetailPopWin(requireActivity(), lyRoot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ivCoupon) {
                    Intent intent = new Intent(getContext(), MerchantCouponListActivity.class);
                    // The coupon screen gets the whole detail object under the key "parkDetail".
                    intent.putExtra("parkDetail", detail);
                    startActivity(intent);
                } else if (id == R.id.tvNavigation) {
                    BottomDialogManager.showNavigationBottomDialog(getActivity(), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The route runs from the stored current position to the park's
                            // coordinates. Choice 0 and choice 1 open different navigation
                            // targets; any other position does nothing.
                            NaviVo vo = new NaviVo();
                            vo.startLatitude = currentLatitude;//起点 -纬度
                            vo.startLongitude = currentLongitude;//起点 -经度
                            vo.endLatitude = detail.getLatitude();//终点 -纬度
                            vo.endLongitude = detail.getLongitude();//终点 -经度

                            if (position == 0) {
                                IntentManager.intentToGaodeMap(vo);
                            } else if (position == 1) {
                                IntentManager.intentToNaviActivity(vo);
                            }
                        }
                    });
                }
            }
        });

        mapParkDetailPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lyPark.setVisibility(View.VISIBLE);

            }
        });

        mapParkDetailPopWin.setData(detail);
        mapParkDetailPopWin.show();
    }

    /**
     * Sends the route endpoints, park identity and the walk and drive figures from the detail to
     * the navigation score endpoint; the response is not read.
     */
    private void navigationSend(ParkDetailEntity detail) {
        NavigationScoreEntity param = new NavigationScoreEntity();
        param.setStartLongitude(currentLongitude);
        param.setStartLatitude(currentLatitude);
        param.setEndLongitude(detail.getLongitude());
        param.setEndLatitude(detail.getLatitude());
        param.setParkId(detail.getParkId());
        param.setParkName(detail.getParkName());
        param.setWalkDistance(detail.walkDistance);
        param.setWalkTime(detail.walkTime);
        param.setDriveDistance(detail.driveDistance);
        param.setDriveTime(detail.driveTime);

        HttpManager.getInstance().getParkApiService().navigationScore(param)
                .enqueue(new CommonCallback<CommonResponse<Object>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<Object>> call, CommonResponse<Object> response) {

                    }
                });
    }
}
