/*
 * Wires the renewal screen's buy button on top of the base open-screen bindings. The constructor
 * finds btn_buy in the given root and routes taps through a debouncing listener to doBuy. unbind
 * clears that listener and reference before the base class clears its own.
 */
package com.jalvinor.app.ui.activity.month;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MonthCardRenewalActivity_ViewBinding extends MonthCardBaseOpenActivity_ViewBinding {
  private MonthCardRenewalActivity target;

  private View view7f0a0061;

  public MonthCardRenewalActivity_ViewBinding(MonthCardRenewalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MonthCardRenewalActivity_ViewBinding(final MonthCardRenewalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'doBuy'");
    view7f0a0061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBuy();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    view7f0a0061.setOnClickListener(null);
    view7f0a0061 = null;

    super.unbind();
  }
}
