/*
 * Activity that receives WeChat SDK callbacks, turns a payment response into an event-bus message,
 * and then closes itself. Both onCreate and onNewIntent hand the current intent to the IWXAPI,
 * which calls back onResp with the result. A successful payment sends a PayAction of type
 * WECHAT_PAY_SUCCESS. A user cancel sends a PayResultAction with payResultCancel, and any other
 * error code sends payResultFailed.
 */
package com.jalvinor.app.tengzhou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvinor.app.event.action.PayAction;
import com.jalvinor.app.event.action.PayResultAction;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends RActivity implements IWXAPIEventHandler {
    private static final String TAG = "weixin";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"WXPayEntryActivity --- onCreate");
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getIntent on the next line returns the new intent rather
        // than the one from onCreate.
        setIntent(intent);
        api.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG,"onPayResp --- errCode： "+resp.errCode+" --- errStr："+resp.errStr);
        // Responses of other command types send nothing but still reach finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                REventBusManager.getInstance().sendMessage(new PayAction("WECHAT_PAY_SUCCESS", null));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                REventBusManager.getInstance().sendMessage(new PayResultAction("payResultCancel", null));
            } else {
                REventBusManager.getInstance().sendMessage(new PayResultAction("payResultFailed", null));
            }
        }
        // finish runs for every response, payment or not, so the activity closes after any reply.
        finish();
    }
}
