// Stand-in for Alipay's AuthTask (com.alipay.sdk.app), a sign-in service: every sign-in answers "6001" (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** The auth code the next sign-ins grant; null answers "6001" cancelled. Only test code sets a code. */
    public static volatile String authCode;

    public AuthTask(Activity activity) {
    }

    /** Blocks until the sign-in ends, then gives resultStatus, result and memo. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String code = authCode;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", code == null ? "6001" : "9000");
        result.put("result", code == null ? "" : "success=\"true\"&auth_code=\"" + code + "\"&result_code=\"200\"");
        result.put("memo", code == null ? "用户取消" : "");
        return result;
    }
}
