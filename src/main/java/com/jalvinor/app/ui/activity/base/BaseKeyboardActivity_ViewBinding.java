/*
 * Binds the eight plate boxes, the keyboard view and the new-energy button of BaseKeyboardActivity
 * by id from a root view, and clears those fields again on unbind.
 */
package com.jalvinor.app.ui.activity.base;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class BaseKeyboardActivity_ViewBinding implements Unbinder {
  private BaseKeyboardActivity target;

  @UiThread
  public BaseKeyboardActivity_ViewBinding(BaseKeyboardActivity target) {
    // Without a root view, the window's decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseKeyboardActivity_ViewBinding(BaseKeyboardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so every subclass
    // layout needs all ten views, tv_8 and tvNewEnergy included.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv_8, "field 'tv8'", TextView.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    target.tvNewEnergy = Utils.findRequiredViewAsType(source, R.id.tvNewEnergy, "field 'tvNewEnergy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseKeyboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.keyboardView = null;
    target.tvNewEnergy = null;
  }
}
