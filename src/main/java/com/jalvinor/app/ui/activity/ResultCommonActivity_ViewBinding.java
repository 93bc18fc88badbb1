/*
 * Binds ResultCommonActivity's four view fields to views in its layout and clears them again. The
 * one-argument constructor searches the activity's window decor view. The two-argument one looks
 * up each id in source, checks its type and assigns it.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class ResultCommonActivity_ViewBinding implements Unbinder {
  private ResultCommonActivity target;

  public ResultCommonActivity_ViewBinding(ResultCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResultCommonActivity_ViewBinding(ResultCommonActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class. The quoted
    // text names the field in that error.
    target.iv_resultIcon = Utils.findRequiredViewAsType(source, R.id.iv_resultIcon, "field 'iv_resultIcon'", ImageView.class);
    target.tv_resultText = Utils.findRequiredViewAsType(source, R.id.tv_resultText, "field 'tv_resultText'", TextView.class);
    target.tv_introduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  public void unbind() {
    ResultCommonActivity target = this.target;
    // target is nulled below, so a second unbind call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_resultIcon = null;
    target.tv_resultText = null;
    target.tv_introduction = null;
    target.tv_back = null;
  }
}
