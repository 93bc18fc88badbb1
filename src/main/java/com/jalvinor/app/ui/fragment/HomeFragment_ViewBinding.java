/*
 * Connects HomeFragment's view fields and click handlers to the inflated layout. The constructor
 * looks up each view by id, failing with the given field or method description if the view is
 * missing or of the wrong type. It assigns each view to the fragment and attaches debouncing click
 * listeners that call clickMap, clickTabPayCost, clickTabMyCar and clickWGZF. The four clickable
 * views are kept so unbind can detach their listeners; unbind then clears every bound fragment
 * field and may be called only once.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.youth.banner.Banner;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ParkListView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * Each of these clickable views is held only so unbind can remove its listener; vpContent is not
   * bound here and is looked up by initWidget instead.
   */
  private View view2921;

  private View view2917;

  private View view2916;

  private View view2786;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_appName, "field 'tvAppName'", TextView.class);
    target.et_inputSelect = Utils.findRequiredViewAsType(source, R.id.et_inputSelect, "field 'et_inputSelect'", TextView.class);
    target.lyTab = Utils.findRequiredViewAsType(source, R.id.lyTab, "field 'lyTab'", LinearLayout.class);
    target.ivTabPayCost = Utils.findRequiredViewAsType(source, R.id.ivTabPayCost, "field 'ivTabPayCost'", ImageView.class);
    target.tvTabPayCost = Utils.findRequiredViewAsType(source, R.id.tvTabPayCost, "field 'tvTabPayCost'", TextView.class);
    target.ivTabMyCar = Utils.findRequiredViewAsType(source, R.id.ivTabMyCar, "field 'ivTabMyCar'", ImageView.class);
    target.tvTabMyCar = Utils.findRequiredViewAsType(source, R.id.tvTabMyCar, "field 'tvTabMyCar'", TextView.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", Banner.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
    target.tv_parkCount = Utils.findRequiredViewAsType(source, R.id.tv_parkCount, "field 'tv_parkCount'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // mapTouchView is both a field and a click target, so its description names both.
    view = Utils.findRequiredView(source, R.id.mapTouchView, "field 'mapTouchView' and method 'clickMap'");
    target.mapTouchView = view;
    view2921 = view;
    // The debouncing listener drops a click that follows another before the first has been
    // handled, so a quick double tap calls clickMap once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickMap();
      }
    });
    target.parkListView = Utils.findRequiredViewAsType(source, R.id.parkListView, "field 'parkListView'", ParkListView.class);
    view = Utils.findRequiredView(source, R.id.lyTabPayCost, "method 'clickTabPayCost'");
    view2917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickTabPayCost();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyTabMyCar, "method 'clickTabMyCar'");
    view2916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickTabMyCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWGZF, "method 'clickWGZF'");
    view2786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickWGZF();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
    target.et_inputSelect = null;
    target.lyTab = null;
    target.ivTabPayCost = null;
    target.tvTabPayCost = null;
    target.ivTabMyCar = null;
    target.tvTabMyCar = null;
    target.banner1 = null;
    target.banner2 = null;
    target.tv_parkCount = null;
    target.mapView = null;
    target.mapTouchView = null;
    target.parkListView = null;

    // Removing the listeners stops the views from keeping references to the fragment.
    view2921.setOnClickListener(null);
    view2921 = null;
    view2917.setOnClickListener(null);
    view2917 = null;
    view2916.setOnClickListener(null);
    view2916 = null;
    view2786.setOnClickListener(null);
    view2786 = null;
  }
}
