/*
 * Looks up the activity's three annotated views and sends btn_pay clicks through a
 * DebouncingOnClickListener to doPay. unbind clears those fields and the click listener, and a
 * second unbind throws IllegalStateException because target is already null.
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

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.MyRRefreshRecyclerView;

public class ArrearOrderListActivity_ViewBinding implements Unbinder {
    private ArrearOrderListActivity target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View btnPayView;

    @UiThread
    public ArrearOrderListActivity_ViewBinding(ArrearOrderListActivity target) {
        // The one-argument form looks the views up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArrearOrderListActivity_ViewBinding(final ArrearOrderListActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the error message when the view is missing or has
        // another type.
        target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", MyRRefreshRecyclerView.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.tv_totalMoney = Utils.findRequiredViewAsType(source, R.id.tv_totalMoney, "field 'tv_totalMoney'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'doPay'");
        btnPayView = view;
        // Debouncing drops rapid repeat taps, so a burst of taps runs doPay only once.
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
        ArrearOrderListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before clearing the fields makes any later unbind fail at the
        // check above.
        this.target = null;

        target.refreshRecyclerView = null;
        target.rlBottom = null;
        target.tv_totalMoney = null;

        btnPayView.setOnClickListener(null);
        btnPayView = null;
    }
}
