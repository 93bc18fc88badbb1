/*
 * Connects RegisterOrForget1Activity to its layout: the constructor finds the mobile input and the
 * title text and stores them in the activity's fields, and wires a debounced click on the next
 * button to clickNext; unbind undoes all of it.
 */
package com.jalvinor.app.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class RegisterOrForget1Activity_ViewBinding implements Unbinder {
	private RegisterOrForget1Activity target;

	/**
	 * Kept only so unbind can remove the click listener, since the activity has no field for this
	 * button.
	 */
	private View btnNextView;

	public RegisterOrForget1Activity_ViewBinding(RegisterOrForget1Activity target) {
		// Searches from the window's decor view, so the activity's content must already be set or
		// the required lookups below throw.
		this(target, target.getWindow().getDecorView());
	}

	public RegisterOrForget1Activity_ViewBinding(final RegisterOrForget1Activity target, View source) {
		this.target = target;

		View view;
		target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
		target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_next, "method 'clickNext'");
		btnNextView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickNext();
			}
		});
	}

	@Override
	public void unbind() {
		RegisterOrForget1Activity target = this.target;
		// A second call fails here rather than clearing references that are already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_mobile = null;
		target.tv_register = null;

		btnNextView.setOnClickListener(null);
		btnNextView = null;
	}
}
