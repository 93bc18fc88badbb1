/*
 * List view that records checked item positions in the order they were ticked, capped at
 * maxCheckedSize. Row binding code calls bindCheckBox, which sets the box from checkedPositions
 * and then installs a listener that adds, removes or refuses the position. getCheckedList maps the
 * stored positions back to items of getList().
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.ixrazo.ui_core.view.RRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * CheckedRecyclerView -可多选（最多 maxCheckedSize 项）的列表，按勾选顺序记录位置
 */
public class CheckedRecyclerView extends RRefreshRecyclerView {
    private final List<Integer> checkedPositions = new ArrayList<>();
    private int maxCheckedSize = Integer.MAX_VALUE;

    public CheckedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCheckedSize(int maxCheckedSize) {
        this.maxCheckedSize = maxCheckedSize;
    }

    public List getCheckedList() {
        List list = new ArrayList();
        for (int position : checkedPositions) {
            // Stored positions must still exist in getList(); if the list has shrunk, get throws
            // IndexOutOfBoundsException.
            list.add(getList().get(position));
        }
        return list;
    }

    public List<Integer> getCheckedPositionList() {
        return new ArrayList<>(checkedPositions);
    }

    public void bindCheckBox(int position, CheckBox box) {
        // The listener is cleared before setChecked, so restoring state on a recycled box does not
        // change the list.
        box.setOnCheckedChangeListener(null);
        box.setChecked(checkedPositions.contains(position));
        box.setOnCheckedChangeListener((button, isChecked) -> {
            if (!isChecked) {
                checkedPositions.remove(Integer.valueOf(position));
            } else if (checkedPositions.size() >= maxCheckedSize) {
                // At the cap the tick is undone. The nested callback then arrives with isChecked
                // false, and remove finds nothing to delete.
                button.setChecked(false);
            } else if (!checkedPositions.contains(position)) {
                checkedPositions.add(position);
            }
        });
    }
}
