/*
 * Settings screen. It shows the app version, opens the user agreement and privacy policy in a web
 * view, checks for updates and offers account destruction. The click handlers are attached by
 * SettingActivity_ViewBinding from the @OnClick ids. Account destruction runs in order: confirm
 * dialog, then the logout request, then a LoginAction "ACTION_LOGOUT" posted to the event bus on
 * success.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.ixrazo.core.util.RAppUtil;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseTitleBarActivity;
import com.jalvinor.app.ui.dialog.AccountDestoryDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.ItemView;
import com.jalvinor.app.update.UpdateManager;

import retrofit2.Call;

public class SettingActivity extends BaseTitleBarActivity {
    @BindView(R.id.item_update)
    ItemView item_update;
    @Override
    protected void initData() {
        // The version name gets a "V" prefix. For example, version name 1.2.0 shows as 当前版本V1.2.0.
        item_update.setRight("当前版本V"+ RAppUtil.getVersionName(mActivity));
    }

    @OnClick(R.id.item_yonghuxieyi)
    public void yonghuxieyi(){
        RWebViewVo webViewVo = new RWebViewVo();
        webViewVo.url = "https://cdn.parkingapp.example/download/applet/yonghuxieyi.html";
        // The same IntentManager call opens both pages; only the url differs.
        IntentManager.intentToWebViewActivity(webViewVo);
    }

    @OnClick(R.id.item_yinsizhengce)
    public void yinsizhengce(){
        RWebViewVo webViewVo = new RWebViewVo();
        webViewVo.url = "https://cdn.parkingapp.example/download/applet/yinsizhengce.html";
        IntentManager.intentToWebViewActivity(webViewVo);
    }

    @OnClick(R.id.item_update)
    public void update(){
        // mActivity is passed so UpdateManager can work from this screen's context.
        UpdateManager.checkVersion(mActivity);
    }

    @OnClick(R.id.tv_accountDestory)
    public void destory(){
        AccountDestoryDialog dialog = new AccountDestoryDialog(mActivity);
        // Nothing is sent until the user confirms in the dialog.
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is enqueued asynchronously. The event below is posted only from
                // onSuccess, so no logout event is sent unless the call succeeds.
                HttpManager.getInstance().getUserApiService().logout().enqueue(new CommonCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                        // SettingActivity.class goes with the action so event-bus subscribers can
                        // see where it came from.
                        REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGOUT", SettingActivity.class));
                    }
                });
            }
        });
        // The confirm listener is set before show, so it is already in place when the dialog
        // appears.
        dialog.show();
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_setting;
    }

    @Override
    protected String loadTitle() {
        return "设置";
    }
}
