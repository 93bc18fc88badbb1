/*
 * Activity opened through a URI whose errCode query parameter carries a payment result. onCreate
 * reads that parameter and reports success to PayController only when it parses to 0.
 */
package com.jalvinor.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.core.util.RLogUtil;
import com.jalvinor.app.ui.controller.PayController;

import java.util.HashMap;

public class AliPayActivity extends AppCompatActivity {
    TextView tv;
    HashMap<String, String> payResultCode = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the launching intent carries a data URI; the query parameter itself may be
        // absent.
        String errCode = getIntent().getData().getQueryParameter("errCode");
        RLogUtil.i("AAA", "errCode=" + errCode);
        boolean isOk = false;
        try {
            // Integer.valueOf parses before the comparison. For example, "0000" becomes 0 and
            // counts as success, "1000" stays false, and a missing or non-numeric code such as
            // null throws NumberFormatException, leaving isOk false.
            if (Integer.valueOf(errCode) == 0) {
                isOk = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        PayController.handlerMiniResp(this, isOk);
    }

    private void intentToTopActivity() {
        finish();
        RActivityStackManager.getTopActivity();
    }


    private void initPayResultCode() {

        payResultCode.put("0000", "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        payResultCode.put("1000", "用户取消支付");
        payResultCode.put("1001", "参数错误");
        payResultCode.put("1002", "网络连接错误");
        payResultCode.put("1003", "支付客户端未安装");
        payResultCode.put("2001", "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        payResultCode.put("2002", "订单号重复");
        payResultCode.put("2003", "订单支付失败");
        payResultCode.put("9999", "其他支付错误");

    }

    private String getResultMsg(String resultCode) {
        if (!TextUtils.isEmpty(resultCode)) {
            resultCode = resultCode.trim();
        }
        String resultMsg = payResultCode.get(resultCode);
        if (TextUtils.isEmpty(resultMsg)) {
            resultMsg = "状态不存在";
        }
        return resultMsg;
    }

    private void showMsg() {
        if (getIntent() != null) {
            try {
                Uri data = getIntent().getData();
                String scheme = data.toString();
                String errCode = data.getQueryParameter("errCode");
                String errStr = data.getQueryParameter("errStr");

                String errMsg = "支付结果 ===》 errCode = " + errCode +
                        " ------ errStr = " + errStr +
                        "\n " +
                        "支付状态 ---> " + getResultMsg(errCode);

                String msg = "Scheme url=" + scheme + "\n ------------ \n" + errMsg;
                tv.setText(msg);
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            tv.setText("内容为空的");
        }
    }
}
