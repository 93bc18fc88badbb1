// Stand-in for Alipay's PayTask (com.alipay.sdk.app), a billing service: every payment answers "6001" (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The resultStatus the next payments answer: "6001" cancelled. Only test code sets another, such as "9000" paid. */
    public static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends, then gives resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户取消" : "");
        return result;
    }
}
