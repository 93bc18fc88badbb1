/*
 * Shows a small drop-down list of strings under an anchor view and forwards item taps to the
 * caller's listener. showListWindow builds a new focusable, background-dimming popup on each call,
 * fills its RecyclerView through PopAdapter, and stores the popup in mPopWindow. dismiss closes
 * the popup stored by the latest showListWindow, so it must be called after showListWindow.
 */
package com.jalvinor.app.ui.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RScreenUtil;
import com.ixrazo.ui_core.view.RCustomPopWindow;
import com.jalvinor.app.tengzhou.R;

import java.util.List;

public class PopwindowManager {


    /**
     * Holds only the most recently shown popup; a popup from an earlier call is no longer
     * reachable from here.
     */
    private RCustomPopWindow mPopWindow;


    public void showListWindow(View anchor, List<String> data, OnItemClickListener onItemClickListener) {
        final View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.pop_home_list, null);
        // Width is 114 dp converted to pixels for this screen; height wraps the list.
        RCustomPopWindow popWindow = new RCustomPopWindow.PopupWindowBuilder(anchor.getContext())
                .size(RScreenUtil.dip2px(anchor.getContext(), 114f), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create();
        // The popup is shown before the list is filled; the adapter and data are attached
        // afterwards to the same content view, and the rows appear once the RecyclerView lays them
        // out.
        popWindow.showAsDropDown(anchor);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        PopAdapter adapter = new PopAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(anchor.getContext()));//设置布局管理器
        adapter.setNewData(data);
        // The listener receives the adapter and position, so the caller maps the position back to
        // its own data list.
        adapter.setOnItemClickListener(onItemClickListener);
        this.mPopWindow = popWindow;
    }

    public void dismiss() {
        mPopWindow.dissmiss();
    }


    class PopAdapter extends BaseQuickAdapter<String, PopViewHolder> {
        public PopAdapter() {
            super(R.layout.item_home_pop);
        }

        @Override
        protected void convert(final PopViewHolder helper, final String item) {
            helper.tvItem.setText(item);
        }
    }

    /**
     * Looks up tv_item once per row view so convert can set the text without searching again.
     */
    static class PopViewHolder extends BaseViewHolder {

        TextView tvItem;

        public PopViewHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

}
