/*
 * Looks up the order screen's views in a given root view, stores them in the MyOrderActivity
 * fields, and clears those same fields on unbind. One constructor uses the activity's window decor
 * view as the root, and the other accepts any root view. Each lookup fails with an exception
 * naming the field if the id is missing or the view has a different type, so the layout must
 * contain all ten ids.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public class MyOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private MyOrderActivity target;

    @UiThread
    public MyOrderActivity_ViewBinding(MyOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RRefreshRecyclerView.class);
        target.rlvPlant = Utils.findRequiredViewAsType(source, R.id.rlv_plant, "field 'rlvPlant'", RecyclerView.class);
        target.cd_plant = Utils.findRequiredViewAsType(source, R.id.cd_plant, "field 'cd_plant'", CardView.class);
        target.tvArrearsValue = Utils.findRequiredViewAsType(source, R.id.tvArrearsValue, "field 'tvArrearsValue'", TextView.class);
        target.tvArrearsTitle = Utils.findRequiredViewAsType(source, R.id.tvArrearsTitle, "field 'tvArrearsTitle'", TextView.class);
        target.tvInnerValue = Utils.findRequiredViewAsType(source, R.id.tvInnerValue, "field 'tvInnerValue'", TextView.class);
        target.tvInnerTitle = Utils.findRequiredViewAsType(source, R.id.tvInnerTitle, "field 'tvInnerTitle'", TextView.class);
        // These three are kept as plain View, so no type check is made on them.
        target.llInner = Utils.findRequiredView(source, R.id.llInner, "field 'llInner'");
        target.llAfter = Utils.findRequiredView(source, R.id.llAfter, "field 'llAfter'");
        target.lyNoData = Utils.findRequiredView(source, R.id.lyNoData, "field 'lyNoData'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyOrderActivity target = this.target;
        // A second unbind call lands here and throws, because the first call already nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.rlvPlant = null;
        target.cd_plant = null;
        target.tvArrearsValue = null;
        target.tvArrearsTitle = null;
        target.tvInnerValue = null;
        target.tvInnerTitle = null;
        target.llInner = null;
        target.llAfter = null;
        target.lyNoData = null;
    }
}
