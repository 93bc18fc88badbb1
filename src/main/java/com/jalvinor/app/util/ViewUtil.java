/*
 * Offers a click throttle that keeps its own timestamp and returns the opposite sense to
 * ButtonDelayUtil's, plus a styler that colours a radio group's checked child.
 */
package com.jalvinor.app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtil {
    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 返回 true 表示点击过快，应忽略本次点击
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The timestamp moves only on an accepted click, so taps at 0, 300, 900 and 1000 ms give
        // false, true, true, false.
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 选中项白字，其余深色字
     */
    public static void setCommonRadioGroupStyle(Context context, ViewGroup group, int checkedId) {
        // Only TextView children are recoloured, and other children keep their colours; #CC000000
        // is black at 80% alpha.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.parseColor(child.getId() == checkedId ? "#FFFFFF" : "#CC000000"));
            }
        }
    }
}
