/*
 * Binds the invoice fragment's views by id into its fields and routes taps on the next button to
 * toInvoiceOpen through a debouncing listener. unbind nulls those fields and removes the click
 * listener, and calling it a second time throws.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public class InvoiceMonthFragment_ViewBinding implements Unbinder {
  private InvoiceMonthFragment target;

  /**
   * Kept so that unbind can remove the listener set on the next button.
   */
  private View view7f0a0120;

  public InvoiceMonthFragment_ViewBinding(final InvoiceMonthFragment target, View source) {
    this.target = target;

    View view;
    target.tv_orderInfo = Utils.findRequiredViewAsType(source, R.id.tv_orderInfo, "field 'tv_orderInfo'", TextView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", RRefreshRecyclerView.class);
    target.lyNoData = Utils.findRequiredViewAsType(source, R.id.lyNoData, "field 'lyNoData'", LinearLayout.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.rightView, "field 'rightView'", TextView.class);
    target.ll_tip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'll_tip'", LinearLayout.class);
    // The next button is only looked up for its click handler; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'toInvoiceOpen'");
    view7f0a0120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInvoiceOpen();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceMonthFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_orderInfo = null;
    target.rl_bottom = null;
    target.refreshRecyclerView = null;
    target.lyNoData = null;
    target.rightView = null;
    target.ll_tip = null;

    // Removing the listener drops its reference to the fragment.
    view7f0a0120.setOnClickListener(null);
    view7f0a0120 = null;
  }
}
