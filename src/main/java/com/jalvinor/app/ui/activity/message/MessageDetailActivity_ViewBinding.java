/*
 * Finds the time and tip text views in the activity's window and assigns them to the activity's
 * fields; unbind clears both and throws if it has already run.
 */
package com.jalvinor.app.ui.activity.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
	private MessageDetailActivity target;

	public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Both views are required, so a layout missing either id fails here at bind time instead of
	 * later in initData.
	 */
	public MessageDetailActivity_ViewBinding(MessageDetailActivity target, View source) {
		this.target = target;

		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
	}

	@Override
	public void unbind() {
		MessageDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTime = null;
		target.tvTip = null;
	}
}
