/*
 * Extends the base open-activity binding with a click listener on btn_buy that calls doBuy.
 * DebouncingOnClickListener drops rapid repeat taps, so one tap cannot start the purchase twice.
 * unbind first clears this class's target and listener, then lets the parent binding release its
 * own fields.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MonthCardOpenActivity_ViewBinding extends MonthCardBaseOpenActivity_ViewBinding {
  private MonthCardOpenActivity target;

  private View btnBuyView;

  @UiThread
  public MonthCardOpenActivity_ViewBinding(MonthCardOpenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthCardOpenActivity_ViewBinding(final MonthCardOpenActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'doBuy'");
    btnBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBuy();
      }
    });
  }

  @Override
  public void unbind() {
    // This is the same single-use guard as in the parent binding. It checks this class's own
    // target before super.unbind checks the parent's target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnBuyView.setOnClickListener(null);
    btnBuyView = null;

    super.unbind();
  }
}
