/*
 * Base for list screens that pages through data. initData takes the adapter from createAdapter,
 * attaches it to the bound refreshable recycler view, and routes pull-to-refresh and load-more to
 * requestList, which subclasses override to fetch page mPageNo. Refresh resets the counter to 1,
 * load-more advances it by one, and one request is made at start.
 */
package com.jalvinor.app.ui.activity.base;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListActivity extends BaseTitleBarActivity {
    @BindView(R.id.recyclerView)
    public RRefreshRecyclerView mRecyclerView;
    protected BaseQuickAdapter mAdapter;

    /**
     * Page requested by requestList, starting at 1. Subclasses read it to tell a first page, which
     * replaces the list, from a later page, which extends it.
     */
    protected int mPageNo = 1;

    @Override
    protected void initData() {
        mAdapter = createAdapter();
        if (mAdapter != null)
            mRecyclerView.setAdapter(mAdapter);
        if (mRecyclerView != null) {
            mRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mPageNo = 1;
                    requestList();
                }

                @Override
                public void onLoadMoreRequest() {
                    mPageNo++;
                    requestList();
                }

                @Override
                public void onRetry() {

                }
            });
        }
        // This is the initial load. It runs after the listener is set, so later refreshes use the
        // same page counter.
        requestList();
    }

    protected void requestList() {

    }

    public abstract BaseQuickAdapter createAdapter();

    protected void testData() {
        List list = new ArrayList();
        list.add("a");
        list.add("a");
        list.add("a");
        mRecyclerView.loadData(list);
    }
}
