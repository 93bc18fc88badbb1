/*
 * Static helpers that start a payment through one of several SDKs and turn each SDK's result into
 * a PayCallback call, plus a lookup that turns numeric pay types into display labels. The three
 * CCB methods build a platform object with a result listener, pass the raw params string and call
 * pay(); the listener maps the returned map to onSuccess or onFailed. payWechat and payAli hand
 * the order string to the WeChat and Alipay SDKs. The UnionPay flow is split in two:
 * payCloudQuickPay starts it, and results reach onActivityResult only when the hosting activity
 * forwards them, which then shows a toast and may finish the top activity through handlerMiniResp.
 */
package com.jalvinor.app.ui.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ixrazo.core.ui.RActivityStackManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.ixrazo.core.util.RToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController {
  /**
   * Request code that onActivityResult matches to recognise the UnionPay result; any other code is
   * ignored there.
   */
  public static  int  REQUEST_CODE_PAY_UNION = 900;


    /**
     * Outcome sink for the pay methods; every method here that takes a callback accepts null and
     * then simply drops the result.
     */
    public interface PayCallback {
        void onSuccess();

        void onFailed(String msg);
    }

    //建行长连接支付
    public static void ccbLong(Activity mContext, String params, final PayCallback callback) {
        // Pays through CcbPayPlatform in APP_OR_H5_PAY style. Success is reported only when the
        // map's SUCCESS entry is "Y" in any case; otherwise ERRORMSG is passed on, and any message
        // containing 取消 or 未支付 is rewritten to 取消支付 so callers see one cancel text, e.g. 用户取消支付
        // becomes 取消支付.
        CcbPayPlatform ccbPayPlatform = new CcbPayPlatform.Builder()
                .setActivity(mContext)
                .setListener(new CcbPayResultListener() {
                    @Override
                    public void onSuccess(Map<String, String> success) {
                        if (callback != null) {
                            if ("Y".equalsIgnoreCase(success.get("SUCCESS"))) {
                                callback.onSuccess();
                            } else {
                                String msg = success.get("ERRORMSG");
                                if (msg.contains("取消") || msg.contains("未支付")) {
                                    msg = "取消支付";
                                }
                                callback.onFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // SDK-level failures pass the SDK's own message through unchanged.
                        if (callback != null)
                            callback.onFailed(msg);
                    }
                })
                .setParams(params)
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build();
        ccbPayPlatform.pay();
    }


    //建行支付宝支付
    public static void ali(Activity mContext, String params, final PayCallback callback) {
        // Same result mapping as ccbLong, but through CcbPayAliPlatform and without setting a pay
        // style.
        CcbPayAliPlatform ccbPayAliPlatform = new CcbPayAliPlatform.Builder()
                .setActivity(mContext)
                .setListener(new CcbPayResultListener() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        if (callback != null) {
                            if ("Y".equalsIgnoreCase(map.get("SUCCESS"))) {
                                callback.onSuccess();
                            } else {
                                String msg = map.get("ERRORMSG");
                                if (msg.contains("取消") || msg.contains("未支付")) {
                                    msg = "取消支付";
                                }
                                callback.onFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        if (callback != null)
                            callback.onFailed(s);
                    }
                })
                .setParams(params)
                .build();
        ccbPayAliPlatform.pay();

    }

    //建行微信支付
    public static void wechat(Activity mContext, String params, PayCallback callback) {
        // Unlike the two methods above, success needs both SUCCESS equal to "true" and STATUS
        // equal to "Y", and the error text is read from ERRMSG rather than ERRORMSG; a map with
        // SUCCESS "true" but STATUS "N" goes to onFailed.
        CcbPayWechatPlatform ccbPayWechatPlatform = new CcbPayWechatPlatform.Builder()
                .setActivity(mContext)
                .setListener(new CcbPayResultListener() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        if (callback != null) {
                            String success = map.get("SUCCESS");
                            String status = map.get("STATUS");
                            if ("true".equalsIgnoreCase(success) && "Y".equalsIgnoreCase(status)) {
                                callback.onSuccess();
                            } else {
                                String msg = map.get("ERRMSG");
                                if (msg.contains("取消") || msg.contains("未支付")) {
                                    msg = "取消支付";
                                }
                                callback.onFailed(msg);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String s) {
                        if (callback != null) {
                            callback.onFailed(s);
                        }
                    }
                })
                .setParams(params)
                .build();
        ccbPayWechatPlatform.pay();

    }

    /**
     * Builds a PayReq from the JSON order string and hands it to the WeChat API. The callback only
     * hears about parameter problems: an empty string, malformed JSON or any of the seven required
     * keys missing (getString throws JSONException) all yield 支付参数错误, and onSuccess is never
     * called here.
     */
    public static void payWechat(Activity activity, String payInfo, PayCallback callback) {
        Log.d("----->", payInfo);
        // Checked before the API object is created, so nothing is sent for an empty order.
        if (TextUtils.isEmpty(payInfo)) {
            if (null != callback) {
                callback.onFailed("支付参数错误");
            }
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        try {
            JSONObject object = new JSONObject(payInfo);
            PayReq payReq = new PayReq();
            payReq.appId = object.getString("appId");
            payReq.partnerId = object.getString("partnerId");
            payReq.prepayId = object.getString("prepayId");
            payReq.packageValue = object.getString("packageValue");
            payReq.nonceStr = object.getString("nonceStr");
            payReq.timeStamp = object.getString("timeStamp");
            payReq.sign = object.getString("sign");
            api.sendReq(payReq);
        } catch (JSONException e) {
            Log.i("---->", e.getMessage());
            if (null != callback) {
                callback.onFailed("支付参数错误");
            }
        }
    }

    public static void payAli(RActivity activity, String payInfo, PayCallback callback) {
        // The order string is emitted on an io scheduler thread so payV2 runs there instead of on
        // the calling thread; as a result the callback methods also run on that io thread, not the
        // main thread.
        Observable.just(payInfo)
                .observeOn(Schedulers.io())
                .subscribe(info -> {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(info, true);
                    String payResult = result.get("resultStatus");
                    Log.e("payAli----->", payResult);
                    if (null != callback) {

                        // resultStatus is compared as a string: "9000" is treated as success,
                        // "6001" as a user cancel, and every other value as a generic error.
                        if ("9000".equals(payResult)) {
                            callback.onSuccess();
                        } else if ("6001".equals(payResult)) {
                            callback.onFailed("支付取消");
                        } else {
                            callback.onFailed("支付错误,请稍后再试");
                        }

                    }
                });
    }

    /**
     * 云闪付支付
     */
    public static void payCloudQuickPay(RActivity activity, String payInfo) {
        // Defaults to 空 when the JSON cannot be parsed or has no tn key; startPay is still called
        // with that value.
        String tn = "空";
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No callback is involved; startPay only launches the flow, and the outcome has to be read
        // in onActivityResult.
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
        Log.d("test", "云闪付支付 tn = " + tn);
    }

    /**
     * 云闪付支付结果
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the UnionPay request code is handled; a null Intent returns without any toast.
        if (requestCode == REQUEST_CODE_PAY_UNION) {
            Log.d("ddebug", "---onActivityResult---");
            if (data == null) {
                return;
            }
            String msg = "";
            boolean finishTop = false;
            // pay_result is compared case-insensitively: success shows a toast and finishes the
            // top activity, fail and cancel only show a toast, and any other value leaves msg
            // empty and finishes nothing.
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                finishTop = true;
                msg = "云闪付支付成功";
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "云闪付支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了云闪付支付";
            }
            RToastUtil.showToastShort(msg);
            // Calls the one-argument overload, so no activity other than the top one is finished
            // here.
            handlerMiniResp(finishTop);
        }
    }

    /**
     * Always finishes the given activity, then also finishes whatever RActivityStackManager
     * reports as the top activity when finishTop is true.
     */
    public static void handlerMiniResp(Activity activity, boolean finishTop) {
        activity.finish();
        if (finishTop) {
            RActivityStackManager.getTopActivity().finish();
        }
    }
    /**
     * Variant without an activity of its own to finish; with finishTop false it does nothing.
     */
    public static void handlerMiniResp( boolean finishTop) {

        if (finishTop) {
            RActivityStackManager.getTopActivity().finish();
        }
    }


    /**
     * Maps a numeric pay type to its display label; codes with no case fall to 其它, e.g. 9 gives
     * 龙支付 while 8, 11 or a negative value give 其它.
     */
    public static String transformResponsePayType(int payType) {
        String payTypeTxt = "";
        switch (payType) {
            case 0:
                payTypeTxt = "现金";
                break;
            case 1:
                payTypeTxt = "微信支付";
                break;
            case 2:
                payTypeTxt = "支付宝";
                break;
            case 3:
                payTypeTxt = "银联";
                break;
            case 4:
                payTypeTxt = "ETC";
                break;
            case 5:
                payTypeTxt = "优惠券";
                break;
            case 6:
                payTypeTxt = "积分";
                break;
            case 7:
                payTypeTxt = "储值卡";
                break;
            case 9:
                payTypeTxt = "龙支付";
                break;
            case 10:
                payTypeTxt = "无感支付";
                break;
            default:
                payTypeTxt = "其它";
        }
        return payTypeTxt;
    }
}
