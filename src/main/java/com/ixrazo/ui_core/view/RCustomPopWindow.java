/*
 * Builds a PopupWindow in one pass from settings collected by PopupWindowBuilder. The builder
 * writes straight into the enclosing instance's fields, and create() reads them once to make the
 * window. Values changed after create() therefore don't reach the window. When dimming is on,
 * showing drops the host Activity window's alpha. Dismissal by any route restores full alpha.
 */
package com.ixrazo.ui_core.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built by PopupWindowBuilder. With background dark the host window dims while it
 * shows, and brightens again however it is dismissed.
 */
public class RCustomPopWindow {

    private final Context mContext;
    private int mWidth;
    private int mHeight;
    private View mContentView;
    private boolean mFocusable;
    private boolean mOutsideTouchable;
    private boolean mBackgroundDark;
    /**
     * Null until create() builds it. Showing or dismissing before that does nothing.
     */
    private PopupWindow mPopupWindow;

    private RCustomPopWindow(Context context) {
        mContext = context;
    }

    public RCustomPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            if (mBackgroundDark) {
                // Dims only while background dark is enabled. For example, alpha 0.7 leaves the
                // host at 70% brightness.
                setWindowAlpha(0.7f);
            }
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private PopupWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setFocusable(mFocusable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // A background lets an outside touch dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets alpha back to 1 on every dismissal, whether or not dimming was on, so the
                // host never stays dim.
                setWindowAlpha(1f);
            }
        });
        return mPopupWindow;
    }

    private void setWindowAlpha(float alpha) {
        Context context = mContext;
        // Walks down the wrapper chain until it reaches an Activity, since the builder may have
        // been given a themed or other wrapped context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Without an Activity at the bottom of the chain, no window is dimmed.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {
        private final RCustomPopWindow mPopWindow;

        public PopupWindowBuilder(Context context) {
            mPopWindow = new RCustomPopWindow(context);
        }

        public PopupWindowBuilder size(int width, int height) {
            mPopWindow.mWidth = width;
            mPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setView(View contentView) {
            mPopWindow.mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mPopWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mPopWindow.mOutsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            mPopWindow.mBackgroundDark = dark;
            return this;
        }

        public RCustomPopWindow create() {
            // The built window is stored in the instance, and this same instance is returned.
            // Calling create again makes a new PopupWindow.
            mPopWindow.build();
            return mPopWindow;
        }
    }
}
