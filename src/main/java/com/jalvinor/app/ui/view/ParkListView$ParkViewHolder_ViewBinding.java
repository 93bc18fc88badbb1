/*
 * Binds the seven row views of a park list item into a ParkListView.ParkViewHolder and clears them
 * again. The constructor looks each view up by id in the inflated row, and unbind nulls the same
 * fields so the holder stops referencing them. unbind may run only once per binding.
 */
package com.jalvinor.app.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class ParkListView$ParkViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private ParkListView.ParkViewHolder target;

  public ParkListView$ParkViewHolder_ViewBinding(ParkListView.ParkViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted field name only labels that error.
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.lyRoot, "field 'lyRoot'", LinearLayout.class);
    target.tv_parkName = Utils.findRequiredViewAsType(source, R.id.tv_parkName, "field 'tv_parkName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tv_berth = Utils.findRequiredViewAsType(source, R.id.tv_berth, "field 'tv_berth'", TextView.class);
    // The field tvNavigaton is filled from the tv_navigation id, so its name differs from the id.
    target.tvNavigaton = Utils.findRequiredViewAsType(source, R.id.tv_navigation, "field 'tvNavigaton'", TextView.class);
  }

  @Override
  public void unbind() {
    ParkListView.ParkViewHolder target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyRoot = null;
    target.tv_parkName = null;
    target.tvStatus = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.tv_berth = null;
    target.tvNavigaton = null;
  }
}
