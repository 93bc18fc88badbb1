/*
 * Shows menu tiles for MineItemData, each with a rounded background in the item's colour, an icon
 * and a label.
 */
package com.jalvinor.app.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.vo.MineItemData;

import java.util.List;

public class MineItemAdapter extends BaseQuickAdapter<MineItemData, BaseViewHolder> {

    public MineItemAdapter(List<MineItemData> list) {
        super(R.layout.adapter_mine_item, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineItemData item) {
        LinearLayout ll_root = holder.getView(R.id.ll_root);
        // A new drawable is built on every bind because each tile's colour differs. The radius 10
        // is in pixels, so corners look smaller on denser screens.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10);
        // getBgColor must return a colour resource id, since it is resolved through the resources
        // rather than used as a colour value.
        gradientDrawable.setColor(this.getContext().getResources().getColor(item.getBgColor()));
        ll_root.setBackground(gradientDrawable);
        ImageView iv_item_icon = holder.getView(R.id.iv_item_icon);
        iv_item_icon.setImageResource(item.getIcon());
        holder.setText(R.id.tv_label, item.getLabel());
    }
}
