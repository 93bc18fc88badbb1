/*
 * Adds the no-data panel to the base list activity's bindings: the base constructor binds its
 * views first, and unbind clears the panel before handing over to the base unbind.
 */
package com.jalvinor.app.ui.activity.message;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;

public class MessageListActivity_ViewBinding extends BaseListActivity_ViewBinding {
	private MessageListActivity target;

	public MessageListActivity_ViewBinding(MessageListActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
		super(target, source);

		// Kept apart from the base class's reference so this class can check and clear its own
		// state in unbind.
		this.target = target;

		target.lyNoData = Utils.findRequiredViewAsType(source, R.id.lyNoData, "field 'lyNoData'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		MessageListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.lyNoData = null;

		super.unbind();
	}
}
