/*
 * Binds and releases the two views TradeRecordActivity needs for its tab pager, looking each one
 * up by id in a given root view.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalvinor.app.tengzhou.R;

public class TradeRecordActivity_ViewBinding implements Unbinder {
  private TradeRecordActivity target;

  @UiThread
  public TradeRecordActivity_ViewBinding(TradeRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when the id is missing or the view is of another type, so the layout must
   * match.
   */
  @UiThread
  public TradeRecordActivity_ViewBinding(TradeRecordActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  /**
   * A second call throws, since the target is cleared on the first.
   */
  @Override
  @CallSuper
  public void unbind() {
    TradeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
