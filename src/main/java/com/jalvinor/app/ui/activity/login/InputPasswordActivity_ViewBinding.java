/*
 * Binds InputPasswordActivity's password input, next button and title bar, and clears them on
 * unbind. The password field is looked up by the et_mobile id.
 */
package com.jalvinor.app.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.TitleBar;

public class InputPasswordActivity_ViewBinding implements Unbinder {
  private InputPasswordActivity target;

  public InputPasswordActivity_ViewBinding(InputPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputPasswordActivity_ViewBinding(InputPasswordActivity target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks et_mobile, btn_next or titleBar, or if one of them
    // has another class.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etPassword'", EditText.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btNext'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    InputPasswordActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.btNext = null;
    target.titleBar = null;
  }
}
