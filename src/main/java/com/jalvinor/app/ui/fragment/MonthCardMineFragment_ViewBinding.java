/*
 * Binds MonthCardMineFragment's two add-card views by id, routes clicks on both to
 * toMonthCardOpen, and undoes all of it on unbind. The found views are kept in fields of their
 * own, because unbind still needs them to remove the listeners after the target's fields are
 * cleared.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MonthCardMineFragment_ViewBinding implements Unbinder {

    private MonthCardMineFragment target;
    private View tvAddMonthCardView;
    private View btnAddMonthCardView;

    public MonthCardMineFragment_ViewBinding(MonthCardMineFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_addMonthCard, "field 'tv_addMonthCard' and method 'toMonthCardOpen'");
        target.tv_addMonthCard = Utils.castView(view, R.id.tv_addMonthCard, "field 'tv_addMonthCard'", TextView.class);
        tvAddMonthCardView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
        // click is still being handled, so a quick double tap opens the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMonthCardOpen();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_addMonthCard, "field 'btn_addMonthCard' and method 'toMonthCardOpen'");
        target.btn_addMonthCard = Utils.castView(view, R.id.btn_addMonthCard, "field 'btn_addMonthCard'", Button.class);
        btnAddMonthCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMonthCardOpen();
            }
        });
    }

    @Override
    public void unbind() {
        MonthCardMineFragment target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_addMonthCard = null;
        target.btn_addMonthCard = null;

        // The listeners are removed through the kept view references, since the target's fields
        // are already null here; this drops the listeners' references to the fragment.
        tvAddMonthCardView.setOnClickListener(null);
        tvAddMonthCardView = null;
        btnAddMonthCardView.setOnClickListener(null);
        btnAddMonthCardView = null;
    }

}
