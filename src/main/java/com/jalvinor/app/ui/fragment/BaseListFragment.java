/*
 * Adds a paged, pull-to-refresh list on top of BaseFragment. initData creates the subclass's
 * adapter, attaches it to the view with id recyclerView, links refresh and load-more to a page
 * counter, and makes the first request. Subclasses override requestList to fetch page mPageNo.
 */
package com.jalvinor.app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrazo.ui_core.view.RRefreshRecyclerView;
import com.jalvinor.app.tengzhou.R;

public abstract class BaseListFragment extends BaseFragment {

    protected RRefreshRecyclerView mRecyclerView ;
    protected BaseQuickAdapter mAdapter ;

    protected int mPageNo = 1 ;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This lookup must come before super.onViewCreated, because that call runs initData, which
        // uses mRecyclerView.
        mRecyclerView = view.findViewById(R.id.recyclerView);
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract BaseQuickAdapter createAdapter();

    @Override
    public void initData() {
        mAdapter = createAdapter();
        if(mAdapter != null
                && mRecyclerView != null){
            mRecyclerView.setAdapter(mAdapter);
        }
        if(mRecyclerView != null)
            mRecyclerView.setRefreshListener(new RRefreshRecyclerView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh restarts at page 1. Load-more advances the counter by one before
                    // requesting, for example from 2 to 3.
                    mPageNo = 1 ;
                    requestList();
                }

                @Override
                public void onLoadMoreRequest() {
                    mPageNo ++ ;
                    requestList();
                }

                @Override
                public void onRetry() {

                }
            });
        // Fetches the current page, which is 1 on first creation.
        requestList();
    }

    protected void requestList(){}
}
