/*
 * Binds MineNewFragment's four view fields to views looked up by id under the given root view, and
 * sets them back to null on unbind. Each lookup goes through findRequiredViewAsType, which fails
 * when the id is absent or the view has another type.
 */
package com.jalvinor.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvinor.app.tengzhou.R;

public class MineNewFragment_ViewBinding implements Unbinder {

    private MineNewFragment target;

    public MineNewFragment_ViewBinding(MineNewFragment target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvUserMobile = Utils.findRequiredViewAsType(source, R.id.tv_userMobile, "field 'tvUserMobile'", TextView.class);
        target.tvMineScore = Utils.findRequiredViewAsType(source, R.id.tv_mine_score, "field 'tvMineScore'", TextView.class);
        target.rlvItem = Utils.findRequiredViewAsType(source, R.id.rlv_item, "field 'rlvItem'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MineNewFragment target = this.target;
        // A binding can be undone only once: target is cleared on the first call, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvUserMobile = null;
        target.tvMineScore = null;
        target.rlvItem = null;
    }
}
