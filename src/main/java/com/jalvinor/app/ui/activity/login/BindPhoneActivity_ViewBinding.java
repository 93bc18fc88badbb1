/*
 * Binds BindPhoneActivity's phone input, next button and title bar from the activity's window and
 * clears them in unbind. There are no click bindings, so unbind only nulls fields.
 */
package com.jalvinor.app.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.TitleBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or belongs to another view class.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etPhone'", EditText.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btNext'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btNext = null;
    target.titleBar = null;
  }
}
