// Stand-in for AMap's AMapNaviView (com.amap.api.navi), a navigation renderer: a plain screen with an exit button that reports onNaviCancel.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEFEDE6);
    }

    /**
     * Builds only an exit button over a flat colour, unlike AMap's view, which shows the route map
     * and guidance panels.
     */
    public void onCreate(Bundle savedInstanceState) {
        TextView exit = new TextView(getContext());
        exit.setText("退出导航");
        exit.setTextColor(Color.WHITE);
        exit.setBackgroundColor(0xCC333333);
        exit.setGravity(Gravity.CENTER);
        exit.setPadding(32, 24, 32, 24);
        exit.setOnClickListener(v -> { if (listener != null) listener.onNaviCancel(); });
        addView(exit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        post(() -> { if (listener != null) listener.onNaviViewLoaded(); });
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        listener = null;
    }
}
