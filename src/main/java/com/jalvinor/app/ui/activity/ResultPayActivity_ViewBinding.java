/*
 * Binds ResultPayActivity's banner field to the R.id.banner view and clears it on unbind. The
 * one-argument constructor uses the activity's decor view as the search root.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.jalvinor.app.tengzhou.R;

public class ResultPayActivity_ViewBinding implements Unbinder {
  private ResultPayActivity target;

  public ResultPayActivity_ViewBinding(ResultPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResultPayActivity_ViewBinding(ResultPayActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or not a Banner.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  public void unbind() {
    ResultPayActivity target = this.target;
    // Guards against a repeated unbind, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
