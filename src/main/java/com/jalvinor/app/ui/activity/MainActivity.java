/*
 * Runs the app's main screen: a bottom tab bar switches between home, map and profile fragments
 * that share one container. initData builds the three tabs and fragments, shows the home fragment,
 * then starts a version check. Tab taps, showHomeFragment, showMapFragment and onNewIntent all
 * pass one of the three stored fragment instances to showFragment. The back key does not close the
 * screen: a second press within two seconds sends the whole task to the background.
 */
package com.jalvinor.app.ui.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.fragment.HomeFragment;
import com.jalvinor.app.ui.fragment.MapFragment;
import com.jalvinor.app.ui.fragment.MineNewFragment;
import com.jalvinor.app.update.UpdateManager;

import java.util.ArrayList;
import java.util.List;

@RBindEventBus
public class MainActivity extends BaseActivity {
    /**
     * 导航切换Tab
     */
    class TabEntity implements CustomTabEntity {

        private String title;
        private int selectedIcon;
        private int unSelectedIcon;

        /**
         * Holds one tab's title and its selected and unselected icon resource ids; the tab layout
         * reads them through the three getters below.
         */
        public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unSelectedIcon = unSelectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unSelectedIcon;
        }
    }

    /**
     * Used as tags when the three fragments are added to the container.
     */
    public static final String KEY_TAB_HOME = "KEY_TAB_HOME";
    public static final String KEY_TAB_MAP = "KEY_TAB_MAP";
    public static final String KEY_TAB_MINE = "KEY_TAB_MINE";

    /**
     * Order must match the tab entities and the positions handled in onTabSelect: 0 home, 1 map, 2
     * profile.
     */
    private String[] mTitles = {"首页", "地图", "我的"};
    @BindView(R2.id.tabLayout)
    CommonTabLayout commonTabLayout;
    /**
     * Created once in initFragments and kept, so switching tabs reuses these instances instead of
     * building new ones.
     */
    private Fragment mineFragment;
    private Fragment homeFragment;
    private Fragment mapFragment;

    /**
     * 系统输入法
     */
    @BindView(R2.id.keyboard_view)
    public KeyboardView keyboardView;

    /**
     * 点击返回退出用到的
     */
    private long mStartTime;
    /**
     * 0 means no back press is pending; after the first press it stays 1 until a second press
     * lands within two seconds of mStartTime.
     */
    private int mBackTimes = 0;


    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.init();
    }

    @Override
    protected void initData() {
        initFragments();
        checkVersion();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of this running activity always returns to the home tab, moving both the tab
        // indicator and the visible fragment.
        showHomeFragment();
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // Immersion bar handling is turned off; the status bar is made translucent through the
        // window flag set in init instead.
        return false;
    }

    private void checkVersion() {
        UpdateManager.checkVersion(mActivity);
    }

    private void initFragments() {
        TabEntity mainTabHome = new TabEntity(mTitles[0], R.mipmap.main_home_true, R.mipmap.main_home_false);
        TabEntity mainTabMap = new TabEntity(mTitles[1], R.mipmap.main_map_true, R.mipmap.main_map_false);
        TabEntity mainTabMine = new TabEntity(mTitles[2], R.mipmap.main_mine_true, R.mipmap.main_mine_false);

        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        tabList.add(mainTabHome);
        tabList.add(mainTabMap);
        tabList.add(mainTabMine);

        homeFragment = new HomeFragment();
        mapFragment = new MapFragment();
        mineFragment = new MineNewFragment();
        // All three fragments are added to the same container under their tag keys before the tab
        // data is set; the home fragment is shown last.
        addFragment(homeFragment, KEY_TAB_HOME, R.id.fl_container);
        addFragment(mapFragment, KEY_TAB_MAP, R.id.fl_container);
        addFragment(mineFragment, KEY_TAB_MINE, R.id.fl_container);

        commonTabLayout.setTabData(tabList);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions follow the order of tabList; any other position is ignored.
                if (position == 0) {
                    showFragment(homeFragment);
                } else if (position == 1) {
                    showFragment(mapFragment);
                } else if (position == 2) {
                    showFragment(mineFragment);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        showFragment(homeFragment);
    }


    /**
     * Moves the tab indicator and then shows the matching fragment directly, so the bar and the
     * content agree even when code rather than a tap changes the tab.
     */
    public void showMapFragment(){
        commonTabLayout.setCurrentTab(1);
        showFragment(mapFragment);
    }
    public void showHomeFragment(){
        commonTabLayout.setCurrentTab(0);
        showFragment(homeFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at t=0 sets the count to 1 and shows a toast. A second press at t=1500
        // ms is under 2000 ms, so the count resets and the task goes to the background. A press at
        // t=3000 ms instead restarts the two-second window with a new toast, and the count stays
        // 1. Returning true consumes every back press.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mBackTimes == 0) {
                mBackTimes++;
                mStartTime = System.currentTimeMillis();
                RToastUtil.showToastShort("再按一次返回后台");
            } else if (System.currentTimeMillis() - mStartTime < 2 * 1000) {   // 两秒内第2次点击Back键
                // moveTaskToBack(true) keeps the activity alive rather than finishing it, so a
                // later return resumes the same tabs.
                mBackTimes = 0;
                // 直接返回到后台，不销毁
                moveTaskToBack(true);
            } else {
                mStartTime = System.currentTimeMillis();
                RToastUtil.showToastShort("两秒内再按一次返回后台");
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Logs the request code after the base class has handled the denial.
        RLogUtil.i("MainActivity onPermissionsDenied" + requestCode);
    }
}
