// Stand-in for CCB pay's Platform (com.ccb.ccbnetpay.platform), a billing service: every payment answers unpaid, on the main thread.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    /** Whether the next payments answer paid; only test code sets it. */
    public static volatile boolean paid;
    CcbPayResultListener listener;
    String params;

    public void pay() {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (params == null || params.isEmpty()) listener.onFailed("支付参数为空");
            else listener.onSuccess(result(answer));
        });
    }

    Map<String, String> result(boolean paid) {
        Map<String, String> result = new HashMap<>();
        result.put("SUCCESS", paid ? "Y" : "N");
        if (!paid) result.put("ERRORMSG", "未支付");
        return result;
    }

    public enum PayStyle {
        APP_OR_H5_PAY
    }

    @SuppressWarnings("unchecked")
    abstract static class AbstractBuilder<B extends AbstractBuilder<B>> {
        CcbPayResultListener listener;
        String params;

        /** The stand-in opens no app or page, so it needs no activity. */
        public B setActivity(Activity activity) {
            return (B) this;
        }

        public B setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setParams(String params) {
            this.params = params;
            return (B) this;
        }

        <P extends Platform> P fill(P platform) {
            platform.listener = listener;
            platform.params = params;
            return platform;
        }
    }
}
