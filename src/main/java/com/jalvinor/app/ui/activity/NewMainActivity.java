/*
 * Runs the app's home screen: a map of nearby car parks centred on the device's location, a side
 * drawer with the user's profile and a shortcut grid, a QR scan that looks up a plate and its
 * arrears, and an unread-message badge. initData wires the views, builds the drawer, checks for
 * updates and gates location and push-collection authorization behind the user agreement. A
 * successful location fix flows through MapLocationListener into moveMap and requestNearParks,
 * which fills the markers, the park list and the banners. onResume and event-bus actions refresh
 * the login state, user info and message count. The rejectLocation flag, the current coordinates
 * and the location client are shared by the location, dialog and listener code.
 */
package com.jalvinor.app.ui.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.image.RImageManager;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RSharedPreferUtil;
import com.ixrazo.core.util.RToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.youth.banner.Banner;
import com.jalvinor.app.constant.AppConfig;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.event.action.PushMessageAction;
import com.jalvinor.app.event.action.UserAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.ParkEntity;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.entity.PushMessageResult;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.adapter.MineItemAdapter;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.controller.MapController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.dialog.ArgeementDialog;
import com.jalvinor.app.ui.dialog.PermissionConfirmDialog;
import com.jalvinor.app.ui.manager.ImageManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.ParkListView;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.ui.vo.MineItemData;
import com.jalvinor.app.update.UpdateManager;
import com.jalvinor.app.util.KeyboardUtil;
import com.jalvinor.app.util.StringUtil;
import com.jalvinor.app.util.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Paired with onMessageEvent below, which is a sticky main-thread subscriber for user, login and
 * push-message actions.
 */
@RBindEventBus
public class NewMainActivity extends BaseActivity {

    /**
     * Custom key panel controlled by keyboardUtil; its height and bottom edge feed the scroll
     * calculation in the global layout listener in initData.
     */
    @BindView(R2.id.kv_input)
    public KeyboardView keyboardView;
    /**
     * Created in initData, so the touch, layout and back-key handlers check it for null before
     * use.
     */
    protected KeyboardUtil keyboardUtil;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.iv_avatar_home)
    ImageView ivAvatarHome;
    @BindView(R2.id.drawer)
    DrawerLayout drawer;
    @BindView(R2.id.navigationView)
    NavigationView navigationView;
    @BindView(R2.id.nsl_scroll)
    NestedScrollView nslScroll;
    @BindView(R2.id.btn_location)
    Button btnLocation;
    @BindView(R2.id.ll_menu1)
    View llMenu1;
    @BindView(R2.id.ll_menu2)
    View llMenu2;
    @BindView(R2.id.ll_menu3)
    View llMenu3;
    @BindView(R2.id.ll_menu4)
    View llMenu4;
    @BindView(R2.id.ll_menu5)
    View llMenu5;
    @BindView(R2.id.ll_menu6)
    View llMenu6;
    @BindView(R2.id.ll_menu7)
    View llMenu7;
    @BindView(R2.id.ll_menu8)
    View llMenu8;
    @BindView(R2.id.iv_scan)
    ImageView ivScan;
    @BindView(R2.id.mapTouchView)
    View mapTouchView;
    @BindView(R2.id.tv_parkCount)
    TextView tvParkCount;
    /**
     * Request code passed to CaptureActivity; onActivityResult only handles results that come back
     * with this code.
     */
    public static final int REQUEST_CODE_SCAN = 1;
    @BindView(R2.id.mapViewFast)
    MapView mapView;
    @BindView(R2.id.banner2)
    Banner banner2;
    @BindView(R2.id.ll_no_location)
    View llNoLocation;
    @BindView(R2.id.ll_map)
    View llMap;
    @BindView(R2.id.tv_messageCount)
    TextView tvMessageCount;
    @BindView(R2.id.ll_search)
    View llSearch;
    /**
     * Lives in the drawer header, so it is looked up by hand in initNavigationView rather than
     * bound; setBanner checks it for null.
     */
    private Banner banner3;


    private ImageView ivAvatar;
    private ImageView ivClose;
    private TextView tvUserMobile;
    private TextView tvMineScore;
    private RecyclerView rlvItem;
    /**
     * Backing list for the drawer's shortcut grid; initItemData appends to it, so calling that
     * method twice would duplicate every entry.
     */
    private List<MineItemData> itemData = new ArrayList<>();


    //地图
    private AMap aMap;

    @BindView(R2.id.parkListView)
    ParkListView parkListView;

    //当前的经纬度
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Created only when fine location is granted and not refused; the listener stops it after the
     * first good fix, and onDestroy releases it.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Mirrors the shared-preference key "rejectLocation"; when true, initLocation shows the
     * no-location panel instead of asking again.
     */
    private boolean rejectLocation = false;
    private ProgressManager progressManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The AMap MapView needs each activity lifecycle call forwarded to it; onCreate must run
        // before getMap is used, and onResume, onPause, onSaveInstanceState and onDestroy below
        // forward the rest.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        MapController.showLocationIcon(this, aMap);
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_new_main;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void init() {
        // The translucent status-bar flag is set before the base init runs, and
        // isImmersionBarEnabled returns false for this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // These three run on every return to the screen, so activation, profile and badge count
        // catch up with changes made in other screens.
        requestActive();

        requestUserInfo();
        getMessage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The location client is released before the map view so that no fix is delivered to a
        // destroyed map.
        if (mLocationClient != null) mLocationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Both helpers are created before any listener that uses them; the progress manager is
        // shared by the two-step scan lookup.
        progressManager = new ProgressManager(this);
        keyboardUtil = new KeyboardUtil(this, keyboardView);

        setBanner2Size();

        // The search bar and a tap on the map preview open the same map screen, with true and
        // false as the argument.
        llSearch.setOnClickListener(v -> IntentManager.intentToMapActivity(true));

        ivScan.setOnClickListener(v -> {
            showCameraDialog();
        });

        // The phone label is only a login shortcut; once logged in it shows the masked mobile and
        // a tap does nothing.
        tvPhone.setOnClickListener(v -> {
            //立即登陆
            if (!UserController.isLogin()) {
                IntentManager.intentToLoginActivity();
            }
        });

        ivAvatarHome.setOnClickListener(v -> drawer.openDrawer(navigationView));
        mapTouchView.setOnClickListener(v -> IntentManager.intentToMapActivity(false));

        initNavigationView();

        //检查版本更新
        checkVersion();
        //已接受协议时开启极光授权，未接受时弹出协议
        initAgreementDialog();

        // Together with the call in onResume, the message count is requested twice when the screen
        // first opens.
        getMessage();

        //搞点地图
        initLocation();

        //点击空白收起键盘
        nslScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the first tap outside the keyboard only
                // hides it and does not scroll or click through.
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        //获取主屏布局
        final View mainView = findViewById(R.id.main_view);
        //给主屏添加布局监听
        ViewTreeObserver vto = mainView.getViewTreeObserver();
        // Runs on every layout pass and is never removed; it scrolls the page so that banner2 is
        // not covered while the custom keyboard is open.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (keyboardView == null || keyboardUtil == null) {
                    return;
                }
                //键盘高度
                int keyboardHeight = keyboardView.getHeight();
                //获取屏幕的高度
                int screenHeight = UIUtils.getScreenHeight(NewMainActivity.this);

                int[] location = new int[2];
                //获取banner2在屏幕上的坐标
                banner2.getLocationOnScreen(location);

                int x = location[0];
                int y = location[1];

                // Example: keyboard bottom 2000 and height 600 with banner2 top 1800 gives 600 -
                // |2000 - 1800| = 400; with keyboard bottom 1500 below banner2 top 1800 the second
                // branch gives 1800 - 1500 + 600 = 900.
                if (keyboardHeight > 0 && keyboardUtil.isShow()) {
                    // y is the banner's position on the screen, while getTop and getBottom are
                    // relative to each view's parent.
                    if (y > keyboardView.getBottom() - keyboardHeight) {
                        int scorllHeight = keyboardView.getHeight() - Math.abs(keyboardView.getBottom() - banner2.getTop());
                        if (keyboardView.getBottom() < banner2.getTop()) {
                            scorllHeight = banner2.getTop() - keyboardView.getBottom() + keyboardView.getHeight();
                        }
                        nslScroll.scrollTo(0, scorllHeight);
                    }
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_CODE_SCAN) {
            String result = CameraScan.parseScanResult(data);

            Log.d("---->", String.valueOf(result));

            if (!TextUtils.isEmpty(result)) {
                // Non-empty scan text goes to the plate lookup; empty text only shows a toast.
                getPlantFotApi(result);

            } else {
                RToastUtil.showToastShort(this, "扫码数据错误");
            }
        }
    }

    /**
     * First step of the scan lookup: the scanned text is resolved to parking records, and the
     * first record's plate, if any, is passed to getArrears with a bill prepared for paying on
     * another's behalf.
     */
    private void getPlantFotApi(String result) {
        progressManager.show("查询中...");
        HttpManager.getInstance().getParkApiService()
                .getCodePlate(result)
                .enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                        List<ParkRecordEntity> value = response.value;
                        BillVo billVo = null;
                        String plate = "";
                        // With no record, billVo stays null and the plate stays "", and getArrears
                        // is still called; its last two branches handle that case.
                        if (value != null && value.size() > 0) {
                            billVo = new BillVo();
                            billVo.pageType = BillDetailNewActivity.TYPE_PAY_OTHER;
                            billVo.plate = value.get(0).plate;
                            plate = billVo.plate;
                        }

                        // The progress dialog stays open across both requests and is closed in
                        // getArrears' onComplete.
                        getArrears(plate, billVo);
                    }

                    @Override
                    public void onFail(Call<CommonResponse<List<ParkRecordEntity>>> call, int code, String message) {
                        super.onFail(call, code, message);
                        // The dialog must be closed here because getArrears is not reached when
                        // this request fails.
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * Second step of the scan lookup. It picks one of four outcomes from whether a parking record
     * exists (billVo non-null) and whether arrears came back: record and arrears gives a type 1
     * bill with the orders attached; record only gives a type 2 bill; arrears only opens the
     * arrears list for the plate; neither shows a toast.
     */
    private void getArrears(String result, BillVo billVo) {
        HttpManager.getInstance().getOrderApiService()
                .getDebtOrderList(result, 1, 66)
                .enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {
                        //获取集合结构下的订单列表
                        List<ArrearOrderEntity> data = (response.value == null) ? null : response.value.getData();
                        if (billVo != null && data != null && data.size() > 0) {
                            VehicleEntity vehicleEntity = new VehicleEntity();
                            vehicleEntity.plate = result;
                            billVo.type = 1;
                            // A new list is set first so that addAll has a target; the arrears
                            // then travel to the bill screen inside the vehicle entity.
                            vehicleEntity.setArrearOrders(new ArrayList<>());
                            vehicleEntity.getArrearOrders().addAll(data);

                            billVo.setVehicleEntity(vehicleEntity);
                            IntentManager.intentToBillDetailNewActivity(billVo);
                        } else if (billVo != null && (data == null || data.size() == 0)) {
                            VehicleEntity vehicleEntity = new VehicleEntity();
                            vehicleEntity.plate = result;
                            billVo.type = 2;
                            billVo.setVehicleEntity(vehicleEntity);
                            IntentManager.intentToBillDetailNewActivity(billVo);
                        } else if (billVo == null && data != null && data.size() > 0) {
                            IntentManager.intentToArrearOrderListActivity(result, true);
                        } else {
                            RToastUtil.showToastShort("该车辆无在场记录");
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Closes the progress dialog opened in getPlantFotApi.
                        progressManager.dismiss();
                    }
                });
    }

    /**
     * Fetches the first page of push messages (page 1, size 10) and uses only the total count for
     * the badge. For example, 150 shows "99+" at text size 10, 7 shows "7" at size 14, and 0 hides
     * the badge.
     */
    private void getMessage() {
        HttpManager.getInstance().getUserApiService()
                .getPushMessageList(1, 10)
                .enqueue(new CommonCallback<CommonResponse<PushMessageResult>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<PushMessageResult>> call, CommonResponse<PushMessageResult> response) {
                        // A null value leaves the badge exactly as it was.
                        if (response.value == null) {
                            return;
                        }

                        Log.d("getByPlates----->", response.value.getCount() + "");
                        if (response.value.getCount() > 0) {
                            tvMessageCount.setVisibility(View.VISIBLE);
                            if (response.value.getCount() > 99) {
                                tvMessageCount.setTextSize(10);
                                tvMessageCount.setText("99+");
                            } else {
                                tvMessageCount.setTextSize(14);
                                tvMessageCount.setText("" + response.value.getCount());
                            }
                        } else {
                            tvMessageCount.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Wires the drawer. The eight menu rows map to jumpToItem codes in a different order from
     * their names (menu1 to 3, menu2 to 1, and so on), and menu7 opens the message list directly.
     * The header views are found through header 0 because they are not bound.
     */
    private void initNavigationView() {
        btnLocation.setOnClickListener(v -> showLocationDialog());

        llMenu1.setOnClickListener(v -> jumpToItem(3, false));
        llMenu2.setOnClickListener(v -> jumpToItem(1, false));
        llMenu3.setOnClickListener(v -> jumpToItem(5, false));
        llMenu4.setOnClickListener(v -> jumpToItem(4, false));
        llMenu5.setOnClickListener(v -> jumpToItem(6, false));
        llMenu6.setOnClickListener(v -> jumpToItem(2, false));
        llMenu7.setOnClickListener(v -> IntentManager.intentToMessageListActivity());
        llMenu8.setOnClickListener(v -> jumpToItem(9, false));

        View headerView = navigationView.getHeaderView(0);
        ivAvatar = headerView.findViewById(R.id.iv_avatar);
        //初始化banner3
        banner3 = headerView.findViewById(R.id.banner3);
        // The header banner gets the same width-based height as banner2.
        setBanner3Size();
        ivClose = headerView.findViewById(R.id.iv_close);
        tvUserMobile = headerView.findViewById(R.id.tv_userMobile);

        tvMineScore = headerView.findViewById(R.id.tv_mine_score);

        rlvItem = headerView.findViewById(R.id.rlv_item);


        // Placeholder avatars stay in place until initUserView loads the user's snapshot.
        ImageManager.loadCircleImage(mActivity, ivAvatar, R.drawable.ic_mine_avatar_no_login);
        ImageManager.loadCircleImage(mActivity, ivAvatarHome, R.drawable.ic_mine_avatar_no_login);

        initItemData();

        // This must follow the header lookups above, because requestUserInfo writes to tvMineScore
        // and tvUserMobile straight away when logged out.
        requestUserInfo();
        // Likewise, initEvent sets listeners on ivAvatar, tvMineScore, tvUserMobile and ivClose,
        // so those fields must already be assigned.
        initEvent();
    }

    /**
     * The last number of each entry is the jumpToItem code. The grid uses codes 1 to 8 and 10;
     * code 9 is reachable only from llMenu8.
     */
    private void initItemData() {
        itemData.add(new MineItemData("交易记录", R.color.color_E1D3FC, R.drawable.ic_mine_item1, 1));
        itemData.add(new MineItemData("停车记录", R.color.color_F9D9C9, R.drawable.ic_mine_item2, 2));
        itemData.add(new MineItemData("开卡", R.color.color_CAF1FB, R.drawable.ic_mine_item3, 3));
        itemData.add(new MineItemData("优惠券", R.color.color_F8EBC2, R.drawable.ic_mine_item4, 4));
        itemData.add(new MineItemData("车辆管理", R.color.color_CDFAEF, R.drawable.ic_mine_item5, 5));
        itemData.add(new MineItemData("发票管理", R.color.color_F6CFF9, R.drawable.ic_mine_item6, 6));
        itemData.add(new MineItemData("投诉建议", R.color.color_FAD1DA, R.drawable.ic_mine_item7, 7));
        itemData.add(new MineItemData("设置", R.color.color_D0E1F7, R.drawable.ic_mine_item8, 8));
        itemData.add(new MineItemData("联系客服", R.color.color_CFF5C7, R.drawable.ic_mine_item9, 10));

        // Three columns, so the nine entries form three full rows.
        rlvItem.setLayoutManager(new GridLayoutManager(this, 3));
        MineItemAdapter adapter = new MineItemAdapter(itemData);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            //跳转
            MineItemData itemData = adapter.getItem(position);
            if (itemData != null) {
                jumpToItem(itemData.getType(), true);
            }
        });

        rlvItem.setAdapter(adapter);
    }

    /**
     * Maps a shortcut code to its destination. Codes 1 to 10 each have a case, and any other value
     * does nothing.
     */
    private void jumpToItem(int type, boolean needCheckLogin) {
        switch (type) {
            case 1:
                IntentManager.intentToMyOrderActivity(null);
                break;
            case 3:
                IntentManager.intentToMonthCardMineActivity();
                break;
            case 4:
                IntentManager.intentToCouponMyActivity();
                break;
            case 5:
                IntentManager.intentToCarManagerActivity();
                break;
            case 6:
                IntentManager.intentToInvoiceManagerActivity();
                break;
            case 7:
                IntentManager.intentToComplainMineListActivity();
                break;
            case 2:
                IntentManager.intentToParkRecordListActivity();
                break;
            case 10:
                callService();
                break;
            case 8:
                IntentManager.intentToSettingActivity();
                break;
            case 9:
                IntentManager.intentToOperationGuideActivity();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; the hyphen is removed before building the tel: URI.
     */
    public void callService() {
        String mobile = "0123-4567890";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile.replace("-", "")));
        startActivity(intent);
    }

    /**
     * When logged out, the profile views are reset to the login prompt without any request; this
     * is how logout clears them. When logged in, the info is fetched, cached through
     * UserController and then rendered.
     */
    private void requestUserInfo() {
        boolean userLogin = UserController.isLogin();
        if (!userLogin) {
            tvMineScore.setVisibility(View.INVISIBLE);
            tvUserMobile.setText(getString(R.string.please_login));
            tvPhone.setText("立即登录");
            return;
        }

        HttpManager.getInstance().getUserApiService()
                .getUsreInfo()
                .enqueue(new CommonCallback<CommonResponse<UserInfoEntity>>() {

                    @Override
                    public void onSuccess(Call<CommonResponse<UserInfoEntity>> call, CommonResponse<UserInfoEntity> response) {
                        UserInfoEntity value = response.value;
                        UserController.saveUserInfo(value);
                        initUserView(value);
                    }
                });
    }

    /**
     * A null user is ignored. Otherwise it binds the push alias to the mobile number, loads the
     * avatar and shows the masked mobile in both the drawer and the home header.
     */
    private void initUserView(UserInfoEntity userInfo) {
        if (userInfo == null) return;
        Log.d("user--->", userInfo.userId);
        // The random value is only the sequence number for the alias request, between 0 and 9999.
        JPushInterface.setAlias(this, new Random().nextInt(10000), userInfo.mobile);

        if (!TextUtils.isEmpty(userInfo.snapshot)) {
            // Image loads are skipped while the activity is finishing, since the request may
            // complete after the screen has been closed.
            if (!isFinishing()) {
                RImageManager.loadCircleImage(mActivity, userInfo.snapshot, ivAvatar);
                RImageManager.loadCircleImage(mActivity, userInfo.snapshot, ivAvatarHome);
            }
        }
        tvUserMobile.setText(StringUtil.vagueMobile(userInfo.mobile));
        tvMineScore.setVisibility(View.VISIBLE);

        tvPhone.setText(StringUtil.vagueMobile(userInfo.mobile));
    }

    private void initEvent() {
        ivAvatar.setOnClickListener(v -> IntentManager.intentToPersonCenterActivity());
        tvMineScore.setOnClickListener(v -> IntentManager.intentToPersonCenterActivity());
        tvUserMobile.setOnClickListener(v -> IntentManager.intentToPersonCenterActivity());

        ivClose.setOnClickListener(v -> drawer.closeDrawer(navigationView));
    }

    /**
     * Keeps a 343:75 aspect ratio from the screen width using integer division; for example, 1080
     * px wide gives 1080 * 75 / 343 = 236 px high.
     */
    private void setBanner2Size() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = banner2.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = width * 75 / 343;
        banner2.setLayoutParams(layoutParams);
    }

    private void setBanner3Size() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams = banner3.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = width * 75 / 343;
        banner3.setLayoutParams(layoutParams);
    }

    //-----------------地图相关------------------------

    /*** 初始化定位 **/
    private void initLocation() {


        // Nothing location-related runs before the agreement is accepted; the agreement dialog's
        // confirm handler calls this method again.
        boolean acceptAgreement = AppController.isAcceptAgreement();
        if (!acceptAgreement) {
            return;
        }


        // A refusal stored earlier survives restarts, so the permission dialog is not shown on
        // every launch.
        rejectLocation = RSharedPreferUtil.getInstance(mContext)
                .getBoolean("rejectLocation", false);
        boolean grantedFine = XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION);


        // Not granted and not refused: ask. Granted and not refused: start locating. Any state
        // with a stored refusal shows the no-location panel, even when the permission is granted.
        if (!grantedFine && !rejectLocation) {
            showLocationDialog();
            return;
        }

        if (grantedFine && !rejectLocation) {
            mLocationClient = MapController.initLocation(mActivity, new MapLocationListener());
            llNoLocation.setVisibility(View.GONE);
            llMap.setVisibility(View.VISIBLE);
        } else {
            llMap.setVisibility(View.GONE);
            llNoLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Explains why location is needed before the system request. It is reached from initLocation
     * and from btnLocation, so a user who refused can opt in again later.
     */
    private void showLocationDialog() {
        PermissionConfirmDialog locationDialog = new PermissionConfirmDialog(this, "尊敬的用户，应用需要获取周边的停车位的位置数据，需要申请功能定位权限。");
        locationDialog.setOnConfirmListener(new PermissionConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfrim() {
                XXPermissions.with(mContext)
                        .permission(Permission.ACCESS_FINE_LOCATION)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // A full grant clears the stored refusal and starts the location
                                // client; a partial grant counts as a refusal.
                                if (all) {
                                    rejectLocation = false;
                                    llMap.setVisibility(View.VISIBLE);
                                    llNoLocation.setVisibility(View.GONE);
                                    mLocationClient = MapController.initLocation(mActivity, new MapLocationListener());
                                } else {
                                    llMap.setVisibility(View.GONE);
                                    llNoLocation.setVisibility(View.VISIBLE);

                                    rejectLocation = true;
                                }

                                // The result is stored for both branches, so the next initLocation
                                // decides without prompting.
                                RSharedPreferUtil.getInstance(NewMainActivity.this).putBooleanValue("rejectLocation", rejectLocation);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A permanent denial sends the user to the system permission
                                // settings; rejectLocation is left unchanged on this path.
                                if (never) {
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }
                            }
                        });
            }
        }).setOnCancelListener(new PermissionConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                // Dismissing the explanation dialog counts as a refusal and is stored like one.
                llMap.setVisibility(View.GONE);
                llNoLocation.setVisibility(View.VISIBLE);
                rejectLocation = true;

                RSharedPreferUtil.getInstance(NewMainActivity.this).putBooleanValue("rejectLocation", rejectLocation);
            }
        }).show();

    }

    /**
     * Handles fixes from the client made in MapController.initLocation. After a successful fix it
     * stops the client, so the map and the park list are filled once per start.
     */
    class MapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                // AMap reports success with error code 0; failed fixes are only logged, and the
                // client keeps running.
                if (aMapLocation.getErrorCode() == 0) {
                    if (mLocationClient != null) {
                        mLocationClient.stopLocation();
                    }
                    //可在其中解析amapLocation获取相应内容。
                    currentLatitude = aMapLocation.getLatitude();
                    currentLongitude = aMapLocation.getLongitude();
                    //传给搜索view
                    parkListView.setLatlon(currentLatitude, currentLongitude);
                    //移动地图并获取
                    moveMap(currentLatitude, currentLongitude);
                    // Longitude comes before latitude here, matching requestNearParks' parameter
                    // order, while moveMap takes latitude first.
                    requestNearParks(currentLongitude, currentLatitude);
                } else {
                    Log.w("HomeFragment", "获取定位失败");
                }
            }
        }
    }

    /**
     * 打开摄像机扫码 (配合框架使用)
     */
    private void showCameraDialog() {
        // Without camera permission, an explanation dialog comes first, and the scanner opens only
        // after a full grant; cancelling or denying does nothing further.
        if (!XXPermissions.isGranted(this, Permission.CAMERA)) {
            PermissionConfirmDialog permission = new PermissionConfirmDialog(this, "尊敬的用户，应用扫码功能需要申请相机权限，请确认是否开启。");
            permission.setOnConfirmListener(new PermissionConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfrim() {
                            XXPermissions.with(mContext)
                                    .permission(Permission.CAMERA)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            if (all) {
                                                startActivityForResult(new Intent(mActivity, CaptureActivity.class), REQUEST_CODE_SCAN);
                                            }

                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            OnPermissionCallback.super.onDenied(permissions, never);
                                        }
                                    });
                        }
                    })
                    .setOnCancelListener(new PermissionConfirmDialog.OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
            return;
        }
        // With permission already granted, the scanner opens at once, and its result comes back
        // through onActivityResult.
        startActivityForResult(new Intent(mActivity, CaptureActivity.class), REQUEST_CODE_SCAN);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        Log.d("----->", "onPermissionsGranted");
    }

    //-----------------协议------------------------
    private void initAgreementDialog() {
        // Once accepted, push data collection is authorized on every launch; otherwise the
        // agreement dialog blocks the screen.
        boolean acceptAgreement = AppController.isAcceptAgreement();
        if (acceptAgreement) {
            JCollectionAuth.setAuth(mContext, true);
        } else {
            showArgeementDialog();
        }
    }

    /**
     * Confirming records acceptance, starts crash reporting and then location; declining finishes
     * the activity, so the app cannot be used without accepting.
     */
    private void showArgeementDialog() {
        ArgeementDialog updateDialog = new ArgeementDialog(mActivity);
        updateDialog.setOnConfirmListener(v -> {
            updateDialog.dismiss();
            AppController.acceptAgreement();

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", AppConfig.DEBUG);

            //初始化定位
            initLocation();
        });

        updateDialog.setCancelListener(v -> {
            updateDialog.dismiss();
            finish();
        });
        updateDialog.show();
    }

    private void checkVersion() {
        UpdateManager.checkVersion(this);
    }

    /**
     * Sticky delivery means an action posted before this screen subscribed is still received.
     * User-update actions re-render from the cache without a request; login and logout re-run
     * requestUserInfo; push actions refresh the badge or mark a message as read.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(REventAction action) {
        super.onMessageEvent(action);
        if (action instanceof UserAction) {
            if (action.getType().equals("ACTION_USERINFO_UPDATE")) {
                UserInfoEntity userEntity = UserController.getUserInfo();
                initUserView(userEntity);
            }

        } else if (action instanceof LoginAction) {
            if (action.getType().equals("ACTION_LOGIN")) {
                requestUserInfo();

            } else if (action.getType().equals("ACTION_LOGOUT")) {

                // On logout the push alias is removed, and requestUserInfo then sees the
                // logged-out state and resets the profile views.
                JPushInterface.deleteAlias(this, new Random().nextInt(10000));
                requestUserInfo();

            }
        } else if (action instanceof PushMessageAction) {
            if (action.getType().equals("RECEIVE_MESSAGE")) {
                Log.d("PushMessageAction", "RECEIVE_MESSAGE");
                getMessage();
            } else if (action.getType().equals("MESSAGE_OPEN")) {
                Log.d("PushMessageAction", "MESSAGE_OPEN");
                // MESSAGE_OPEN is expected to carry a PushMessageEntity as its data; a null
                // payload is skipped.
                PushMessageResult.PushMessageEntity entity = (PushMessageResult.PushMessageEntity) action.getData();
                if (entity != null) {
                    requestReadMessage(entity.getPkMsgId());
                }
            }
        }
    }

    /**
     * Marks one message as read on the server; the badge is not refreshed here and updates on the
     * next getMessage.
     */
    private void requestReadMessage(String pkMsgId) {
        Log.d("requestReadMessage", pkMsgId);
        HttpManager.getInstance().getUserApiService()
                .changePushMessageState(pkMsgId)
                .enqueue(new CommonCallback<CommonResponse>() {

                    @Override
                    public void onSuccess(Call<CommonResponse> call, CommonResponse response) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    //激活接口
    private void requestActive() {
        // Skipped when logged out. Otherwise it fetches the user info again so that the activation
        // report can carry the mobile number and user id.
        if (!UserController.isLogin()) {
            return;
        }

        HttpManager.getInstance().getUserApiService()
                .getUsreInfo()
                .enqueue(new CommonCallback<CommonResponse<UserInfoEntity>>() {

                    @Override
                    public void onSuccess(Call<CommonResponse<UserInfoEntity>> call, CommonResponse<UserInfoEntity> response) {
                        UserInfoEntity userInfo = response.value;
                        if (userInfo == null) return;

                        // Despite its name, this holds the Android release string, not a device
                        // model.
                        String deviceName = Build.VERSION.RELEASE;
                        Date currentDate = new Date();

                        long timeInMillis = currentDate.getTime();

                        // The report's result is not used; every callback is empty.
                        HttpManager.getInstance().getUserApiService()
                                .setActive(userInfo.mobile, userInfo.userId, 2, deviceName, timeInMillis)
                                .enqueue(new CommonCallback<CommonResponse<String>>() {
                                    @Override
                                    public void onFailure(Call<CommonResponse<String>> call, Throwable t) {
                                    }

                                    @Override
                                    public void onFail(Call<CommonResponse<String>> call, int code, String message) {
                                    }

                                    @Override
                                    public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                                    }
                                });

                    }

                });


    }

    //地图移动
    private void moveMap(double lat, double lon) {

        LatLng latLng = new LatLng(lat, lon);

        // Centres the camera on the fix at zoom level 16 with an animation; the callbacks are
        // empty.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        aMap.animateCamera(cameraUpdate, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /***
     * 请求最近停车场数据
     ***/
    private void requestNearParks(double lon, double lat) {
        HttpManager.getInstance().getParkApiService()
                .getNearParks(lon, lat, 2000, null, null)
                .enqueue(new CommonCallback<CommonResponse<List<ParkEntity>>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<List<ParkEntity>>> call, CommonResponse<List<ParkEntity>> response) {
                        List<ParkEntity> parkEntities = response.value;
                        List<ParkEntity> filterByFor = MapController.filterByFor(parkEntities);
                        tvParkCount.setText("附近有" + filterByFor.size() + "个停车场");


                        // The log shows the raw count next to the filtered count; only the
                        // filtered count reaches the screen.
                        RLogUtil.d("附近有" + parkEntities.size() + "个停车场,可展示的有" + filterByFor.size() + "个停车场");
                        // The stored fix is passed along so that the markers are drawn relative to
                        // the user's position.
                        MapController.createParkIcon_new(mActivity, aMap, filterByFor, new LatLng(currentLatitude, currentLongitude), true);
                        parkListView.setData(filterByFor, "附近暂无停车场");


                        setBanner();

                    }
                });
    }

    /**
     * banner3 is initialised only if the drawer header has already supplied it.
     */
    private void setBanner() {
        AppController.initBanner(mActivity, banner2, 1);
        if (banner3 != null) {
            AppController.initBanner(mActivity, banner3, 1);
        }
    }

    //-----------------------------------------------------------------------------------------
    private long mStartTime;
    private int mBackTimes = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: close the drawer, then hide the custom keyboard, and only then
        // count presses toward sending the app to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (drawer.isDrawerOpen(navigationView)) {
                drawer.closeDrawer(navigationView);
                return true;
            }

            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                return true;
            } else {
                // Example: a press at 0 ms shows a toast; a second press at 1500 ms is within 2000
                // ms and moves the task back. A second press at 3000 ms instead restarts the
                // window and shows a toast again.
                if (mBackTimes == 0) {
                    mBackTimes++;
                    mStartTime = System.currentTimeMillis();
                    RToastUtil.showToastShort("再按一次返回后台");
                } else {
                    long mEndTime = System.currentTimeMillis();
                    if (mEndTime - mStartTime < 2000) {
                        mBackTimes = 0;
                        // moveTaskToBack keeps the activity alive instead of finishing it, and the
                        // counter is reset for the next time.
                        moveTaskToBack(true);
                    } else {
                        mStartTime = System.currentTimeMillis();
                        RToastUtil.showToastShort("两秒内再按一次返回后台");
                    }
                }
            }


            // The back key is always consumed here, so the default back handling is not reached
            // through this path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

        // The drawer is closed first, as in onKeyDown; otherwise the default back behaviour
        // applies.
        if (drawer.isDrawerOpen(navigationView)) {
            drawer.closeDrawer(navigationView);
            return;
        }
        super.onBackPressed();
    }
}
