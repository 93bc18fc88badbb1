/*
 * Demo list that loads five strings into a CheckedRecyclerView and allows at most two rows to be
 * checked. A button logs the checked values and their positions. The adapter binds each row's
 * CheckBox to the recycler view by position, so CheckedRecyclerView keeps the checked state, and
 * getCheckedList and getCheckedPositionList read it back.
 */
package com.jalvinor.app.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixrazo.core.util.RLogUtil;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseListActivity;
import com.jalvinor.app.ui.view.CheckedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TestListActivity extends BaseListActivity {
    @BindView(R.id.recyclerView)
    CheckedRecyclerView recyclerView;
    List<String> list = new ArrayList<>();
    @Override
    protected void initData() {
        // Runs the base list setup before this screen adds its data.
        super.initData();
        // Builds the entries data0 to data4. They are all distinct, which the position lookup in
        // convert depends on.
        for (int i = 0; i < 5; i++) {
            list.add("data"+i);
        }
        recyclerView.loadData(list);
        // Limits checking to two rows of the five.
        recyclerView.setMaxCheckedSize(2);
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> dataList = recyclerView.getCheckedList();
                for (int i = 0; i < dataList.size(); i++) {
                    RLogUtil.i("value："+dataList.get(i));
                }
                // This local list shadows the field and holds the checked positions, not the data.
                List<Integer> list = recyclerView.getCheckedPositionList();
                for (int i = 0; i < list.size(); i++) {
                    RLogUtil.i("key："+list.get(i));
                }
            }
        });
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        // BaseListActivity calls this to get the adapter for the list.
        return new TestAdapter();
    }

    private class TestAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
        public TestAdapter() {
            super(R.layout.adapter_checkbox_test);
        }
        @Override
        protected void convert( BaseViewHolder holder,String vo) {
            // The position comes from indexOf on the field list. Because the entries are distinct,
            // data3, for example, maps to 3.
            int position = list.indexOf(vo);
            CheckBox checkBox = holder.getView(com.ixrazo.pay.R.id.checkbox);
            // The checkbox is registered with the recycler view under that position, which ties it
            // to the checked state kept there.
            recyclerView.bindCheckBox(position,checkBox);
        }
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_test_list;
    }
}
