/*
 * First step of binding a phone number. The user types a mobile number, and the next button is
 * enabled only while the number passes StringUtil.checkMobile. A tap forwards the number, together
 * with the uuid and type extras this screen received, to the password screen, then finishes.
 */
package com.jalvinor.app.ui.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.TitleBar;
import com.jalvinor.app.util.StringUtil;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_mobile)
    EditText etPhone;
    @BindView(R.id.btn_next)
    Button btNext;

    @Override
    protected int initLyaout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initData() {
        titleBar.visibleBottomLine(View.GONE);

        // Reads type and uuid from the launching intent at click time and passes them on
        // unchanged; this screen does not use them itself.
        btNext.setOnClickListener((v)->{
            String phone = etPhone.getText().toString();

            String type = getIntent().getStringExtra("type");
            String uuid = getIntent().getStringExtra("uuid");

            IntentManager.intentToInputPasswordActivity(uuid,type,phone);
            finish();

        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.checkMobile(s.toString())) {
                    btNext.setEnabled(false);
                    btNext.setBackgroundResource(R.drawable.common_btn_circle_no_bg);
                } else {
                    btNext.setEnabled(true);
                    btNext.setBackgroundResource(R.drawable.common_btn_circle_bg);
                }
            }
        });


    }


}
