/*
 * Shows the map screen. When it is started with the boolean extra isShowSearch set to true, it
 * waits 1200 ms, then looks up the fragment tagged "map_view" and opens its search.
 */
package com.jalvinor.app.ui.activity;

import android.os.Handler;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.activity.base.BaseActivity;
import com.jalvinor.app.ui.fragment.MapFragment;

/**
 * 地图模式界面
 */
public class MapActivity extends BaseActivity {

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.init();
    }

    @Override
    protected void initData() {
        if (getIntent().getBooleanExtra("isShowSearch", false))
            new Handler().postDelayed(() -> {
                // The fragment may not be found or may be of another type; instanceof is false for
                // null, so the search is then skipped.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("map_view");
                if (fragment instanceof MapFragment) ((MapFragment) fragment).showSearch();
            }, 1200);
    }

    @Override
    protected int initLyaout() {
        return R.layout.activity_map;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }
}
