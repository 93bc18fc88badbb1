/*
 * Binds VehicleAuthActivity's iv_IdCard field and routes taps on it to clickDriveImage and taps on
 * btn_confirm to doConfirm. unbind clears the field and detaches both listeners. It has no base
 * binding, so it implements Unbinder directly.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class VehicleAuthActivity_ViewBinding implements Unbinder {
  private VehicleAuthActivity target;

  private View idCardView;

  private View confirmView;

  /**
   * Uses the window's decor view as lookup root, so the layout must be set first.
   */
  public VehicleAuthActivity_ViewBinding(VehicleAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleAuthActivity_ViewBinding(final VehicleAuthActivity target, View source) {
    this.target = target;

    View view;
    // The photo view is both a field and a click target; the same view is kept in idCardView to
    // detach its listener later.
    view = Utils.findRequiredView(source, R.id.iv_IdCard, "field 'iv_IdCard' and method 'clickDriveImage'");
    target.iv_IdCard = Utils.castView(view, R.id.iv_IdCard, "field 'iv_IdCard'", ImageView.class);
    idCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDriveImage();
      }
    });
    // The confirm button has no field on the activity; it is kept only to remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'doConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleAuthActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_IdCard = null;

    idCardView.setOnClickListener(null);
    idCardView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
