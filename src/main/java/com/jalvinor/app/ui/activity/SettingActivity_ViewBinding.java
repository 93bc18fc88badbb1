/*
 * Binds SettingActivity's item_update field and wires debounced clicks on four views to update,
 * yonghuxieyi, yinsizhengce and destory. Each clicked view is kept in a field so unbind can detach
 * its listener. The one-argument constructor searches the activity's decor view.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.ItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These four references exist only so unbind can remove the listeners attached in the
   * constructor.
   */
  private View updateView;
  private View yonghuxieyiView;
  private View yinsizhengceView;
  private View accountDestroyView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // item_update is both a field and a click target. It is looked up once and then cast, and the
    // message names both uses.
    view = Utils.findRequiredView(source, R.id.item_update, "field 'item_update' and method 'update'");
    target.item_update = Utils.castView(view, R.id.item_update, "field 'item_update'", ItemView.class);
    updateView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // The next three views have click handlers only and no field. findRequiredView throws if an id
    // is missing, and the message names the method.
    view = Utils.findRequiredView(source, R.id.item_yonghuxieyi, "method 'yonghuxieyi'");
    yonghuxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yonghuxieyi();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_yinsizhengce, "method 'yinsizhengce'");
    yinsizhengceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yinsizhengce();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accountDestory, "method 'destory'");
    accountDestroyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target is captured final, so the listener calls the same activity that was bound.
        target.destory();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_update = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the activity.
    updateView.setOnClickListener(null);
    updateView = null;
    yonghuxieyiView.setOnClickListener(null);
    yonghuxieyiView = null;
    yinsizhengceView.setOnClickListener(null);
    yinsizhengceView = null;
    accountDestroyView.setOnClickListener(null);
    accountDestroyView = null;
  }
}
