/*
 * Adds the binding for the no-data panel on top of the base list bindings, and clears it before
 * the base ones on unbind.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;

public class InvoiceHistoryListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private InvoiceHistoryListActivity target;

  public InvoiceHistoryListActivity_ViewBinding(InvoiceHistoryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceHistoryListActivity_ViewBinding(InvoiceHistoryListActivity target, View source) {
    // The base binding runs first, so the inherited list views are bound before this class's own
    // field.
    super(target, source);

    this.target = target;

    target.lyNoData = Utils.findRequiredViewAsType(source, R.id.lyNoData, "field 'lyNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvoiceHistoryListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The class's own field is cleared before super.unbind clears the base ones; a repeat call
    // throws above, before it reaches the base.
    target.lyNoData = null;

    super.unbind();
  }
}
