/*
 * Binds one message row: the constructor finds the row container, the plate text and the status
 * text inside the item view and stores them in the holder, and unbind clears all three, throwing
 * if called a second time.
 */
package com.jalvinor.app.ui.activity.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MessageListActivity$MessageViewHolder_ViewBinding implements Unbinder {
	private MessageListActivity.MessageViewHolder target;

	/**
	 * Searches only within the given item view, so each id must belong to the row layout and not
	 * to the activity.
	 */
	public MessageListActivity$MessageViewHolder_ViewBinding(MessageListActivity.MessageViewHolder target, View source) {
		this.target = target;

		target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
		target.tv_plate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tv_plate'", TextView.class);
		target.tv_authState = Utils.findRequiredViewAsType(source, R.id.tv_authState, "field 'tv_authState'", TextView.class);
	}

	@Override
	public void unbind() {
		MessageListActivity.MessageViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rl_item = null;
		target.tv_plate = null;
		target.tv_authState = null;
	}
}
