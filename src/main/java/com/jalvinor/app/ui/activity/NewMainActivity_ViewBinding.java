/*
 * Looks up the main screen's views in a root view, assigns them to NewMainActivity's fields, and
 * nulls those fields again on unbind. The single-argument constructor uses the window decor view
 * as the root, so the layout must already be set when it is called. Every lookup is required: if
 * an id is absent, or a typed field gets a view of another class, binding stops with an exception
 * naming the field, and the fields after it stay unset.
 */
package com.jalvinor.app.ui.activity;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.google.android.material.navigation.NavigationView;
import com.youth.banner.Banner;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ParkListView;

public class NewMainActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity between construction and unbind, and is null afterwards.
     */
    private NewMainActivity target;

    @UiThread
    public NewMainActivity_ViewBinding(NewMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewMainActivity_ViewBinding(NewMainActivity target, View source) {
        this.target = target;

        // The map, drawer, navigation menu and park list are bound with their concrete classes, so
        // a layout change that swaps one of these widgets for another type breaks binding here.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        target.parkListView = Utils.findRequiredViewAsType(source, R.id.parkListView, "field 'parkListView'", ParkListView.class);
        target.tvParkCount = Utils.findRequiredViewAsType(source, R.id.tv_parkCount, "field 'tvParkCount'", TextView.class);
        target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
        // The keyboard view is the platform KeyboardView from the input method service package.
        target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
        // Fields assigned with findRequiredView, such as this one and the eight menu entries, are
        // plain Views and get no type check.
        target.mapTouchView = Utils.findRequiredView(source, R.id.mapTouchView, "field 'mapTouchView'");
        target.llMap = Utils.findRequiredView(source, R.id.ll_map, "field 'llMap'");
        target.llNoLocation = Utils.findRequiredView(source, R.id.ll_no_location, "field 'llNoLocation'");
        target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btn_location, "field 'btnLocation'", Button.class);
        // Menu entries ll_menu1 to ll_menu8 map one to one onto llMenu1 to llMenu8.
        target.llMenu1 = Utils.findRequiredView(source, R.id.ll_menu1, "field 'llMenu1'");
        target.llMenu2 = Utils.findRequiredView(source, R.id.ll_menu2, "field 'llMenu2'");
        target.llMenu3 = Utils.findRequiredView(source, R.id.ll_menu3, "field 'llMenu3'");
        target.llMenu4 = Utils.findRequiredView(source, R.id.ll_menu4, "field 'llMenu4'");
        target.llMenu5 = Utils.findRequiredView(source, R.id.ll_menu5, "field 'llMenu5'");
        target.llMenu6 = Utils.findRequiredView(source, R.id.ll_menu6, "field 'llMenu6'");
        target.llMenu7 = Utils.findRequiredView(source, R.id.ll_menu7, "field 'llMenu7'");
        target.llMenu8 = Utils.findRequiredView(source, R.id.ll_menu8, "field 'llMenu8'");
        target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tvMessageCount'", TextView.class);
        target.nslScroll = Utils.findRequiredViewAsType(source, R.id.nsl_scroll, "field 'nslScroll'", NestedScrollView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
        // The field name differs from its id: ivAvatarHome is bound from R.id.iv_avatar.
        target.ivAvatarHome = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatarHome'", ImageView.class);
        target.ivScan = Utils.findRequiredViewAsType(source, R.id.ivScan, "field 'ivScan'", ImageView.class);
        target.llSearch = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMainActivity target = this.target;
        // Calling unbind twice throws, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is nulled here, so the views can be released while
        // the activity object may still be referenced.
        target.mapView = null;
        target.drawer = null;
        target.navigationView = null;
        target.parkListView = null;
        target.tvParkCount = null;
        target.banner2 = null;
        target.keyboardView = null;
        target.mapTouchView = null;
        target.llMap = null;
        target.llNoLocation = null;
        target.btnLocation = null;
        target.llMenu1 = null;
        target.llMenu2 = null;
        target.llMenu3 = null;
        target.llMenu4 = null;
        target.llMenu5 = null;
        target.llMenu6 = null;
        target.llMenu7 = null;
        target.llMenu8 = null;
        target.tvMessageCount = null;
        target.nslScroll = null;
        target.tvPhone = null;
        target.ivAvatarHome = null;
        target.ivScan = null;
        target.llSearch = null;
    }
}
