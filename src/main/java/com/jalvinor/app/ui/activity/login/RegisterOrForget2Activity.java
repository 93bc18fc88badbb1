/*
 * Second step of a register-or-reset-password flow for the mobile number passed on by the first
 * step. Intent extras set the number and the mode, and initData relabels the screen in reset mode,
 * sets up the countdown button and loads an image captcha. The countdown button sends an SMS code
 * only once an image code is filled in, and a failed send loads a new captcha. The main button
 * checks all three inputs, hashes the password with MD5 and calls either the register or the
 * set-new-password endpoint. A successful registration is posted on the event bus, and a
 * successful reset goes to the main activity.
 */
package com.jalvinor.app.ui.activity.login;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.event.manager.REventBusManager;
import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.event.action.LoginAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.dialog.VerifyInputDialog;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.CountButton;
import com.jalvinor.app.util.EncodeUtil;
import com.jalvinor.app.util.StringUtil;

import retrofit2.Call;

public class RegisterOrForget2Activity extends BaseActivity {


    /**
     * Read from the "mobile" extra and used for every request; it is null if the extra was absent,
     * and this screen never edits it.
     */
    private String mMobile;
    @BindView(R.id.et_verfifySms)
    EditText et_verfifySms;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.countButton)
    CountButton countButton;
    @BindView(R.id.iv_captcure)
    ImageView iv_captcure;
    @BindView(R.id.et_verfifyImage)
    EditText et_verfifyImage;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.btn_register)
    Button btn_register;

    /**
     * Either FORGET_TYPE or, by default, REGISTER_TYPE; every branch tests only for FORGET_TYPE,
     * so any other value behaves as registration.
     */
    private int mPageType;

    @Override
    protected int initLyaout() {
        mMobile = getIntent().getStringExtra("mobile");
        mPageType = getIntent().getIntExtra("pageType", RegisterOrForget1Activity.REGISTER_TYPE);
        return R.layout.activity_register2;
    }

    @Override
    protected void initData() {

        // Only reset mode relabels; registration keeps whatever text the views already carry.
        if (mPageType == RegisterOrForget1Activity.FORGET_TYPE) {
            tv_register.setText("忘记密码");
            btn_register.setText("重置密码");
        }

        // The countdown is started only from the SMS success callbacks, so an empty image code or
        // a rejected request leaves the button ready to tap again.
        countButton.setDefaultText("发送验证码")
                .setLoadingText("秒钟后重发")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String verifyImage = et_verfifyImage.getEditableText().toString().trim();

                        // The image code travels with the SMS request, so an empty value stops
                        // here with a toast and no request is sent.
                        if (TextUtils.isEmpty(verifyImage)) {
                            RToastUtil.showToastShort("请输入图片验证码");
                            return;
                        } else {
                            if (mPageType == RegisterOrForget1Activity.FORGET_TYPE) {
                                //忘记
                                requestForgetSms(mMobile, verifyImage);
                            } else {
                                //注册
                                requestRegisterSms(mMobile, verifyImage);
                            }
                        }
                    }
                });

        // Fetch the first captcha as soon as the screen is set up.
        requestImageCode(mMobile);
    }

    @OnClick(R.id.iv_captcure)
    public void doImageCode() {
        requestImageCode(mMobile);
    }


    /**
     * Checks run in order and return at the first failure, so only one toast appears; for example,
     * a filled image code with an empty SMS code shows only the SMS message.
     */
    @OnClick(R.id.btn_register)
    public void doRegister() {
        String verifyImage = et_verfifyImage.getEditableText().toString().trim();
        String verfifySms = et_verfifySms.getEditableText().toString().trim();
        String password = et_password.getEditableText().toString().trim();

        if (TextUtils.isEmpty(verifyImage)) {
            RToastUtil.showToastShort("请输入图片验证码");
            return;
        }


        if (TextUtils.isEmpty(verfifySms)) {
            RToastUtil.showToastShort("请输入短信验证码");
            return;
        }


        if (TextUtils.isEmpty(password)) {
            RToastUtil.showToastShort("请输入密码");
            return;
        }

        // StringUtil.checkPassword decides acceptance; the toast below tells the user the minimum
        // is six characters.
        boolean psd_check = StringUtil.checkPassword(password);

        if (psd_check == false) {
            RToastUtil.showToastShort("请输入不小于6位数的密码");
            return;
        }

        // Only the MD5 hash is sent on; the image code is checked for presence here but passed to
        // neither final request.
        password = EncodeUtil.encodeMD5(password);

        if (mPageType == RegisterOrForget1Activity.FORGET_TYPE) {
            //忘记
            requestForget(mMobile, verfifySms, password);
        } else {
            //注册
            requestRegister(mMobile, verfifySms, password);
        }
    }

    /* 请求图片验证码 */
    private void requestImageCode(String mobile) {
        // The response value is a string that VerifyInputDialog.stringToBitmap turns into the
        // captcha image.
        HttpManager.getInstance().getAppApiService()
                .getVerifyCode(mobile)
                .enqueue(new CommonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> commonResponse) {
                        Bitmap bitmap = VerifyInputDialog.stringToBitmap(commonResponse.value);
                        iv_captcure.setImageBitmap(bitmap);
                    }
                });
    }

    /* 请求注册验证码 */
    private void requestRegisterSms(String mobile, String verifyImage) {
        HttpManager.getInstance().getUserApiService()
                .sendRegisterSms(mobile, verifyImage)
                .enqueue(new CommonCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(Call<CommonResponse> call, CommonResponse commonResponse) {
                        countButton.start();
                    }

                    @Override
                    public void onFail(Call<CommonResponse> call, int code, String message) {
                        super.onFail(call, code, message);
                        // A failed send loads a fresh captcha, so the user enters a new image code
                        // before tapping again.
                        requestImageCode(mobile);
                    }
                });
    }

    /* 请求忘记密码验证码 */
    private void requestForgetSms(String mobile, String verifyImage) {
        HttpManager.getInstance().getUserApiService()
                .sendForgetSms(mobile, verifyImage)
                .enqueue(new CommonCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(Call<CommonResponse> call, CommonResponse commonResponse) {
                        countButton.start();
                    }

                    @Override
                    public void onFail(Call<CommonResponse> call, int code, String message) {
                        super.onFail(call, code, message);
                        // Same recovery as for the register SMS: a new captcha after a failed
                        // send.
                        requestImageCode(mobile);
                    }
                });
    }

    /* 注册 */
    private void requestRegister(String mobile, String verifyMessage, String password) {
        HttpManager.getInstance().getUserApiService()
                .register(mobile, verifyMessage, password)
                .enqueue(new CommonCallback<CommonResponse<String>>() {
                    @Override
                    public void onSuccess(Call<CommonResponse<String>> call, CommonResponse<String> commonResponse) {
                        RToastUtil.showToastShort("注册成功");
                        // The value returned by the register call rides in a LoginAction tagged
                        // ACTION_REGISTER for event bus subscribers; this activity itself stays
                        // open.
                        REventBusManager.getInstance().sendMessage(new LoginAction("ACTION_REGISTER", commonResponse.value));
                    }
                });
    }

    /* 忘记密码 */
    private void requestForget(String mobile, String verifyMessage, String password) {
        // Argument order here is mobile, password, code, unlike register's mobile, code, password.
        HttpManager.getInstance().getUserApiService()
                .setNewPassword(mobile, password, verifyMessage)
                .enqueue(new CommonCallback<CommonResponse>() {
                    @Override
                    public void onSuccess(Call<CommonResponse> call, CommonResponse commonResponse) {
                        RToastUtil.showToastShort("密码设置成功");
                        IntentManager.intentToMainActivity();
                    }
                });
    }
}
