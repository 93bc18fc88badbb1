/*
 * Shows the signed-in user's profile header and a grid of shortcut entries. initData sets a
 * placeholder avatar, fetches the profile, builds the nine grid items and wires the header clicks.
 * onHiddenChanged fetches the profile again whenever the fragment becomes visible. The sticky
 * EventBus handler redraws the header from UserController's cached profile when a user-info update
 * arrives. A fetched profile is saved to UserController before the header is drawn, so the cache
 * and the screen hold the same data, and grid taps go through jumpToItem, which maps each item's
 * type number to a screen.
 */
package com.jalvinor.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.image.RImageManager;
import com.jalvinor.app.event.action.UserAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.UserInfoEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.adapter.MineItemAdapter;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.ImageManager;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.MineItemData;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class MineNewFragment extends BaseFragment {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_userMobile)
    TextView tvUserMobile;
    @BindView(R.id.tv_mine_score)
    TextView tvMineScore;
    @BindView(R.id.rlv_item)
    RecyclerView rlvItem;


    /**
     * Backing list for the grid; initItemData fills it, and the adapter is built over this same
     * list.
     */
    private List<MineItemData> itemData = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.fragment_mine_new;
    }

    @Override
    public void initData() {

        // Sets the not-logged-in drawable first, so the avatar has an image while requestUserInfo
        // runs or when no one is logged in.
        ImageManager.loadCircleImage(mActivity, ivAvatar, R.drawable.ic_mine_avatar_no_login);
        requestUserInfo();
        initItemData();
        initEvent();
    }

    /**
     * The avatar, the score and the mobile line all open the same personal-center screen, so the
     * whole header acts as one tap target.
     */
    private void initEvent() {
        //点击头像，进入个人中心
        ivAvatar.setOnClickListener(v -> {
            IntentManager.intentToPersonCenterActivity();
        });
        tvMineScore.setOnClickListener(v -> {
            IntentManager.intentToPersonCenterActivity();
        });
        tvUserMobile.setOnClickListener(v -> {
            IntentManager.intentToPersonCenterActivity();
        });
    }

    /**
     * Each entry carries a label, a tile colour, an icon and a type number from 1 to 9. The type
     * number, not the list position, decides the target in jumpToItem, so reordering these lines
     * keeps each tile's destination.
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
        itemData.add(new MineItemData("联系客服", R.color.color_CFF5C7, R.drawable.ic_mine_item9, 9));

        // Three columns, so the nine entries lay out as three rows of three.
        rlvItem.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        MineItemAdapter adapter = new MineItemAdapter(itemData);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The item is checked for null before its type is read, so a tap on a position with no
            // item does nothing.
            MineItemData item = adapter.getItem(position);
            if (item != null) {
                jumpToItem(item.getType());
            }
        });
        rlvItem.setAdapter(adapter);
    }

    /**
     * Types 1 to 8 open activities through IntentManager and type 9 opens the dialer; any other
     * value matches no case, so the tap is ignored.
     */
    private void jumpToItem(int type) {
        switch (type) {
            case 1: {
                IntentManager.intentToTradeRecordActivity();
            }
            break;
            case 2: {//停车记录
                IntentManager.intentToParkRecordListActivity();
            }
            break;
            case 3: {
                IntentManager.intentToMonthCardMineActivity();
            }
            break;
            case 4: {//优惠券
                IntentManager.intentToCouponMyActivity();
            }
            break;
            case 5: {//我的车辆
                IntentManager.intentToCarManagerActivity();
            }
            break;
            case 6: {//我的发票
                IntentManager.intentToInvoiceManagerActivity();
            }
            break;
            case 7://投诉建议
                IntentManager.intentToComplainMineListActivity();
                break;
            case 8: //设置
                IntentManager.intentToSettingActivity();
                break;
            case 9: //客服
                callService();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to press
     * call. The dashes are stripped first, so "0000-1234567" becomes "tel:00001234567".
     */
    public void callService() {
        String mobile = "0000-1234567";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);//action_call直接拨打
        intent.setData(Uri.parse("tel:" + mobile.replace("-", "")));
        startActivity(intent);
    }


    /**
     * Fetches the profile again each time the fragment is shown, so a login made on another screen
     * appears on return; when hidden is true nothing is fetched.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            requestUserInfo();
        }
    }

    /**
     * The sticky subscription delivers the last posted event even if this fragment registers after
     * the post, and MAIN runs the view updates on the UI thread. Only a UserAction of type
     * ACTION_USERINFO_UPDATE redraws the header, and it reads the profile cached in UserController
     * instead of sending a new request.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction event) {
        super.onMessageEvent(event);
        if (event instanceof UserAction) {
            if (event.getType().equals("ACTION_USERINFO_UPDATE")) {//登录信息改变，有请求登录后，更新视图
                UserInfoEntity userInfo = UserController.getUserInfo();
                initUserView(userInfo);
            }
        }
    }


    /**
     * When no one is logged in, the score is hidden (INVISIBLE keeps its space in the layout), the
     * mobile line asks the user to log in, and no request is sent. Otherwise the profile is
     * fetched asynchronously, and only the success path changes the header.
     */
    private void requestUserInfo() {
        if (!UserController.isLogin()) {
            tvMineScore.setVisibility(View.INVISIBLE);
            tvUserMobile.setText(getString(R.string.please_login));
            return;
        }
        HttpManager.getInstance().getUserApiService().getUsreInfo().enqueue(new CommonCallback<CommonResponse<UserInfoEntity>>() {
            @Override
            public void onSuccess(Call<CommonResponse<UserInfoEntity>> call, CommonResponse<UserInfoEntity> response) {
                UserInfoEntity userInfoEntity = response.value;
                // Saves the profile before drawing, so a later ACTION_USERINFO_UPDATE draws the
                // same data from the cache.
                UserController.saveUserInfo(userInfoEntity);
                initUserView(userInfoEntity);
            }
        });
    }

    /**
     * Draws the avatar from snapshot and shows the mobile number after StringUtil.vagueMobile. It
     * also makes the score visible again after the logged-out branch of requestUserInfo hid it.
     */
    private void initUserView(UserInfoEntity userInfoEntity) {
        RImageManager.loadCircleImage(mActivity, userInfoEntity.snapshot, ivAvatar);
        tvUserMobile.setText(StringUtil.vagueMobile(userInfoEntity.mobile));
        tvMineScore.setVisibility(View.VISIBLE);
    }
}
