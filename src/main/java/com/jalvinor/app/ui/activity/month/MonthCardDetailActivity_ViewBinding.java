/*
 * Binds MonthCardDetailActivity's five TextView fields to views found by id under a root view, and
 * sets them back to null on unbind. The one-argument constructor uses the activity window's decor
 * view as that root. findRequiredViewAsType fails when a view is missing or has the wrong type,
 * and the quoted field name appears in the error message. All five fields are assigned in the
 * constructor, so they are usable as soon as binding returns.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MonthCardDetailActivity_ViewBinding implements Unbinder {
  private MonthCardDetailActivity target;

  @UiThread
  public MonthCardDetailActivity_ViewBinding(MonthCardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthCardDetailActivity_ViewBinding(MonthCardDetailActivity target, View source) {
    this.target = target;

    target.tv_cardName = Utils.findRequiredViewAsType(source, R.id.tv_cardName, "field 'tv_cardName'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_scope = Utils.findRequiredViewAsType(source, R.id.tv_scope, "field 'tv_scope'", TextView.class);
    target.tv_avaliableTime = Utils.findRequiredViewAsType(source, R.id.tv_avaliableTime, "field 'tv_avaliableTime'", TextView.class);
    target.tv_introduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tv_introduction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthCardDetailActivity target = this.target;
    // unbind works only once. target is nulled right after this check, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cardName = null;
    target.tv_money = null;
    target.tv_scope = null;
    target.tv_avaliableTime = null;
    target.tv_introduction = null;
  }
}
