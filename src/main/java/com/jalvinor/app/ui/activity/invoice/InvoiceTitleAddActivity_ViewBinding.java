/*
 * Binds InvoiceTitleAddActivity's views: the constructor finds nine views under the root, assigns
 * them to the activity's fields and wires the confirm button to doConfirm. unbind nulls those
 * fields and the button's listener, and the target field serves as the guard that makes it run
 * only once.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class InvoiceTitleAddActivity_ViewBinding implements Unbinder {
  private InvoiceTitleAddActivity target;

  private View view7f0a00bf;

  /**
   * Uses the window's decor view as the root, so every id must be present somewhere in the
   * activity's content.
   */
  public InvoiceTitleAddActivity_ViewBinding(InvoiceTitleAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceTitleAddActivity_ViewBinding(final InvoiceTitleAddActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class, so a layout change shows up here at bind time.
    target.et_companyName = Utils.findRequiredViewAsType(source, R.id.et_companyName, "field 'et_companyName'", EditText.class);
    target.et_taxNo = Utils.findRequiredViewAsType(source, R.id.et_taxNo, "field 'et_taxNo'", EditText.class);
    target.ll_bank_input = Utils.findRequiredViewAsType(source, R.id.ll_bank_input, "field 'll_bank_input'", LinearLayout.class);
    target.et_companyAddress = Utils.findRequiredViewAsType(source, R.id.et_companyAddress, "field 'et_companyAddress'", EditText.class);
    target.et_companyPhone = Utils.findRequiredViewAsType(source, R.id.et_companyPhone, "field 'et_companyPhone'", EditText.class);
    target.et_bank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'et_bank'", EditText.class);
    target.et_bankAccount = Utils.findRequiredViewAsType(source, R.id.et_bankAccount, "field 'et_bankAccount'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rl_taxNo = Utils.findRequiredViewAsType(source, R.id.rl_taxNo, "field 'rl_taxNo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'doConfirm'");
    view7f0a00bf = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // sends a single create request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceTitleAddActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_companyName = null;
    target.et_taxNo = null;
    target.ll_bank_input = null;
    target.et_companyAddress = null;
    target.et_companyPhone = null;
    target.et_bank = null;
    target.et_bankAccount = null;
    target.radioGroup = null;
    target.rl_taxNo = null;

    view7f0a00bf.setOnClickListener(null);
    view7f0a00bf = null;
  }
}
