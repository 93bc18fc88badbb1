/*
 * Combines a pull-to-refresh layout, a RecyclerView and a StateView for loading, empty, retry and
 * content states into one list widget. The caller sets an adapter, which shows loading, and a
 * listener that receives refresh, load-more and retry events and hands each full list back through
 * loadData or loadData2. Those end the refresh animations, swap the adapter data, pick the state
 * to show and switch on load-more when the size is a multiple of the page size.
 */
package com.jalvinor.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalvinor.app.tengzhou.R;

import java.util.List;

/**
 * 功能: 自定义RefreshView
 */
public class MyRRefreshRecyclerView extends FrameLayout {
    private Context mContext;
    public SmartRefreshLayout mSmartRefreshLayout;
    private StateView mStateView;
    private RecyclerView mRecyclerView;

    private OnRefreshListener mRefreshListener;
    private List mList;
    private BaseQuickAdapter mAdapter;

    /**
     * Page size for the load-more rule; it is used as a divisor, so it must not be 0.
     */
    private int mPageSize = 10;


    public MyRRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MyRRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyRRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Inflated without a parent and then added, so this FrameLayout is the container and the
        // StateView is injected into the inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_recycler_view, null);
        addView(view);

        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        mRecyclerView = view.findViewById(R.id.smartRefreshRecyclerView);

        //创建占位视图
        mStateView = StateView.inject(view);

        //监听刷新回调
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadMoreRequest();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });

        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Loading is shown before asking the listener to retry, so the listener must later
                // call loadData, loadData2 or showError to leave it.
                mStateView.showLoading();
                if (mRefreshListener != null) {
                    mRefreshListener.onRetry();
                }
            }
        });
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
        mStateView.showLoading();
    }

    /**
     * -加载数据
     *
     * @param list 数据列表
     */
    public void loadData(List list) {
        this.mList = list;
        // Each call replaces the whole list, so for load-more the caller passes the old items plus
        // the new page.
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
        refreshComplete();

        if (mList == null || mList.size() == 0) {
            showEmpty();
        } else {
            //显示内容
            showContent();
        }

        //条数为每页条数的整数倍时开启加载更多
        if (mList != null && mList.size() % mPageSize == 0) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * -加载数据
     * -不显示空的界面
     *
     * @param list 数据列表
     */
    public void loadData2(List list) {
        this.mList = list;
        mAdapter.setNewData(mList);
        mAdapter.notifyDataSetChanged();
        refreshComplete();

        //显示内容
        showContent();

        //条数为每页条数的整数倍时开启加载更多
        if (mList.size() % mPageSize == 0) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Implemented by the screen that owns the data: onLoadMoreRequest and onRefresh come from the
     * pull gestures, onRetry from the retry view's click.
     */
    public interface OnRefreshListener {
        void onLoadMoreRequest();

        void onRefresh();

        void onRetry();
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setEmptyResource(int resource) {
        mStateView.setEmptyResource(resource);
    }

    public void setRetryResource(int resource) {
        mStateView.setRetryResource(resource);
    }

    public void setLoadingResource(int resource) {
        mStateView.setLoadingResource(resource);
    }

    public void showEmpty() {
        mStateView.showEmpty();
    }

    public void showError() {
        mStateView.showRetry();
    }

    public void showLoading() {
        mStateView.showLoading();
    }

    public void showContent() {
        mStateView.showContent();
    }

    public void refreshComplete() {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mSmartRefreshLayout;
    }

    public StateView getStateView() {
        return mStateView;
    }

    public List getList() {
        return mList;
    }

    public BaseQuickAdapter getAdapter() {
        return mAdapter;
    }
}
