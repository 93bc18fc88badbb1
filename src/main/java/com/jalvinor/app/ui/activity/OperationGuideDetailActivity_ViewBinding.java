/*
 * Binds the single photo view of OperationGuideDetailActivity from a root view and clears it on
 * unbind.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class OperationGuideDetailActivity_ViewBinding implements Unbinder {
    private OperationGuideDetailActivity target;

    @UiThread
    public OperationGuideDetailActivity_ViewBinding(OperationGuideDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OperationGuideDetailActivity_ViewBinding(OperationGuideDetailActivity target, View source) {
        this.target = target;

        // Requires photo_view to be present and to be an ImageView; otherwise binding throws an
        // exception naming photoView.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperationGuideDetailActivity target = this.target;
        // unbind may be called only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
    }
}
