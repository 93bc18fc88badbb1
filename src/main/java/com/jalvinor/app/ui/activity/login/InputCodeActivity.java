/*
 * Final step of binding a phone number after a third-party login. It reads phone, type, uuid and
 * password from the intent, requests an SMS code on open, and shows a 60-second resend countdown
 * once that request succeeds. When the PhoneCode widget reports a complete code, the password goes
 * through EncodeUtil.encodeMD5 and is sent to thirdBindMobile with the phone, code, uuid and type.
 * On success it broadcasts a LoginAction carrying the response value and closes the screen.
 */
package com.jalvinor.app.ui.activity.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.TitleBar;
import com.jalvinor.app.ui.widget.PhoneCode;
import com.jalvinor.app.util.EncodeUtil;
import com.jalvinor.app.util.StringUtil;

import retrofit2.Call;

/**
 * @description 第三方登录 绑定手机号码 时
 */
public class InputCodeActivity extends BaseActivity {

    @BindView(R.id.phone_code)
    PhoneCode phoneCode;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Created in initData before the SMS request is sent, so the success callback finds it unless
     * onDestroy has already run.
     */
    private CountDownTimer countDownTimer;
    private String phone, type,uuid,password;

    private ProgressManager progressManager;

    @Override
    protected int initLyaout() {
        return R.layout.activity_input_code;
    }

    @Override
    protected void initData() {

        titleBar.visibleBottomLine(View.GONE);

        progressManager = new ProgressManager(mActivity);

        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        uuid = getIntent().getStringExtra("uuid");
        password = getIntent().getStringExtra("password");

        tvTip.setText("验证码已发送至"+ StringUtil.vagueMobile(phone) + ",请在下方输入框内输入6位数字验证码");

        // Counts 60000 ms in 1000 ms steps; onTick shows whole seconds left, so 59400 ms remaining
        // is shown as 59 by integer division.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                tvTime.setText(sec + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Only hides the text when the count ends; nothing on this screen shows it again
                // or re-sends the code.
                tvTime.setVisibility(View.INVISIBLE);
                countDownTimer.cancel();
            }
        };

        requestSendLoginSms(phone);


        // Fires when the user finishes entering the code. The password comes from the intent, so
        // it was typed on the previous screen.
        phoneCode.setInputEndListener((code) -> {
            String passwordMd5 = EncodeUtil.encodeMD5(password);
            thirdBindMobile(phone,passwordMd5,code);
        });

    }

    private void thirdBindMobile(String phone , String password,String code){
        RKeyBoardUtil.hideIME(mActivity);
        // The progress dialog is dismissed only in onComplete below.
        progressManager.show("登录中");

        HttpManager.getInstance().getUserApiService().thirdBindMobile(phone, code, password,uuid,type)
                .enqueue(new CommonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                // Login handling is left to listeners of ACTION_LOGIN, which receive
                // response.value; this screen only closes.
                REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGIN", response.value));
                finish();
            }

            @Override
            public void onFail(Call<CommonResponse<String>> call, int errorCode, String errorContent) {
                super.onFail(call, errorCode, errorContent);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    private void requestSendLoginSms(String phone) {
        // Passes null as the second argument. The countdown starts only on success, so after a
        // failure the time text keeps the state the layout gives it.
        HttpManager.getInstance().getUserApiService().sendRegisterSms(phone, null).enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                // The timer is gone once the screen is destroyed.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }

            @Override
            public void onFail(Call<CommonResponse> call, int errorCode, String errorContent) {
                super.onFail(call, errorCode, errorContent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so that onTick no longer updates tvTime after destruction; nulling
        // the field lets a late SMS success skip start().
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
