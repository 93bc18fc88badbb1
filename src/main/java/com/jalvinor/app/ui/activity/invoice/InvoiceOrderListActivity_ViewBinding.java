/*
 * Binds the invoice order list screen's views by id into the activity's fields and routes clicks
 * on the next button to toInvoiceOpen; unbind undoes both.
 */
package com.jalvinor.app.ui.activity.invoice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public class InvoiceOrderListActivity_ViewBinding implements Unbinder {
    private InvoiceOrderListActivity target;

    private View btnNextView;

    public InvoiceOrderListActivity_ViewBinding(InvoiceOrderListActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public InvoiceOrderListActivity_ViewBinding(final InvoiceOrderListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type; the description
        // string names the field in that error.
        target.tv_orderInfo = Utils.findRequiredViewAsType(source, R.id.tv_orderInfo, "field 'tv_orderInfo'", TextView.class);
        target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
        target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", RRefreshRecyclerView.class);
        target.lyNoData = Utils.findRequiredViewAsType(source, R.id.lyNoData, "field 'lyNoData'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'toInvoiceOpen'");
        // DebouncingOnClickListener ignores repeat clicks that arrive before the first one is
        // handled, so a double tap does not open the next screen twice.
        btnNextView = view; btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toInvoiceOpen();
            }

        });
        
    }

    @Override
    public void unbind() {  InvoiceOrderListActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_orderInfo = null;
        target.rl_bottom = null;
        target.refreshRecyclerView = null;
        target.lyNoData = null;

        // The listener is removed so the button no longer refers to the activity.
        btnNextView.setOnClickListener(null); btnNextView = null; 
    }
}
