/*
 * Connects the fragment's fields and pay button to the inflated layout. The constructor looks up
 * the recycler view, bottom bar, total text and button in source, failing if any of them is
 * missing, and wires the button to doPay. unbind undoes this and may run only once.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public class TradeArrearFragment_ViewBinding implements Unbinder {
    private TradeArrearFragment target;

    private View btnPay;

    public TradeArrearFragment_ViewBinding(final TradeArrearFragment target, View source) {
        this.target = target;

        target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", RRefreshRecyclerView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.tv_totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_totalMoney, "field 'tv_totalMoney'", TextView.class);
        btnPay = Utils.findRequiredView(source, R.id.btn_pay, "method 'doPay'");
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps opens
        // the pay dialog once.
        btnPay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doPay();
            }
        });
    }

    @Override
    public void unbind() {
        TradeArrearFragment target = this.target;
        // Nulling target makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshRecyclerView = null;
        target.rlBottom = null;
        target.tv_totalMoney = null;

        // Removing the listener stops the button from keeping a reference to the fragment.
        btnPay.setOnClickListener(null);
        btnPay = null;
    }
}
