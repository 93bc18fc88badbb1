/*
 * Connects InvoiceFragment's annotated fields to views found under a layout root and routes taps
 * on btn_next to toInvoiceOpen. Each lookup is required, so a missing id or a wrong view type
 * fails in the constructor. unbind clears the fields and the button's listener, and throws if
 * called a second time.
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

public class InvoiceFragment_ViewBinding implements Unbinder {
  private InvoiceFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View view2527;

  public InvoiceFragment_ViewBinding(final InvoiceFragment target, View source) {
    this.target = target;

    View view;
    target.tv_orderInfo = Utils.findRequiredViewAsType(source, R.id.tv_orderInfo, "field 'tv_orderInfo'", TextView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", RRefreshRecyclerView.class);
    target.lyNoData = Utils.findRequiredViewAsType(source, R.id.lyNoData, "field 'lyNoData'", LinearLayout.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.rightView, "field 'rightView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'toInvoiceOpen'");
    view2527 = view;
    // The debouncing listener ignores a repeat tap that arrives right after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInvoiceOpen();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_orderInfo = null;
    target.rl_bottom = null;
    target.refreshRecyclerView = null;
    target.lyNoData = null;
    target.rightView = null;

    view2527.setOnClickListener(null);
    view2527 = null;
  }
}
