/*
 * Binds InvoiceManagerActivity's tab strip and pager to the layout views, and sets them to null on
 * unbind.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalvinor.app.tengzhou.R;

public class InvoiceManagerActivity_ViewBinding implements Unbinder {
  private InvoiceManagerActivity target;

  public InvoiceManagerActivity_ViewBinding(InvoiceManagerActivity target) {
    // When no source view is given, the lookup starts from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceManagerActivity_ViewBinding(InvoiceManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view type differs, so a layout mismatch fails
    // at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    InvoiceManagerActivity target = this.target;
    // target is cleared before the fields, so a second unbind hits the null check above and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
