/*
 * Binds the four guide item views of OperationGuideActivity from a root view and clears them on
 * unbind; each id is required, so a missing one throws an exception naming its field.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class OperationGuideActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private OperationGuideActivity target;

    @UiThread
    public OperationGuideActivity_ViewBinding(OperationGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperationGuideActivity_ViewBinding(OperationGuideActivity target, View source) {
        this.target = target;

        // These are plain View lookups, so any view type is accepted for these ids.
        target.clv_item1 = Utils.findRequiredView(source, R.id.clv_item1, "field 'clv_item1'");
        target.clv_item2 = Utils.findRequiredView(source, R.id.clv_item2, "field 'clv_item2'");
        target.clv_item3 = Utils.findRequiredView(source, R.id.clv_item3, "field 'clv_item3'");
        target.clv_item4 = Utils.findRequiredView(source, R.id.clv_item4, "field 'clv_item4'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OperationGuideActivity target = this.target;
        // A repeated unbind throws here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clv_item1 = null;
        target.clv_item2 = null;
        target.clv_item3 = null;
        target.clv_item4 = null;
    }
}
