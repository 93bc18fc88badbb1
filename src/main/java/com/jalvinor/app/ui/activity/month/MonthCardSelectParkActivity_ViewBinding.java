/*
 * Binds the park picker's search input after the base list bindings are set up. On unbind it
 * checks the target, clears the field, and then lets the base class unbind.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;

public class MonthCardSelectParkActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private MonthCardSelectParkActivity target;

  public MonthCardSelectParkActivity_ViewBinding(MonthCardSelectParkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MonthCardSelectParkActivity_ViewBinding(MonthCardSelectParkActivity target, View source) {
    super(target, source);

    this.target = target;

    target.et_inputSelect = Utils.findRequiredViewAsType(source, R.id.et_inputSelect, "field 'et_inputSelect'", EditText.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can still be cleared after this.target is nulled.
    MonthCardSelectParkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.et_inputSelect = null;

    super.unbind();
  }
}
