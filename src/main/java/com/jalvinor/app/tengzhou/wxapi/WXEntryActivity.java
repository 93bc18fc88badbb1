/*
 * Activity the WeChat SDK calls back into. On creation and on each new intent it passes the intent
 * to IWXAPI.handleIntent, which dispatches to onReq or onResp. onResp handles two response types.
 * For a mini program launch, the extMsg JSON is parsed as a CommonResponse and PayController is
 * told it succeeded only when code is 0. For an auth response, a LoginResultAction event is posted
 * carrying the auth code on success, or a failure or cancel marker, and the activity then
 * finishes.
 */
package com.jalvinor.app.tengzhou.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.activity.RActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvinor.app.event.action.LoginResultAction;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.ui.controller.PayController;

public class WXEntryActivity extends RActivity implements IWXAPIEventHandler {
    private static final String TAG = "weixin";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"WXEntryActivity --- onCreate");
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG,"WXEntryActivity --- onNewIntent");
        // Replacing the stored intent makes getIntent return the new one; without it handleIntent
        // would process the original launch intent again.
        setIntent(intent);
        // Relies on api having been created in onCreate, which runs before any onNewIntent.
        api.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG,"WXEntryActivity --- onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG,""+resp.getType());

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp miniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            //拉起小程序页面的可带参字段
            String extMsg = miniProgramResp.extMsg;
            Log.d(TAG,"onResp   ---   "+extMsg);
            Log.d(TAG,"onResp   ---   errStr："+ resp.errStr+" --- errCode： "+resp.errCode+" --- transaction： "+resp.transaction + " --- openId："+ resp.openId+" --- extMsg："+ miniProgramResp.extMsg);
            // A null result, as fastjson gives for null or empty extMsg, counts as failure in the
            // check below, as does any code other than 0.
            CommonResponse commonResponse = JSON.parseObject(extMsg, CommonResponse.class);
            PayController.handlerMiniResp(this, commonResponse != null && commonResponse.code == 0);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {

            Log.d("weixin----->",""+resp.errCode);
            // The instanceof check guards the cast needed to read the auth code that the success
            // event carries.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
                REventBusManager.getInstance().sendMessage(new LoginResultAction("loginResultSuccess", ((SendAuth.Resp) resp).code));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                //用户拒绝授权
                REventBusManager.getInstance().sendMessage(new LoginResultAction("loginResultFailed", null));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                //用户取消
                REventBusManager.getInstance().sendMessage(new LoginResultAction("loginResultCancel", null));
            }
            // Finishing applies to every auth outcome, including error codes other than the three
            // handled above, which post no event at all.
            finish();

        }

    }
}
