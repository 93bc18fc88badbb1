/*
 * Shows the user's profile area: a header that switches between a login prompt and the user's
 * name, mobile and signature, plus a vehicle count, a sized banner and entries that open other
 * screens. On initData, and each time the fragment is shown again, it refetches user info and the
 * car list, both only when logged in, and updates views from asynchronous callbacks. Event bus
 * messages also drive it: a user-info update redraws the header from the stored user, and a
 * vehicle update refetches cars. Views come from @BindView fields, so they are usable only between
 * binding and unbinding.
 */
package com.jalvinor.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.image.RImageManager;
import com.youth.banner.Banner;
import com.jalvinor.app.event.action.UserAction;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.CCBPayActivity;
import com.jalvinor.app.ui.controller.AppController;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.ImageManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class MineFragment extends BaseFragment {

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_userInfo)
    LinearLayout ll_userInfo;
    @BindView(R.id.tv_tradeRecord)
    TextView tv_tradeRecord;
    @BindView(R.id.tv_parkRecord)
    TextView tv_parkRecord;
    @BindView(R.id.item_openCard)
    ItemView item_openCard;

    @BindView(R.id.item_carManager)
    ItemView item_carManager;
    @BindView(R.id.item_invoce)
    ItemView item_invoce;
    @BindView(R.id.item_complain)
    ItemView item_complain;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_userMobile)
    TextView tv_userMobile;
    @BindView(R.id.tv_userSign)
    TextView tv_userSign;
    @BindView(R.id.tvCallService)
    TextView tvCallService;

    /**
     * Sizes the banner first, and both request paths later call AppController.initBanner on it;
     * the local head placeholder stays until initUserView loads the user's snapshot over it.
     */
    @Override
    public void initData() {
        setBannerSize();
        ImageManager.loadCircleImage(mActivity, ivHead,R.mipmap.userhead);
        requestUserInfo();
        requestCars();
    }

    /**
     * Derives the banner height from the screen width in pixels using integer division: a
     * 1080-pixel-wide screen gives 1080 * 75 / 343 = 81000 / 343 = 236 pixels.
     */
    private void setBannerSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner spans the width that its height is derived from.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // keep the banner at a 343:75 aspect ratio of the screen width
        params.height = screenWidth* 75 / 343;
        banner.setLayoutParams(params);
    }

    /**
     * Refreshes only when hidden turns false, so showing the fragment again picks up changes made
     * elsewhere; hiding it triggers no request.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestUserInfo();
            requestCars();
        }
    }

    private void requestUserInfo() {
        // When logged out, no request is made; the header falls back to the login prompt, and the
        // banner is still initialized with the same argument as on the logged-in path.
        if(!UserController.isLogin()){
            showNoLoginUserView();
            AppController.initBanner(mActivity,banner,3);
            return;
        }
        // The request is asynchronous, and views here are updated only in onSuccess, so on any
        // other outcome the header keeps whatever it showed before.
        HttpManager.getInstance().getUserApiService().getUsreInfo().enqueue(new CommonCallback<CommonResponse<UserInfoEntity>>() {
            @Override
            public void onSuccess(retrofit2.Call<CommonResponse<UserInfoEntity>> call, CommonResponse<UserInfoEntity> response) {
                UserInfoEntity userInfoEntity = response.value;
                // Stores the entity before rendering, so later readers of
                // UserController.getUserInfo, such as the user-info update event, see the same
                // data.
                UserController.saveUserInfo(userInfoEntity);
                initUserView(userInfoEntity);
                AppController.initBanner(mActivity,banner,3);
            }
        });
    }

    /**
     * Swaps the login prompt for the info block and fills it in; it reads the entity's fields
     * directly, so the entity passed in must not be null.
     */
    private void initUserView(UserInfoEntity userInfoEntity) {
        tv_login.setVisibility(View.GONE);
        ll_userInfo.setVisibility(View.VISIBLE);
        tv_userMobile.setText(StringUtil.vagueMobile(userInfoEntity.mobile));
        tv_userName.setText(userInfoEntity.nickname);
        tv_userSign.setText(userInfoEntity.signature);
        // Loads the user's snapshot into the head view, replacing the placeholder set in initData.
        RImageManager.loadCircleImage(mActivity,userInfoEntity.snapshot,ivHead);
    }

    private void showNoLoginUserView() {
        tv_login.setVisibility(View.VISIBLE);
        ll_userInfo.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_head)
    public void clickHead() {
        IntentManager.intentToPersonCenterActivity();
    }

    @OnClick(R.id.item_carManager)
    public void clickCarManager() {
        IntentManager.intentToCarManagerActivity();
    }

    @OnClick(R.id.tv_tradeRecord)
    public void clickTradeRecord() {
        IntentManager.intentToTradeRecordActivity();
    }

    @OnClick(R.id.tv_parkRecord)
    public void clickParkRecord() {
        IntentManager.intentToParkRecordListActivity();
    }

    @OnClick(R.id.item_invoce)
    public void clickInvoiceManager() {
        IntentManager.intentToInvoiceManagerActivity();
    }

    @OnClick(R.id.item_openCard)
    public void openCard() {
        IntentManager.intentToMonthCardMineActivity();
    }

    /**
     * item_wgzf has no field in this class; the binding attaches this handler to that view by id
     * alone.
     */
    @OnClick(R.id.item_wgzf)
    public void toCCBPay() {
        startActivity(new Intent(getContext(), CCBPayActivity.class));
    }

    @OnClick(R.id.item_complain)
    public void clickComplain() {
        IntentManager.intentToComplainMineListActivity();
    }

    @OnClick(R.id.item_coupon)
    public void clickCoupon() {
        IntentManager.intentToCouponMyActivity();
    }

    @OnClick(R.id.item_setting)
    public void clickSetting() {
        IntentManager.intentToSettingActivity();
    }

    /**
     * Dials the number shown in the label with hyphens stripped, so text such as 12-34 becomes
     * tel:1234. ACTION_DIAL only opens the dialer with the number filled in, and the user must
     * still place the call.
     */
    @OnClick(R.id.tvCallService)
    public void callService() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tvCallService.getText().toString().replace("-", "")));
        startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_mine;
    }

    /**
     * Runs on the main thread so view updates are allowed; sticky = true means a sticky event
     * posted before this fragment subscribed is still delivered once it does. Other action types
     * and type strings reach only the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(REventAction action) {
        super.onMessageEvent(action);
        if (action instanceof UserAction) {
            // Redraws from the stored user rather than refetching, so it depends on UserController
            // already holding the updated info.
            if (action.getType().equals("ACTION_USERINFO_UPDATE")) {
                initUserView(UserController.getUserInfo());
            }
        } else if (action instanceof VehicleAction) {
            if (action.getType().equals("ACTION_VEHICLE_UPDATE")) {
                requestCars();
            }
        }
    }

    /**
     * Counts the returned vehicles whose status equals 1 and shows that count on the car manager
     * entry; for example, statuses 1, 0, 1 give 2. A null list leaves the label unchanged, while
     * an empty list shows 0.
     */
    private void requestCars() {
        if(!UserController.isLogin())return;
        HttpManager.getInstance().getUserApiService().getMyCars().enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {
            @Override
            public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                List<VehicleEntity> cars = response.value;
                if (null != cars) {
                    int numApproveds = 0;
                    for (VehicleEntity entity : cars) {
                        if (entity.status == 1)
                            numApproveds++;
                    }
                    // The label says, in Chinese, that the user has bound the given number of
                    // vehicles.
                    item_carManager.setRight("您已绑定" + numApproveds + "辆车");
                }
            }
        });
    }
}
