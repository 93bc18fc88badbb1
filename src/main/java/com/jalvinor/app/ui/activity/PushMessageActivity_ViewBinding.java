/*
 * Extends the base list binding to also bind the read-all header; the constructor calls super
 * first so the base views exist, and unbind clears this field before handing back to the base,
 * throwing if called twice.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;

public class PushMessageActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private PushMessageActivity target;

  public PushMessageActivity_ViewBinding(PushMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PushMessageActivity_ViewBinding(PushMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.llMessageRead = Utils.findRequiredViewAsType(source, R.id.ll_message_read, "field 'llMessageRead'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PushMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMessageRead = null;

    super.unbind();
  }
}
