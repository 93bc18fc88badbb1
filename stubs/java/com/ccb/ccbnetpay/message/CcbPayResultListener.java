// Stand-in for CCB pay's CcbPayResultListener (com.ccb.ccbnetpay.message): the answer of one payment.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String message);
}
