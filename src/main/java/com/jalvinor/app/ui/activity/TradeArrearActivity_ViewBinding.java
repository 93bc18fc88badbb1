/*
 * Links TradeArrearActivity's bound fields to views found under a root view and sends clicks on
 * the pay button to doPay. The one-argument constructor uses the window's decor view as that root.
 * unbind clears those fields and the button's listener, and it refuses a second call.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public class TradeArrearActivity_ViewBinding implements Unbinder {
  private TradeArrearActivity target;

  /**
   * Kept so that unbind can remove the click listener from the pay button.
   */
  private View view7f0a011a;

  @UiThread
  public TradeArrearActivity_ViewBinding(TradeArrearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TradeArrearActivity_ViewBinding(final TradeArrearActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the id and casts the view to the field's type; the quoted text names the
    // field in the error raised when the view is missing.
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", RRefreshRecyclerView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tv_totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_totalMoney, "field 'tv_totalMoney'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tvPlant, "field 'tvPlant'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'doPay'");
    view7f0a011a = view;
    // The debouncing listener drops rapid repeat taps, so doPay is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeArrearActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshRecyclerView = null;
    target.rlBottom = null;
    target.tv_totalMoney = null;
    target.tvTotal = null;
    target.tvPlant = null;

    view7f0a011a.setOnClickListener(null);
    view7f0a011a = null;
  }
}
