/*
 * Binds VehicleDetailActivity's nine view fields and routes taps on tvUnbundle to onUnbundle and
 * on tvViewPic to onViewPhoto. Each lookup uses the required-view helpers, which throw if an id is
 * missing or has the wrong type, so the layout must contain every id listed. unbind nulls the
 * fields and detaches both listeners, and may run only once.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class VehicleDetailActivity_ViewBinding implements Unbinder {
  private VehicleDetailActivity target;

  private View unbundleView;

  private View viewPicView;

  /**
   * Lookup starts from the window's decor view, so the content layout must already be set.
   */
  public VehicleDetailActivity_ViewBinding(VehicleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleDetailActivity_ViewBinding(final VehicleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivReviewState = Utils.findRequiredViewAsType(source, R.id.ivReviewState, "field 'ivReviewState'", ImageView.class);
    // tvUnbundle is both a field and a click target; the same view is kept in unbundleView so its
    // listener can be removed.
    view = Utils.findRequiredView(source, R.id.tvUnbundle, "field 'tvUnbundle' and method 'onUnbundle'");
    target.tvUnbundle = Utils.castView(view, R.id.tvUnbundle, "field 'tvUnbundle'", TextView.class);
    unbundleView = view;
    // The debouncing listener ignores repeat taps that arrive before the first is handled, so one
    // tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUnbundle();
      }
    });
    target.item_plate = Utils.findRequiredViewAsType(source, R.id.item_plate, "field 'item_plate'", ItemView.class);
    target.item_owner = Utils.findRequiredViewAsType(source, R.id.item_owner, "field 'item_owner'", ItemView.class);
    target.item_carNo = Utils.findRequiredViewAsType(source, R.id.item_carNo, "field 'item_carNo'", ItemView.class);
    target.item_engineNo = Utils.findRequiredViewAsType(source, R.id.item_engineNo, "field 'item_engineNo'", ItemView.class);
    target.iv_drivingImage = Utils.findRequiredViewAsType(source, R.id.iv_drivingImage, "field 'iv_drivingImage'", ImageView.class);
    target.iv_authState = Utils.findRequiredViewAsType(source, R.id.iv_authState, "field 'iv_authState'", ImageView.class);
    target.btn_reAuth = Utils.findRequiredViewAsType(source, R.id.btn_reAuth, "field 'btn_reAuth'", Button.class);
    // tvViewPic has no field on the activity; it is looked up only to attach onViewPhoto.
    view = Utils.findRequiredView(source, R.id.tvViewPic, "method 'onViewPhoto'");
    viewPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewPhoto();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleDetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any use of these fields in the activity hits null.
    target.ivReviewState = null;
    target.tvUnbundle = null;
    target.item_plate = null;
    target.item_owner = null;
    target.item_carNo = null;
    target.item_engineNo = null;
    target.iv_drivingImage = null;
    target.iv_authState = null;
    target.btn_reAuth = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    unbundleView.setOnClickListener(null);
    unbundleView = null;
    viewPicView.setOnClickListener(null);
    viewPicView = null;
  }
}
