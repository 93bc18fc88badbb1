/*
 * Persists login state in shared preferences through RSharedPreferUtil, keyed by sessionId and
 * userInfo and bound to the application instance rather than an activity. isLogin derives the
 * logged-in state solely from the stored session id.
 */
package com.jalvinor.app.ui.controller;

import android.text.TextUtils;

import com.ixrazo.core.util.RSharedPreferUtil;
import com.jalvinor.app.APP;
import com.jalvinor.app.http.entity.UserInfoEntity;

public class UserController {


    public static void saveSessionId(String sessionId) {
        RSharedPreferUtil.getInstance(APP.getInstance()).putStringValue("sessionId", sessionId);
    }

    public static String getSessionId() {
        return RSharedPreferUtil.getInstance(APP.getInstance()).getString("sessionId", null);
    }

    public static String savePassword(String password) {
        return RSharedPreferUtil.getInstance(APP.getInstance()).getString("pwd", password);
    }

    public static void saveUserInfo(UserInfoEntity userInfoEntity) {
        RSharedPreferUtil.getInstance(APP.getInstance()).putObject("userInfo", userInfoEntity);
    }

    public static UserInfoEntity getUserInfo() {
        return RSharedPreferUtil.getInstance(APP.getInstance()).getObject("userInfo", UserInfoEntity.class);
    }


    /**
     * A session id that was never saved (default null) and an empty one both count as logged out.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getSessionId());
    }

    /**
     * Only 1 maps to 男; every other value, including 0 or 2, maps to 女.
     */
    public static String transformSex(int sex) {
        return sex == 1 ? "男" : "女";
    }
}
