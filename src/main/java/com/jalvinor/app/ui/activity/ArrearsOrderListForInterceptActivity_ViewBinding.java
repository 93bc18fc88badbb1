/*
 * Assigns the four @BindView fields of ArrearsOrderListForInterceptActivity from views found by id
 * in a source view, and clears them again in unbind. The one-argument constructor searches the
 * whole window. A binding can be unbound once only.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public class ArrearsOrderListForInterceptActivity_ViewBinding implements Unbinder {
  private ArrearsOrderListForInterceptActivity target;

  public ArrearsOrderListForInterceptActivity_ViewBinding(
      ArrearsOrderListForInterceptActivity target) {
    // The window's decor view is used as the source, so the lookups cover the activity's full
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ArrearsOrderListForInterceptActivity_ViewBinding(
      ArrearsOrderListForInterceptActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name appears in that message.
    target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tvPlant, "field 'tvPlant'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", RRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    ArrearsOrderListForInterceptActivity target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPlant = null;
    target.tvTotal = null;
    target.btn_pay = null;
    target.refreshRecyclerView = null;
  }
}
