/*
 * Binds the other-vehicle payment screen: it stores the keyboard view in the activity, then
 * attaches click listeners that call doQuery for the confirm button and doSearch for the search
 * icon, after the base keyboard binding has bound its own views. unbind detaches both listeners,
 * nulls the fields and then releases the base bindings.
 */
package com.jalvinor.app.ui.activity;

import android.inputmethodservice.KeyboardView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseKeyboardActivity_ViewBinding;

public class PaymentOtherActivity_ViewBinding extends BaseKeyboardActivity_ViewBinding {
  private PaymentOtherActivity target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View view9dc;

  private View viewaf8;

  public PaymentOtherActivity_ViewBinding(PaymentOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentOtherActivity_ViewBinding(final PaymentOtherActivity target, View source) {
    super(target, source);

    this.target = target;

    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboardView'", KeyboardView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'doQuery'");
    view9dc = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the main thread
    // re-enables them, so a quick double tap calls doQuery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doQuery();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'doSearch'");
    viewaf8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
  }

  @Override
  public void unbind() {
    PaymentOtherActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keyboardView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes after unbinding.
    view9dc.setOnClickListener(null);
    view9dc = null;
    viewaf8.setOnClickListener(null);
    viewaf8 = null;

    super.unbind();
  }
}
