/*
 * Binds the park record list screen's title-bar text, no-data panel and back view by resource id,
 * after the base list binding has bound its own views. unbind nulls these three fields and then
 * lets the base class clear its bindings.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;

public class ParkReocrdListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private ParkReocrdListActivity target;

  public ParkReocrdListActivity_ViewBinding(ParkReocrdListActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ParkReocrdListActivity_ViewBinding(ParkReocrdListActivity target, View source) {
    // The base binding runs first, so the base class's views are bound before this subclass's.
    super(target, source);

    this.target = target;

    target.rightView = Utils.findRequiredViewAsType(source, R.id.rightView, "field 'rightView'", TextView.class);
    // llNoDataJump and tvBack are looked up as plain Views because the activity only changes their
    // visibility and click handling.
    target.llNoDataJump = Utils.findRequiredView(source, R.id.llNoDataJump, "field 'llNoDataJump'");
    target.tvBack = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
  }

  @Override
  public void unbind() {
    ParkReocrdListActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightView = null;
    target.llNoDataJump = null;
    target.tvBack = null;

    // The base bindings are released only after this class's own fields are cleared.
    super.unbind();
  }
}
