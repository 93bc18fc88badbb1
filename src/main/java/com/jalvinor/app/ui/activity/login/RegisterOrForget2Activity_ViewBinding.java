/*
 * Connects RegisterOrForget2Activity to its layout. The constructor fills all seven view fields of
 * the activity. For the captcha image and the register button it also installs debounced click
 * listeners that call doImageCode and doRegister, and it keeps those two views in its own fields.
 * unbind nulls the activity fields and detaches both listeners, and it can succeed only once per
 * binding.
 */
package com.jalvinor.app.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.CountButton;

public class RegisterOrForget2Activity_ViewBinding implements Unbinder {
	private RegisterOrForget2Activity target;

	/**
	 * Held so unbind can detach the listener from the same view that received it.
	 */
	private View ivCaptcureView;

	private View btnRegisterView;

	public RegisterOrForget2Activity_ViewBinding(RegisterOrForget2Activity target) {
		this(target, target.getWindow().getDecorView());
	}

	public RegisterOrForget2Activity_ViewBinding(final RegisterOrForget2Activity target, View source) {
		this.target = target;

		View view;
		target.et_verfifySms = Utils.findRequiredViewAsType(source, R.id.et_verfifySms, "field 'et_verfifySms'", EditText.class);
		target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
		target.countButton = Utils.findRequiredViewAsType(source, R.id.countButton, "field 'countButton'", CountButton.class);
		// This view is both a field and a click target, so it is looked up once and then cast to
		// ImageView for the field.
		view = Utils.findRequiredView(source, R.id.iv_captcure, "field 'iv_captcure' and method 'doImageCode'");
		target.iv_captcure = Utils.castView(view, R.id.iv_captcure, "field 'iv_captcure'", ImageView.class);
		ivCaptcureView = view;
		// The debouncing listener drops a repeat tap that arrives before the previous one has been
		// handled, so one burst of taps does not request several captchas.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.doImageCode();
			}
		});
		target.et_verfifyImage = Utils.findRequiredViewAsType(source, R.id.et_verfifyImage, "field 'et_verfifyImage'", EditText.class);
		target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'doRegister'");
		target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
		btnRegisterView = view;
		// The same debounce guards doRegister against a double tap firing two register or reset
		// requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.doRegister();
			}
		});
	}

	@Override
	public void unbind() {
		RegisterOrForget2Activity target = this.target;
		// Throwing on a repeat call stops the listener removal below from running on fields that
		// are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_verfifySms = null;
		target.et_password = null;
		target.countButton = null;
		target.iv_captcure = null;
		target.et_verfifyImage = null;
		target.tv_register = null;
		target.btn_register = null;

		ivCaptcureView.setOnClickListener(null);
		ivCaptcureView = null;
		btnRegisterView.setOnClickListener(null);
		btnRegisterView = null;
	}
}
