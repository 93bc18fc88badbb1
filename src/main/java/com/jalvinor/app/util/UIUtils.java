/*
 * Reads the screen's height and width in pixels from the context's display metrics.
 */
package com.jalvinor.app.util;

import android.content.Context;

public class UIUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
