/*
 * Binds InvoicePreviewActivity's views: it finds the image view and the save button under a root
 * view, stores the image view in the activity's iv_image field, and routes save clicks to doSave.
 * unbind reverses this and may run only once per binding.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class InvoicePreviewActivity_ViewBinding implements Unbinder {
  private InvoicePreviewActivity target;

  /**
   * Holds the save button so that unbind can detach its click listener.
   */
  private View view7f0a00b5;

  public InvoicePreviewActivity_ViewBinding(InvoicePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoicePreviewActivity_ViewBinding(final InvoicePreviewActivity target, View source) {
    this.target = target;

    View view;
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'doSave'");
    view7f0a00b5 = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // runs doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  public void unbind() {
    InvoicePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;

    view7f0a00b5.setOnClickListener(null);
    view7f0a00b5 = null;
  }
}
