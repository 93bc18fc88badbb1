/*
 * Connects a MapFragment to its inflated layout using Butter Knife. The constructor finds each
 * view by id in the source view, casts it and stores it in the fragment's fields. It also attaches
 * debounced click listeners to eight views, each forwarding to a fragment method. The clickable
 * views are also kept in this object's own fields, so unbind can strip their listeners even after
 * it has cleared the fragment's fields. The constructor needs the layout to exist already, and
 * unbind may run only once per binding, because a second call throws IllegalStateException.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ParkListView;

public class MapFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MapFragment target;

  /**
   * Kept apart from target.ivSearch so its listener can still be removed after the fragment's
   * field is cleared; the other View-suffixed fields follow the same pattern.
   */
  private View ivSearchView;

  private View ivClearView;

  private View tvCancelView;

  private View lySealingView;

  private View lyRoadsideView;

  private View ivMapBackView;

  /**
   * lyLoadState and cv_location have no matching fragment field, so these two references are the
   * only handle unbind has for clearing their listeners.
   */
  private View lyLoadStateView;

  private View locationView;

  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception carrying the quoted description if the id is
    // missing from source or the view has another type, so a layout change surfaces here at bind
    // time rather than as a later null.
    target.lyRoot = Utils.findRequiredViewAsType(source, R.id.lyRoot, "field 'lyRoot'", RelativeLayout.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.cv_bottomSheet = Utils.findRequiredViewAsType(source, R.id.cv_bottomSheet, "field 'cv_bottomSheet'", CardView.class);
    target.lyPark = Utils.findRequiredViewAsType(source, R.id.lyPark, "field 'lyPark'", CoordinatorLayout.class);
    target.parkListView = Utils.findRequiredViewAsType(source, R.id.parkListView, "field 'parkListView'", ParkListView.class);
    // Views that are both a field and a click target are looked up once and then cast; the
    // description names both the field and the method, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onSearch'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onSearch
    // twice; every listener below behaves the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    target.et_inputSelect = Utils.findRequiredViewAsType(source, R.id.et_inputSelect, "field 'et_inputSelect'", EditText.class);
    target.lyRight = Utils.findRequiredViewAsType(source, R.id.lyRight, "field 'lyRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'onClear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.lySealing, "field 'lySealing' and method 'clickSealing'");
    target.lySealing = Utils.castView(view, R.id.lySealing, "field 'lySealing'", LinearLayout.class);
    lySealingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSealing();
      }
    });
    target.ivSealing = Utils.findRequiredViewAsType(source, R.id.ivSealing, "field 'ivSealing'", ImageView.class);
    target.tvSealing = Utils.findRequiredViewAsType(source, R.id.tvSealing, "field 'tvSealing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lyRoadside, "field 'lyRoadside' and method 'clickRoadside'");
    target.lyRoadside = Utils.castView(view, R.id.lyRoadside, "field 'lyRoadside'", LinearLayout.class);
    lyRoadsideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRoadside();
      }
    });
    target.ivRoadside = Utils.findRequiredViewAsType(source, R.id.ivRoadside, "field 'ivRoadside'", ImageView.class);
    target.tvRoadside = Utils.findRequiredViewAsType(source, R.id.tvRoadside, "field 'tvRoadside'", TextView.class);
    // The layout id iv_map_back is spelled differently from the field ivMapBack; the id must match
    // the layout, and the description must match the field.
    view = Utils.findRequiredView(source, R.id.iv_map_back, "field 'ivMapBack' and method 'clickIvMapBack'");
    target.ivMapBack = Utils.castView(view, R.id.iv_map_back, "field 'ivMapBack'", ImageView.class);
    ivMapBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvMapBack();
      }
    });
    // poiEmpty is kept as a plain View with no cast, so any view type in the layout is accepted
    // here.
    target.poiEmpty = Utils.findRequiredView(source, R.id.poiEmpty, "field 'poiEmpty'");
    // Bound only for its click handler; the fragment holds no field for this view.
    view = Utils.findRequiredView(source, R.id.lyLoadState, "method 'clickLoadState'");
    lyLoadStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoadState();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_location, "method 'clickLocation'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is cleared before anything else, so the
    // binding counts as cleared even if a later step throws.
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment view field so the fragment stops referencing this view hierarchy; any
    // fragment code that reads these fields afterwards gets null.
    target.lyRoot = null;
    target.mapView = null;
    target.cv_bottomSheet = null;
    target.lyPark = null;
    target.parkListView = null;
    target.ivSearch = null;
    target.et_inputSelect = null;
    target.lyRight = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.lySealing = null;
    target.ivSealing = null;
    target.tvSealing = null;
    target.lyRoadside = null;
    target.ivRoadside = null;
    target.tvRoadside = null;
    target.ivMapBack = null;
    target.poiEmpty = null;

    // Listeners are removed through the stored references, because the target fields were nulled
    // above and two of these views never had a field.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    lySealingView.setOnClickListener(null);
    lySealingView = null;
    lyRoadsideView.setOnClickListener(null);
    lyRoadsideView = null;
    ivMapBackView.setOnClickListener(null);
    ivMapBackView = null;
    lyLoadStateView.setOnClickListener(null);
    lyLoadStateView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}
