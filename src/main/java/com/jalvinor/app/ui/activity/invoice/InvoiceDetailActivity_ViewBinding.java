/*
 * Binds InvoiceDetailActivity's four info rows and connects the preview row's click to doPreview,
 * then undoes both on unbind. The preview view is kept in a field so its listener can be removed
 * later.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class InvoiceDetailActivity_ViewBinding implements Unbinder {
  private InvoiceDetailActivity target;

  /**
   * Held only so unbind can detach the click listener, because the activity has no field for this
   * view.
   */
  private View itemPreview;

  public InvoiceDetailActivity_ViewBinding(InvoiceDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceDetailActivity_ViewBinding(final InvoiceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.item_invoceState = Utils.findRequiredViewAsType(source, R.id.item_invoceState, "field 'item_invoceState'", ItemView.class);
    target.item_companyName = Utils.findRequiredViewAsType(source, R.id.item_companyName, "field 'item_companyName'", ItemView.class);
    target.item_taxNo = Utils.findRequiredViewAsType(source, R.id.item_taxNo, "field 'item_taxNo'", ItemView.class);
    target.item_money = Utils.findRequiredViewAsType(source, R.id.item_money, "field 'item_money'", ItemView.class);
    // The message names the method that needs this view, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.item_preview, "method 'doPreview'");
    itemPreview = view;
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a double
    // tap opens the preview only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPreview();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_invoceState = null;
    target.item_companyName = null;
    target.item_taxNo = null;
    target.item_money = null;

    // Removing the listener drops the view's reference to the activity, so the view no longer
    // holds the activity after unbind.
    itemPreview.setOnClickListener(null);
    itemPreview = null;
  }
}
