/*
 * Wires InvoiceOpenActivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The one-argument constructor binds against the window's decor view by
 * delegating to the two-argument one. That constructor looks up each required view by id, casts it
 * to the field's type and assigns it to the activity, then attaches debouncing click listeners to
 * the confirm button and the title icon. unbind may run only once: it clears target first, then
 * nulls every bound field and detaches both listeners.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class InvoiceOpenActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It is set to null by unbind, which is how a second unbind is detected.
     */
    private InvoiceOpenActivity target;

    /**
     * Kept so unbind can remove the listener set on the confirm button.
     */
    private View confirmView;
    private View invoiceTitleView;

    public InvoiceOpenActivity_ViewBinding(InvoiceOpenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InvoiceOpenActivity_ViewBinding(final InvoiceOpenActivity target, View view) {
        this.target = target;

        // The quoted description names the field, so a view that is missing from the layout or has
        // a different type is reported against that field.
        target.radioGroup = Utils.findRequiredViewAsType(view, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rb_company = Utils.findRequiredViewAsType(view, R.id.rb_company, "field 'rb_company'", RadioButton.class);
        target.rb_personal = Utils.findRequiredViewAsType(view, R.id.rb_personal, "field 'rb_personal'", RadioButton.class);
        target.et_companyName = Utils.findRequiredViewAsType(view, R.id.et_companyName, "field 'et_companyName'", EditText.class);
        target.et_taxNo = Utils.findRequiredViewAsType(view, R.id.et_taxNo, "field 'et_taxNo'", EditText.class);
        target.tv_money = Utils.findRequiredViewAsType(view, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.et_email = Utils.findRequiredViewAsType(view, R.id.et_email, "field 'et_email'", EditText.class);

        target.rl_taxNo = Utils.findRequiredViewAsType(view, R.id.rl_taxNo, "field 'rl_taxNo'", RelativeLayout.class);
        target.ll_bank_input = Utils.findRequiredViewAsType(view, R.id.ll_bank_input, "field 'll_bank_input'", LinearLayout.class);

        target.et_companyAddress = Utils.findRequiredViewAsType(view, R.id.et_companyAddress, "field 'et_companyAddress'", EditText.class);
        target.et_companyPhone = Utils.findRequiredViewAsType(view, R.id.et_companyPhone, "field 'et_companyPhone'", EditText.class);
        target.et_bank = Utils.findRequiredViewAsType(view, R.id.et_bank, "field 'et_bank'", EditText.class);
        target.et_bankAccount = Utils.findRequiredViewAsType(view, R.id.et_bankAccount, "field 'et_bankAccount'", EditText.class);

        confirmView = Utils.findRequiredView(view, R.id.btn_confirm, "method 'clickConfirm'");
        // Debounced, so a rapid second tap is dropped before clickConfirm sees it.
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickConfirm();
            }
        });

        // The description names the handler method, so a missing icon is reported against
        // doInvoiceTitle.
        invoiceTitleView = Utils.findRequiredView(view, R.id.iv_invoiceTitle, "method 'doInvoiceTitle'");
        invoiceTitleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doInvoiceTitle();
            }
        });
    }

    @Override
    public void unbind() {
        InvoiceOpenActivity target = this.target;
        // The guard and the clearing of target come before any field is touched, so a repeated
        // call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioGroup = null;
        target.rb_company = null;
        target.rb_personal = null;
        target.et_companyName = null;
        target.et_taxNo = null;
        target.tv_money = null;
        target.et_email = null;
        target.rl_taxNo = null;
        target.ll_bank_input = null;
        target.et_companyAddress = null;
        target.et_companyPhone = null;
        target.et_bank = null;
        target.et_bankAccount = null;

        // The listener is removed before the reference is dropped, so the view no longer holds an
        // anonymous listener that references the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;

        invoiceTitleView.setOnClickListener(null);
        invoiceTitleView = null;
    }
}
