/*
 * Binds InputCodeActivity's code input widget, title bar, tip text and countdown text from the
 * given root, and nulls them in unbind. No listeners are attached here; the activity wires
 * PhoneCode itself.
 */
package com.jalvinor.app.ui.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.TitleBar;
import com.jalvinor.app.ui.widget.PhoneCode;

public class InputCodeActivity_ViewBinding implements Unbinder {
  private InputCodeActivity target;

  /**
   * Roots the lookups at the window's decor view, which must already hold the inflated layout.
   */
  public InputCodeActivity_ViewBinding(InputCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InputCodeActivity_ViewBinding(InputCodeActivity target, View source) {
    this.target = target;

    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", PhoneCode.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    InputCodeActivity target = this.target;
    // A second unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneCode = null;
    target.titleBar = null;
    target.tvTip = null;
    target.tvTime = null;
  }
}
