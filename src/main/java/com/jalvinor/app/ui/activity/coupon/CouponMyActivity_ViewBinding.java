/*
 * Binds CouponMyActivity's tab strip and pager fields to views in its layout, and sets them back
 * to null on unbind.
 */
package com.jalvinor.app.ui.activity.coupon;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalvinor.app.tengzhou.R;

public class CouponMyActivity_ViewBinding implements Unbinder {
  private CouponMyActivity target;

  public CouponMyActivity_ViewBinding(CouponMyActivity target) {
    // When only the activity is given, the lookup starts from the window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public CouponMyActivity_ViewBinding(CouponMyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    CouponMyActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
