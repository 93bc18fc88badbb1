/*
 * Common base for the app's activities: onCreate first applies the PageConfig login rule, and only
 * when it passes sets portrait orientation, inflates the subclass layout, binds views with
 * ButterKnife and calls initData. It also styles the system bars, hides the soft keyboard on
 * finish and pins resources to the default configuration.
 */
package com.jalvinor.app.ui.activity.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrazo.core.R;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.jalvinor.app.constant.PageConfig;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.IntentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // When the check fails the activity is already finishing, so init and initData are skipped
        // and subclasses get no bound views.
        if (!checkPageConfig()) {
            return;
        }
        init();
        initData();
    }

    protected void init() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(initLyaout());
        // Binding has to follow setContentView, because the bindings look the views up in the
        // window's decor view.
        ButterKnife.bind(this);
    }

    protected abstract int initLyaout();

    protected abstract void initData();

    @Override
    public void finish() {
        super.finish();
        RKeyBoardUtil.hideIME(mActivity);
    }

    @Override
    protected void initImmersionBar() {
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.fitsSystemWindows(true)
                    .keyboardEnable(true)
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.black)
                    .autoNavigationBarDarkModeEnable(true, 0.2f);
            mImmersionBar.init();
        }
    }

    /**
     * 检测 页面配置信息
     */
    private boolean checkPageConfig() {
        // Reads the runtime class, so the annotation on the concrete activity decides; activities
        // without it always pass.
        if (getClass().isAnnotationPresent(PageConfig.class)) {
            PageConfig pageConfig = getClass().getAnnotation(PageConfig.class);
            boolean isLogin = pageConfig.isLogin();
            if (isLogin) {
                if (!UserController.isLogin()) {
                    IntentManager.intentToLoginActivity();
                    finish();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 防止布局大小因系统字体大小改变而变形
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // setToDefaults resets the font scale to 1 on each call, so text size ignores the system
        // setting.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Sticky REventAction events arrive on the main thread; this base ignores them, and subclasses
     * can override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(REventAction event) {

    }
}
