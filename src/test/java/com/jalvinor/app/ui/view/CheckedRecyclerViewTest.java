package com.jalvinor.app.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckedRecyclerViewTest {

    @Test
    public void checksAtMostTheLimitInOrder() {
        CheckedRecyclerView view = new CheckedRecyclerView(RuntimeEnvironment.getApplication(), null);
        view.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
            }
        });
        view.loadData(new ArrayList<>(Arrays.asList("data0", "data1", "data2")));
        view.setMaxCheckedSize(2);
        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++) {
            boxes[i] = new CheckBox(RuntimeEnvironment.getApplication());
            view.bindCheckBox(i, boxes[i]);
        }
        boxes[2].setChecked(true);
        boxes[0].setChecked(true);
        boxes[1].setChecked(true);
        assertFalse(boxes[1].isChecked());
        assertEquals("[data2, data0]", view.getCheckedList().toString());
        assertEquals("[2, 0]", view.getCheckedPositionList().toString());
    }
}
