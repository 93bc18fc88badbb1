/*
 * Configures the update library when the class is first loaded and starts version checks against a
 * fixed endpoint. The static block runs init, so any first use of the class sets up XUpdate with
 * the app's version code as a request parameter, GET requests, manual mode, a custom HTTP service
 * and a failure listener. checkVersion then builds a fresh check for each activity with the custom
 * parser and prompter.
 */
package com.jalvinor.app.update;

import android.os.Handler;
import android.os.Message;

import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.util.RAppUtil;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.jalvinor.app.APP;
import com.jalvinor.app.constant.AppConfig;

public class UpdateManager {

    //强制更新
    public static int requireForce =1;
    //非强制更新
    public static int requireNormal =0;

    /**
     * Any message delivered here shows the already-up-to-date toast, whatever its content.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            RToastUtil.showToastShort("当前已是最新版本");
        }
    };

    //版本更新
    public static final String url = AppConfig.HTTP_BASE_URL + "/update/queryVersion/2";

    static {
        // Runs once on class load, so checkVersion always finds XUpdate configured; init is public
        // and can also be called again directly.
        init();
    }

    public static  void init(){
        int versionCode = RAppUtil.getVersionCode(APP.getInstance());
        RLogUtil.i("version="+versionCode);
        XUpdate.get()
                .isWifiOnly(false)                            //不限于wifi下检查版本更新
                .isGet(true)                                  //默认设置使用get请求检查版本
                .isAutoMode(false)                              //默认设置非自动模式，可根据具体使用配置
                //这个可以用来传递已知服务器的参数
                .param("version", versionCode)
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {//设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        String detailMsg = error.getDetailMsg();
                        RLogUtil.i("onFailure="+detailMsg);
                        error.printStackTrace();
                        // Only failures whose detail message contains "最新" are shown to the user;
                        // all others are just logged and printed.
                        if (detailMsg.contains("最新")){
                            RToastUtil.showToastShort(error.toString());
                        }
                    }
                })
                .setIUpdateHttpService(new OKHttpUpdateHttpService())
                .init(APP.getInstance());
    }


    /**
     * Each call creates a new parser and a prompter bound to the given activity, so dialogs attach
     * to that screen.
     */
    public static void checkVersion(RActivity activity) {
        XUpdate.newBuild(activity,url)
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(activity))
                .build().checkVersion();
    }
}
