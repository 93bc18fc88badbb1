/*
 * The app's Application class. On creation it initializes the action handler, push SDK, map and
 * location privacy flags, and WeChat registration. The order matters: collection authorization is
 * switched off before push init, and the privacy flags are set before any map or location client
 * is created.
 */
package com.jalvinor.app;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.ixrazo.core.application.RApplication;
import com.jalvinor.app.constant.AppConfig;
import com.jalvinor.app.event.handler.ActionHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 应用入口：登录事件处理、推送、地图隐私合规、微信注册
 */
public class APP extends RApplication {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static APP getInstance() {
        // The cast succeeds only when the running application is APP. The result is null before
        // attachBaseContext.
        return (APP) getApplicaton();
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first. The stored instance is already set by attachBaseContext.
        super.onCreate();
        ActionHandler.getInstance().init();
        // 同意隐私协议前不采集（NewMainActivity 同意后开启）
        JCollectionAuth.setAuth(this, false);
        // Push SDK logging follows AppConfig.DEBUG.
        JPushInterface.setDebugMode(AppConfig.DEBUG);
        JPushInterface.init(this);
        // 定位在用户同意协议后才会使用（NewMainActivity.initLocation）
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        // Registers this app's WeChat id with the WeChat API once, at process start.
        WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID);
    }
}
