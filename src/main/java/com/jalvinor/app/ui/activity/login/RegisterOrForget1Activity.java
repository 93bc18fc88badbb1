/*
 * First step of a shared register and forgot-password flow. The mode comes from the pageType
 * intent extra, the title changes in forgot mode, and the next button passes the mode and a
 * validated mobile number to the second step.
 */
package com.jalvinor.app.ui.activity.login;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrazo.core.util.RToastUtil;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.tengzhou.R2;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.util.StringUtil;

public class RegisterOrForget1Activity extends BaseActivity {
    public static final int REGISTER_TYPE = 0;
    public static final int FORGET_TYPE = 1;

    @Override
    protected int initLyaout() {
        // mPageType is read here, while the layout id is returned, and initData reads it
        // afterward. A missing extra means REGISTER_TYPE.
        mPageType = getIntent().getIntExtra("pageType", REGISTER_TYPE);
        return R.layout.activity_register1;
    }

    @BindView(R2.id.et_mobile)
    EditText et_mobile;
    @BindView(R2.id.tv_register)
    TextView tv_register;

    @Override
    protected void initData() {
        if (mPageType == FORGET_TYPE) {
            tv_register.setText("忘记密码");
        }
    }

    private int mPageType;

    @OnClick(R2.id.btn_next)
    public void clickNext() {
        // Empty input gets its own message before the format check. On success this activity is
        // not finished, so back returns to it.
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            RToastUtil.showToastShort("请输入手机号");
            return;
        }
        if (!StringUtil.checkMobile(mobile)) {
            RToastUtil.showToastShort("请输入正确的手机号");
            return;
        }
        IntentManager.intentToRegister2Activity(mPageType, mobile);
    }
}
