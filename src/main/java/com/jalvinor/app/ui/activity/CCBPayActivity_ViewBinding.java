/*
 * Connects the three tappable views of the CCB pay screen to its onBack, toOpen and toParkList
 * methods. No view is stored in the activity, so the constructor only looks views up and sets
 * listeners. unbind must be called at most once; it removes the three listeners so the views no
 * longer hold on to the activity.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public final class CCBPayActivity_ViewBinding implements Unbinder {
    private CCBPayActivity target;

    /**
     * Kept only so unbind can remove the listeners again.
     */
    private View ivBackView, tvOpenView, tvParkListView;

    /**
     * Uses the decor view, so the content view must be set before this constructor runs.
     */
    public CCBPayActivity_ViewBinding(CCBPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CCBPayActivity_ViewBinding(CCBPayActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout, and the description names the method that
        // needed it.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
        ivBackView = view;
        // Debounced, so a quick second tap is ignored and finish runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpen, "method 'toOpen'");
        tvOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toOpen();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvParkList, "method 'toParkList'");
        tvParkListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toParkList();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws rather than removing the listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvOpenView.setOnClickListener(null);
        tvOpenView = null;
        tvParkListView.setOnClickListener(null);
        tvParkListView = null;
    }
}
