/*
 * Turns login, register and logout events from the app's event bus into session storage updates
 * and screen changes. The single instance must be registered through init before it receives
 * anything. Login and register save the session id from the event and open the main screen. Logout
 * clears the stored session and user info, shows a toast and returns to the login screen.
 */
package com.jalvinor.app.event.handler;

import android.app.Activity;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.util.RLogUtil;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.ui.activity.login.LoginActivity;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.IntentManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActionHandler {
    /**
     * Eagerly created, so getInstance never returns null, and the private constructor keeps it the
     * only instance.
     */
    private static ActionHandler instance = new ActionHandler();

    private ActionHandler() {
    }

    public static ActionHandler getInstance() {
        return instance;
    }

    public void init() {
        REventBusManager.getInstance().register(this);
    }

    /**
     * Runs on the main thread because it finishes activities and shows toasts. With sticky = true,
     * the last sticky event of this type is also delivered at registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(REventAction action) {
        String type = action.getType();
        // With no activity on the stack there is no screen to navigate from, so the event is
        // dropped.
        if (RActivityStackManager.getActivityStack().empty()) {
            return;
        }
        RActivity topActivity = RActivityStackManager.getTopActivity();
        if (action instanceof LoginAction) {
            Object data = action.getData();
            if (type.equals("ACTION_LOGIN") ||
                    type.equals("ACTION_REGISTER")) {
                // For these two types the data must be the session id string; any other data type
                // here throws ClassCastException.
                String sessionId = (String) data;
                RLogUtil.i("登录成功，存储sessionId：" + sessionId);
                UserController.saveSessionId(sessionId);
                IntentManager.intentToMainActivity();
                // topActivity was read before the navigation call, so this finishes the screen
                // that was on top when the event arrived.
                if (topActivity instanceof LoginActivity) {
                    topActivity.finish();
                }
            } else if (type.equals("ACTION_LOGOUT")) {
                UserController.saveSessionId(null);
                UserController.saveUserInfo(null);
                // The callback classes pass CommonCallback.class as the data to mark an expired
                // session; any other value is treated as a user-initiated logout.
                if (data == CommonCallback.class) {
                    //sessionId过期
                    RToastUtil.showToastShort("登录已过期，请重新登录");
                } else {
                    //主动退出登录
                    RToastUtil.showToastShort("退出成功");
                }
                IntentManager.intentToLoginActivity();
                RActivityStackManager.popAllActivityExceptOne(LoginActivity.class);
            }
        }
    }

    private boolean isNeedLogout(Activity activity) {
        return !(activity instanceof LoginActivity);
    }


}
