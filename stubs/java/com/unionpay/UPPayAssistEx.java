// Stand-in for UnionPay's UPPayAssistEx (com.unionpay), a billing service: opens the stand-in UnionPay screen, which answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    /** The pay_result the next payments answer: "cancel". Only test code sets another, such as "success". */
    public static volatile String payResult = "cancel";
    private static final int REQUEST_CODE = 900;

    /** The answer reaches the calling activity's onActivityResult with request code 900 and extra pay_result; 0 when started. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) return -1;
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class)
                .putExtra("tn", orderInfo).putExtra("mode", mode), REQUEST_CODE);
        return 0;
    }
}
