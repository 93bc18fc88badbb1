package com.ixrazo.ui_core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalvinor.app.ui.view.MyRRefreshRecyclerView;

/**
 * The refresh list under its library name; MyRRefreshRecyclerView holds the paging, refresh,
 * load-more and state handling, and its OnRefreshListener is the one callers implement.
 */
public class RRefreshRecyclerView extends MyRRefreshRecyclerView {

    public RRefreshRecyclerView(Context context) {
        super(context);
    }

    public RRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
