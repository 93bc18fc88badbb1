/*
 * RxJava consumer that applies the same code split as CommonCallback. Zero calls onSuccess, four
 * posts the expired-session logout event, and any other code toasts msg through the overridable
 * onFail.
 */
package com.jalvinor.app.http;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.LoginAction;

import io.reactivex.functions.Consumer;

/**
 * 通用的consumer，统一处理成功、报错和sessionId过期
 */
public abstract class CommonConsumer<T extends CommonResponse> implements Consumer<T> {

    public abstract void onSuccess(T t);

    @Override
    public void accept(T t) throws Exception {
        // Code 4 reaches neither onSuccess nor onFail, so subclasses get no callback for an
        // expired session.
        if (t.code == 0) {
            onSuccess(t);
        } else if (t.code == 4) {
            //sessionId过期
            REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGOUT", CommonCallback.class));
        } else {
            onFail(t);
        }
    }

    public void onFail(T t) {
        RToastUtil.showToastShort(t.msg);
    }
}
