/*
 * RxJava mapping step that checks the app code like CommonConsumer, then always maps the body
 * through onNext, whatever the code was.
 */
package com.jalvinor.app.http;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.LoginAction;

import io.reactivex.functions.Function;

public abstract class CommonFunction<T extends CommonResponse,R> implements Function<T, R> {

    public abstract void onSuccess(T t);

    public abstract R onNext(T t);

    @Override
    public R apply(T t) throws Exception {
        if (t.code == 0) {
            onSuccess(t);
        } else if (t.code == 4) {
            //sessionId过期
            REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGOUT", CommonCallback.class));
        } else {
            onFail(t);
        }
        // This line is reached for success, expired session and failure alike, so onNext must not
        // assume the code was zero.
        return onNext(t);
    }

    public void onFail(T t) {
        RToastUtil.showToastShort(t.msg);
    }
}
