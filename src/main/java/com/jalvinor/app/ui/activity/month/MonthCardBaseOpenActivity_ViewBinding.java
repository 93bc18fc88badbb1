/*
 * Binds the four annotated views of MonthCardBaseOpenActivity by id and clears them again on
 * unbind; the other rows are looked up by initView instead.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MonthCardBaseOpenActivity_ViewBinding implements Unbinder {
  private MonthCardBaseOpenActivity target;

  public MonthCardBaseOpenActivity_ViewBinding(MonthCardBaseOpenActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MonthCardBaseOpenActivity_ViewBinding(MonthCardBaseOpenActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails, and the string names
    // the field in that error.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_totalMoney, "field 'tv_totalMoney'", TextView.class);
    target.tv_flag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tv_flag'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    MonthCardBaseOpenActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.tv_totalMoney = null;
    target.tv_flag = null;
    target.cardView = null;
  }
}
