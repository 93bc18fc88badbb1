/*
 * Binds MonthCardMineActivity's tab layout and ViewPager2 fields to views found by id under a root
 * view, which defaults to the window's decor view. Both fields are nulled on unbind. A missing
 * view or one of the wrong type makes binding fail, and the field name appears in the message.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.jalvinor.app.tengzhou.R;

public class MonthCardMineActivity_ViewBinding implements Unbinder {
  private MonthCardMineActivity target;

  @UiThread
  public MonthCardMineActivity_ViewBinding(MonthCardMineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthCardMineActivity_ViewBinding(MonthCardMineActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthCardMineActivity target = this.target;
    // A second unbind throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
