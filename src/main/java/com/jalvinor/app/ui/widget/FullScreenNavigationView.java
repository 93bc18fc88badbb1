/*
 * NavigationView that stretches itself to the screen width given by UIUtils.getScreenWith. Each
 * constructor calls initView, which registers a global layout listener that calls
 * setFullScreenWidth; that method can also be called directly.
 */
package com.jalvinor.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jalvinor.app.util.UIUtils;

/**
 * 自定义的宽度为全屏宽度的 NavigationView
 */
public class FullScreenNavigationView extends NavigationView {


    public FullScreenNavigationView(Context context) {
        super(context);
        initView(context);
    }

    public FullScreenNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullScreenNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {

        // The listener is never removed, so the width is reapplied on every global layout pass,
        // not just the first.
        getViewTreeObserver().addOnGlobalLayoutListener(() -> setFullScreenWidth(context));
    }

    public void setFullScreenWidth(Context context) {
        // The cast needs a DrawerLayout parent; any other parent type throws ClassCastException.
        DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) getLayoutParams();
        layoutParams.width = UIUtils.getScreenWith(context);
        setLayoutParams(layoutParams);
    }

}
