/*
 * Middle step of binding a phone number. It collects a password and enables the next button only
 * while the field is non-empty. A tap forwards phone, type and uuid from its own intent, plus the
 * typed password, to the code screen, then finishes. In this layout the password field is bound to
 * the et_mobile id.
 */
package com.jalvinor.app.ui.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.view.TitleBar;

public class InputPasswordActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_mobile)
    EditText etPassword;
    @BindView(R.id.btn_next)
    Button btNext;

    private String phone,type,uuid,password;

    @Override
    protected int initLyaout() {
        return R.layout.activity_input_password;
    }

    @Override
    protected void initData() {
        titleBar.visibleBottomLine(View.GONE);

        phone = getIntent().getStringExtra("phone");
        type = getIntent().getStringExtra("type");
        uuid = getIntent().getStringExtra("uuid");

        btNext.setOnClickListener((v)->{
            // Read at click time, so it is the current text; the stored field is used only for
            // this hand-off.
            password = etPassword.getText().toString();
            IntentManager.intentToInputCodeActivity(uuid,type,phone,password);
            finish();
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty treats only a zero-length string as empty, so a password of
                // spaces enables the button.
                if (TextUtils.isEmpty(s.toString())) {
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
