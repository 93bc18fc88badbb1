/*
 * Wires VehicleListActivity's views on top of the base list bindings. The add row gets its field
 * plus a click that calls addCar, the empty view gets only its field, and btnAdd gets only a click
 * that calls addCar_. unbind clears the fields and listeners, then the base bindings, and throws
 * if called twice.
 */
package com.jalvinor.app.ui.activity.vehicle;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity_ViewBinding;

public class VehicleListActivity_ViewBinding extends BaseListActivity_ViewBinding {
  private VehicleListActivity target;

  /**
   * Kept so unbind can detach the click listener after the target reference has been cleared.
   */
  private View addCarView;

  private View btnAddView;

  public VehicleListActivity_ViewBinding(VehicleListActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public VehicleListActivity_ViewBinding(final VehicleListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_addCar, "field 'll_addCar' and method 'addCar'");
    target.ll_addCar = Utils.castView(view, R.id.ll_addCar, "field 'll_addCar'", LinearLayout.class);
    addCarView = view;
    // The debouncing listener filters out rapid repeat taps, so one burst of taps opens the add
    // page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
    target.lyNoData = Utils.findRequiredViewAsType(source, R.id.lyNoData, "field 'lyNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnAdd, "method 'addCar_'");
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar_();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_addCar = null;
    target.lyNoData = null;

    addCarView.setOnClickListener(null);
    addCarView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    super.unbind();
  }
}
