/*
 * Runs the login screen, where a user signs in by mobile plus SMS code, by mobile plus password,
 * or through a WeChat or Alipay authorization, and all of these paths first require the privacy
 * checkbox to be ticked. initData wires the listeners, sends a user with a stored session straight
 * to the main screen, and builds the clickable agreement text. A successful login posts a
 * LoginAction with ACTION_LOGIN over the event bus and finishes this activity. The exception is a
 * third-party response carrying a uuid, which opens phone binding instead. A password login that
 * fails with code 17 opens a verification dialog, whose code is sent back through the same
 * password request.
 */
package com.jalvinor.app.ui.activity.login;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.event.annotation.RBindEventBus;
import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.ui.vo.RWebViewVo;
import com.ixrazo.core.util.RKeyBoardUtil;
import com.ixrazo.core.util.RToastUtil;
import com.ixrazo.ui_core.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.event.action.LoginResultAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ThirdLoginResultEntity;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.dialog.VerifyInputDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.manager.ProgressManager;
import com.jalvinor.app.ui.view.CountButton;
import com.jalvinor.app.ui.view.TitleBar;
import com.jalvinor.app.util.AuthResult;
import com.jalvinor.app.util.EncodeUtil;
import com.jalvinor.app.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@RBindEventBus
public class LoginActivity extends BaseActivity {


    @Override
    protected int initLyaout() {
        return com.jalvinor.app.tengzhou.R.layout.activity_login;
    }

    @BindView(R2.id.tv_verifyLogin)
    TextView tv_verifyLogin;
    @BindView(R2.id.tv_userNameLogin)
    TextView tv_userNameLogin;
    @BindView(R2.id.tv_protecal)
    TextView tv_protecal;
    @BindView(R2.id.et_mobile)
    EditText et_mobile;
    @BindView(R2.id.et_verfify)
    EditText et_verfify;
    @BindView(R2.id.et_password)
    EditText et_password;
    @BindView(R2.id.btn_login)
    Button btn_login;
    @BindView(R2.id.checkbox)
    CheckBox checkbox;
    @BindView(R2.id.countButton)
    CountButton countButton;
    @BindView(R2.id.tv_register)
    TextView tv_register;
    @BindView(R2.id.tv_forget)
    TextView tv_forget;
    @BindView(R2.id.tv_flag1)
    TextView tv_flag1;
    @BindView(R2.id.titleBar)
    TitleBar titleBar;
    @BindView(R2.id.iv_wx)
    View ivWxLogin;
    @BindView(R2.id.iv_ali)
    View ivAliLogin;
    /**
     * Created in initData. Every request here except the SMS send shows this dialog, and the
     * request's onComplete dismisses it.
     */
    private ProgressManager progressManager;
    //输入手机号码
    private String mMoble = "";
    /**
     * Trimmed password from the latest password attempt, kept in a field because showVerifyDialog
     * hashes it again together with mMoble for a retry.
     */
    private String password = "";
    //当前登录类型是验证码登录，如果是false 当前登录类型是用户名密码登录
    private boolean isVerifyLogin = true;
    //是否同意隐私政策
    private boolean isAgree = false;

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * The listeners are attached before launchCheck runs. launchCheck may call finish(), but
     * execution continues, so initProctol still runs on an activity that is finishing.
     */
    @Override
    protected void initData() {
        titleBar.visibleBottomLine(View.GONE);
        progressManager = new ProgressManager(this);
        // The click handler only validates input and sends the request. The countdown starts in
        // requestSendLoginSms and only on success, so a failed request does not start it.
        countButton.setDefaultText("发送验证码").setLoadingText("秒钟后重发").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is checked before the number, so an unticked box is reported even when
                // the mobile field is empty.
                if (!isAgree) {
                    RToastUtil.showToastShort("请阅读并同意隐私协议");
                    return;
                }

                mMoble = et_mobile.getEditableText().toString().trim();
                if (!StringUtil.checkMobile(mMoble)) {
                    RToastUtil.showToastShort("请输入正确的手机号");
                    return;
                }
                requestSendLoginSms(mMoble);
            }
        });
        // isAgree starts false and changes only here, so the SMS button, both third-party icons
        // and the login button stay blocked until the box is ticked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        ivWxLogin.setOnClickListener(view -> {
            if (!isAgree) {
                RToastUtil.showToastShort("请阅读并同意隐私协议");
                return;
            }
            wxLogin();
        });
        ivAliLogin.setOnClickListener(view -> {
            if (!isAgree) {
                RToastUtil.showToastShort("请阅读并同意隐私协议");
                return;
            }
            // Alipay login takes two steps: first fetch the auth info string from the server, then
            // hand it to the SDK in aliLogin.
            getAuthInfo();
        });
        //检查是否登录
        launchCheck();
        //设置协议
        initProctol();
    }

    /**
     * Passes response.value unchanged to aliLogin. Failures get only the default CommonCallback
     * handling, and onComplete dismisses the progress dialog.
     */
    private void getAuthInfo() {
        progressManager.show("加载中");
        HttpManager.getInstance().getUserApiService().getAuthInfo().enqueue(new CommonCallback<CommonResponse<String>>() {

            @Override
            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                aliLogin(response.value);

            }

            @Override
            public void onFail(Call<CommonResponse<String>> call, int errorCode, String msg) {
                super.onFail(call, errorCode, msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    private void aliLogin(String authInfo) {
        // authV2 is a blocking call that drives the Alipay authorization UI, so this runnable is
        // started on a new Thread below rather than on the main thread.
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(LoginActivity.this);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authInfo, true);
            if (result != null) {
                AuthResult authResult = new AuthResult(result, true);
                String auth_code = authResult.getAuthCode();
                // subscribeOn with the main-thread scheduler makes Observable.just emit on the
                // main thread, so goLogin can touch the progress dialog and views. Only the auth
                // code from the result map is used.
                Observable.just(auth_code).subscribeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    goLogin("alipay", s);
                });
            } else {
                Log.d("------>", "result is null");
            }
        };
        // 在子线程中执行授权
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Sends the authorization request and returns at once. The result comes back later as a
     * LoginResultAction, and onMessageEvent passes its code to goLogin with type wx.
     */
    private void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "tengzhou_android_login";
        api.sendReq(req);
    }

    /**
     * This is a sticky subscription on the main thread, so a sticky LoginResultAction posted
     * before this subscriber registered is still delivered. Other action classes and unknown type
     * strings are ignored.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction message) {
        if (message instanceof LoginResultAction) {
            switch (message.getType()) {
                case "loginResultSuccess":
                    // The event data's string form is sent as the authorization code.
                    goLogin("wx", message.getData().toString());
                    break;
                case "loginResultFailed":
                    RToastUtil.showToastShort("用户拒绝授权");
                    break;
                case "loginResultCancel":
                    RToastUtil.showToastShort("授权取消");
                    break;
            }
        }
    }

    /**
     * Shared by both third-party flows, and loginType is also forwarded to phone binding. A
     * non-empty uuid takes priority: binding starts and this activity stays open. Only a sessionId
     * without a uuid posts the login event and finishes. With a null value or both strings empty,
     * nothing happens beyond dismissing the progress dialog.
     */
    private void goLogin(String loginType, String code) {
        progressManager.show("加载中");
        HttpManager.getInstance().getUserApiService().thirdLogin(loginType, code).enqueue(new CommonCallback<CommonResponse<ThirdLoginResultEntity>>() {

            @Override
            public void onSuccess(Call<CommonResponse<ThirdLoginResultEntity>> call, CommonResponse<ThirdLoginResultEntity> response) {
                if (response.value != null) {
                    if (!TextUtils.isEmpty(response.value.uuid)) {
                        IntentManager.intentToBindPhoneActivity(response.value.uuid, loginType);
                    } else if (!TextUtils.isEmpty(response.value.sessionId)) {
                        REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGIN", response.value.sessionId));
                        finish();
                    }
                }
            }

            @Override
            public void onFail(Call<CommonResponse<ThirdLoginResultEntity>> call, int errorCode, String msg) {
                super.onFail(call, errorCode, msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    /**
     * @Description: 设置协议
     */
    private void initProctol() {
        // Builds the agreement line as one SpannableString in which the two bracketed titles are
        // colored and clickable, each opening its document in the web view activity.
        StringBuilder sb = new StringBuilder();
        sb.append("登录同意协议").append("《服务协议》").append("和").append("《隐私政策》");

        SpannableString spannableString = new SpannableString(sb);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));

        ClickableSpan userProctolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RWebViewVo vo = new RWebViewVo();
                vo.url = "https://cdn.parking.example/download/applet/yonghuxieyi.html";
                IntentManager.intentToWebViewActivity(vo);
            }
        };

        ClickableSpan privacyProceolSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RWebViewVo vo = new RWebViewVo();
                vo.url = "https://cdn.parking.example/download/applet/yinsizhengce.html";
                IntentManager.intentToWebViewActivity(vo);
            }
        };

        // The span bounds come from prefix lengths. The 6-char lead text plus the 6-char first
        // title gives 12, the 1-char joiner makes 13, and the 6-char second title makes 19. So the
        // spans cover 6 to 12 and 13 to 19, and the joiner stays plain.
        StringBuilder stringBuilderUser = new StringBuilder();
        stringBuilderUser.append("登录同意协议").append("《服务协议》");
        String userText = stringBuilderUser.toString();
        StringBuilder stringBuilderAndUser = new StringBuilder();
        stringBuilderAndUser.append("登录同意协议").append("《服务协议》").append("和");
        String andUserText = stringBuilderAndUser.toString();
        StringBuilder stringBuilderPrivacy = new StringBuilder();
        stringBuilderPrivacy.append("登录同意协议").append("《服务协议》").append("和").append("《隐私政策》");
        String privacyText = stringBuilderPrivacy.toString();
        // The literal start 6 equals the length of the lead text, so changing that text means
        // changing this number too.
        spannableString.setSpan(foregroundColorSpan, 6, userText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(userProctolSpan, 6, userText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 同一个 span 对象只能挂在一个位置，第二段需要新的颜色 span
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), andUserText.length(), privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyProceolSpan, andUserText.length(), privacyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protecal.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans receive no taps.
        tv_protecal.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @Description: 申请发送短信
     */
    private void requestSendLoginSms(String phone) {
        // The login code is requested through sendRegisterSms with a null second argument. No
        // progress dialog is shown, and only success starts the button's countdown.
        HttpManager.getInstance().getUserApiService().sendRegisterSms(phone, null).enqueue(new CommonCallback<CommonResponse>() {
            @Override
            public void onSuccess(Call<CommonResponse> call, CommonResponse response) {
                countButton.start();

            }

            @Override
            public void onFail(Call<CommonResponse> call, int errorCode, String msg) {
                super.onFail(call, errorCode, msg);
            }
        });
    }

    /**
     * @Description: 检查是否已经登录
     */
    private void launchCheck() {
        //判断是否登录
        String sessionId = UserController.getSessionId();
        // Any non-empty stored session id counts as logged in. It is not checked with the server
        // here.
        if (!TextUtils.isEmpty(sessionId)) {
            IntentManager.intentToMainActivity();
            finish();
        }
    }

    /**
     * @Description: 去注册
     */
    @OnClick(R2.id.tv_register)
    public void toRegister() {
        // Register and forgot password both open the same first-step activity, and this constant
        // selects its mode.
        IntentManager.intentToRegister1Activity(RegisterOrForget1Activity.REGISTER_TYPE);
    }

    /**
     * @Description: 去忘记密码
     */
    @OnClick(R2.id.tv_forget)
    public void toForget() {
        IntentManager.intentToRegister1Activity(RegisterOrForget1Activity.FORGET_TYPE);
    }


    /**
     * @Description: 登录
     */
    @OnClick(R2.id.btn_login)
    public void clickLogin() {
        // Checks run in this order: hide the keyboard, consent, empty mobile, mobile format, then
        // the input for the current mode. Each failure shows one toast and stops.
        RKeyBoardUtil.hideIME(this);

        if (!isAgree) {
            RToastUtil.showToastShort("请阅读并同意隐私协议");
            return;
        }


        mMoble = et_mobile.getEditableText().toString().trim();
        if (TextUtils.isEmpty(mMoble)) {
            RToastUtil.showToastShort("请输入手机号");
            return;
        }
        if (!StringUtil.checkMobile(mMoble)) {
            RToastUtil.showToastShort("请输入正确的手机号");
            return;
        }
        if (isVerifyLogin) {
            // The SMS code is read untrimmed, unlike the mobile number and the password.
            String verify = et_verfify.getEditableText().toString();
            if (TextUtils.isEmpty(verify)) {
                RToastUtil.showToastShort("请输入短信验证码");
            } else {
                //直接登录
                requestLoginSms(mMoble, verify);
            }
        } else {
            //密码登录
            password = et_password.getEditableText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                RToastUtil.showToastShort("请输入密码");
            } else {
                //去登录吧
                encodePassword = EncodeUtil.encodePasswordToMD5(mMoble, password);
                // encodePassword is kept in a field so the dialog's retry can resend it. A null
                // randomKey marks a first attempt.
                requestLoginPwd(mMoble, encodePassword, null);
            }

        }
    }


    /**
     * @Description: 短信登录
     */
    @OnClick(R2.id.tv_verifyLogin)
    public void verifyLoginType() {
        //切换
        isVerifyLogin = true;
        // switchLoginTextView reads isVerifyLogin, so the flag must be set before this call;
        // userNameLoginType follows the same order.
        switchLoginTextView();
        et_verfify.setVisibility(View.VISIBLE);
        et_password.setVisibility(View.GONE);
        tv_forget.setVisibility(View.GONE);
        tv_flag1.setVisibility(View.VISIBLE);
    }

    /**
     * @Description: 用户名登录
     */
    @OnClick(R2.id.tv_userNameLogin)
    public void userNameLoginType() {
        //切换
        isVerifyLogin = false;
        switchLoginTextView();
        et_verfify.setVisibility(View.GONE);
        et_password.setVisibility(View.VISIBLE);
        tv_forget.setVisibility(View.VISIBLE);
        tv_flag1.setVisibility(View.GONE);
    }

    /**
     * Restyles the two tabs from isVerifyLogin. The active tab gets black 23sp text and the other
     * gets gray 16sp, and the countdown button is visible only in SMS mode.
     */
    private void switchLoginTextView() {
        if (isVerifyLogin) {
            tv_verifyLogin.setTextColor(getResources().getColor(com.ixrazo.core.R.color.black));
            tv_verifyLogin.setTextSize(23);
            tv_userNameLogin.setTextSize(16);
            countButton.setVisibility(View.VISIBLE);
            tv_userNameLogin.setTextColor(getResources().getColor(com.jalvinor.app.tengzhou.R.color.color_8f8f8f));
        } else {
            tv_userNameLogin.setTextColor(getResources().getColor(com.ixrazo.core.R.color.black));
            tv_userNameLogin.setTextSize(23);
            tv_verifyLogin.setTextSize(16);
            tv_verifyLogin.setTextColor(getResources().getColor(com.jalvinor.app.tengzhou.R.color.color_8f8f8f));
            countButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hash of mMoble and password from the latest assignment. The dialog callback reads it when a
     * code is submitted, not when the callback was created.
     */
    private String encodePassword;

    /**
     * @Description: 申请密码登录
     */
    private void requestLoginPwd(String userName, String password, String randomKey) {
        // randomKey is null on a first attempt and holds the dialog's code on a retry. Hiding the
        // keyboard here also covers retries, which come from the dialog rather than from
        // clickLogin.
        RKeyBoardUtil.hideIME(this);
        progressManager.show("登录中");
        HttpManager.getInstance().getUserApiService().loginPwd(userName, password, randomKey).enqueue(new CommonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                // The dialog exists only after an earlier code-17 failure, so it is closed here
                // before the activity finishes.
                if (verifyInputDialog != null) {
                    verifyInputDialog.cancelDialog();
                }
                // Posts the same ACTION_LOGIN event as the third-party path, with response.value
                // as its data.
                REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGIN", response.value));
                finish();

            }

            @Override
            public void onFail(Call<CommonResponse<String>> call, int errorCode, String msg) {
                // Code 17 skips the default failure handling and shows the dialog. Other codes get
                // the default handling. A non-null randomKey means this request came from the
                // dialog, so verifyInputDialog exists when it is asked for a new code.
                if (errorCode == 17) {
                    showVerifyDialog();
                } else {
                    super.onFail(call, errorCode, msg);
                    if (randomKey != null) {
                        //图片验证码已用过，换一张
                        verifyInputDialog.getImageCode(mMoble);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    /**
     * @Description: 申请短信登录
     */
    private void requestLoginSms(String mobile, String code) {
        // Logs in by SMS through the register endpoint with an empty third argument. onFail is not
        // overridden, so failures get only the default CommonCallback handling.
        progressManager.show("登录中");

        HttpManager.getInstance().getUserApiService().register(mobile, code, "").enqueue(new CommonCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> response) {
                REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_LOGIN", response.value));
                finish();

            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressManager.dismiss();
            }
        });
    }

    /**
     * Created lazily by showVerifyDialog and reused after later code-17 failures, so its callback
     * is registered only once.
     */
    private VerifyInputDialog verifyInputDialog;

    private void showVerifyDialog() {
        // Recomputed from the mMoble and password fields that clickLogin set on the failed
        // attempt.
        encodePassword = EncodeUtil.encodePasswordToMD5(mMoble, password);
        if (verifyInputDialog == null) {
            verifyInputDialog = new VerifyInputDialog(this);
            // Each submitted code re-enters requestLoginPwd as its randomKey.
            verifyInputDialog.setCallBack(code -> requestLoginPwd(mMoble, encodePassword, code));
        }
        verifyInputDialog.showVerifyDialog(mMoble);
    }

}
