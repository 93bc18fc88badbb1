/*
 * Interprets the app-level code inside an already parsed response body. Zero goes to onSuccess,
 * four posts an expired-session logout event, and anything else goes to onFail, which toasts the
 * message.
 */
package com.jalvinor.app.http;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.LoginAction;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 通用的callback，如果想做通用的通知空数据和处理报错，可以尝试该方式，
 * 如果想做个性化，可以使用HttpCallback方式
 */
public abstract class CommonCallback<T extends CommonResponse> extends HttpCallback<T> {

    @Override
    public void onProcess(Call<T> call, Response<T> response) {
        T responseBody = response.body();
        // The body is non-null here because HttpCallback only calls onProcess after checking it.
        if (responseBody.code == 0) {
            onSuccess(call, responseBody);
        } else if (responseBody.code == 4) {
            //sessionId过期
            REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGOUT", CommonCallback.class));
        } else {
            onFail(call, responseBody.code, responseBody.msg);
        }
    }

    @Override
    public void onFail(Call<T> call, int code, String msg) {
        // HttpCallback uses code -2 for an unparsable body and for generic connection failures,
        // and those are not toasted. Other codes, including HTTP status codes, show msg.
        if (code != -2) {
            RToastUtil.showToastShort(msg);
        }
    }

    @Override
    public void onComplete() {

    }
}
