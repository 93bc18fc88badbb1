/*
 * Connects the four view fields of the vehicle list row holder to views in a row layout and later
 * releases them. The constructor looks up each view by id and assigns it after a type check.
 * unbind clears the fields once, and a second call throws.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class VehicleListActivity$CarManagerViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private VehicleListActivity.CarManagerViewHolder target;

  public VehicleListActivity$CarManagerViewHolder_ViewBinding(
      VehicleListActivity.CarManagerViewHolder target, View source) {
    this.target = target;

    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_plate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tv_plate'", TextView.class);
    target.tv_authState = Utils.findRequiredViewAsType(source, R.id.tv_authState, "field 'tv_authState'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleListActivity.CarManagerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.iv_delete = null;
    target.tv_plate = null;
    target.tv_authState = null;
  }
}
