// Stand-in for StateView (com.github.nukc.stateview): empty, retry and loading views laid over the content, each inflated on its first show.
package com.github.nukc.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StateView extends View {
    private static final int EMPTY = 0, RETRY = 1, LOADING = 2;
    private final int[] mResources = new int[3];
    private final View[] mViews = new View[3];
    private OnRetryClickListener mRetryClickListener;
    private OnInflateListener mInflateListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /** Lays a StateView over {@code view}: inside it when it is a FrameLayout or RelativeLayout, else over it in a new FrameLayout. */
    public static StateView inject(View view) {
        StateView stateView = new StateView(view.getContext());
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup parent = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (view instanceof FrameLayout || view instanceof RelativeLayout || parent == null && view instanceof ViewGroup) {
            ((ViewGroup) view).addView(stateView, match);
        } else if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
            parent.addView(stateView, parent.indexOfChild(view) + 1, match);
        } else {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(view.getContext());
            wrapper.addView(view, match);
            wrapper.addView(stateView, match);
            parent.addView(wrapper, index, params);
        }
        return stateView;
    }

    public void setEmptyResource(int resource) {
        mResources[EMPTY] = resource;
    }

    public void setRetryResource(int resource) {
        mResources[RETRY] = resource;
    }

    public void setLoadingResource(int resource) {
        mResources[LOADING] = resource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        mRetryClickListener = listener;
    }

    public void setOnInflateListener(OnInflateListener listener) {
        mInflateListener = listener;
    }

    public void showEmpty() {
        show(EMPTY);
    }

    public void showRetry() {
        show(RETRY);
    }

    public void showLoading() {
        show(LOADING);
    }

    public void showContent() {
        show(-1);
    }

    private void show(int type) {
        if (type >= 0 && mViews[type] == null) inflate(type);
        for (int i = 0; i < mViews.length; i++) {
            if (mViews[i] != null) mViews[i].setVisibility(i == type ? VISIBLE : GONE);
        }
    }

    private void inflate(int type) {
        ViewGroup parent = (ViewGroup) getParent();
        View view;
        // When no resource is set, this stub builds a plain TextView or ProgressBar in code
        // instead of inflating the library's own default layouts.
        if (mResources[type] != 0) {
            view = LayoutInflater.from(getContext()).inflate(mResources[type], parent, false);
        } else if (type == LOADING) {
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = frame;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(type == EMPTY ? "暂无数据" : "加载失败，点击重试");
            view = text;
        }
        if (type == RETRY) {
            view.setOnClickListener(v -> {
                if (mRetryClickListener != null) {
                    showLoading();
                    mRetryClickListener.onRetryClick();
                }
            });
        }
        mViews[type] = view;
        parent.addView(view, parent.indexOfChild(this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mInflateListener != null) mInflateListener.onInflate(type, view);
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public interface OnInflateListener {
        void onInflate(int viewType, View view);
    }
}
