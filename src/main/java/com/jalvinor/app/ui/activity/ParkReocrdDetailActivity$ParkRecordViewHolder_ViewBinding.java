/*
 * Wires the detail screen's park-record row holder to its layout: the constructor finds six
 * TextViews in the row view by resource id and stores each in the matching package-private field
 * of the holder, and unbind later sets them back to null. ButterKnife.bind(this, view) in the
 * holder's constructor reaches this class by the holder's nested class name.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class ParkReocrdDetailActivity$ParkRecordViewHolder_ViewBinding implements Unbinder {
  private ParkReocrdDetailActivity.ParkRecordViewHolder target;

  public ParkReocrdDetailActivity$ParkRecordViewHolder_ViewBinding(ParkReocrdDetailActivity.ParkRecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the row layout lacks that id or the view
    // there is not a TextView, so the row layout must keep all six ids.
    target.tv_parkName = Utils.findRequiredViewAsType(source, R.id.tv_parkName, "field 'tv_parkName'", TextView.class);
    target.tv_roadType = Utils.findRequiredViewAsType(source, R.id.tv_roadType, "field 'tv_roadType'", TextView.class);
    target.tv_plate = Utils.findRequiredViewAsType(source, R.id.tv_plate, "field 'tv_plate'", TextView.class);
    target.tv_entryTime = Utils.findRequiredViewAsType(source, R.id.tv_entryTime, "field 'tv_entryTime'", TextView.class);
    target.tv_exitTime = Utils.findRequiredViewAsType(source, R.id.tv_exitTime, "field 'tv_exitTime'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
  }

  @Override
  public void unbind() {
    ParkReocrdDetailActivity.ParkRecordViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw rather than
    // silently succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_parkName = null;
    target.tv_roadType = null;
    target.tv_plate = null;
    target.tv_entryTime = null;
    target.tv_exitTime = null;
    target.tv_money = null;
  }
}
