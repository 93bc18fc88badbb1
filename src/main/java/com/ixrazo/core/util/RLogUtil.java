/*
 * Thin wrappers over android.util.Log at info, debug and error levels.
 */
package com.ixrazo.core.util;

import android.util.Log;

/**
 * android.util.Log under one default tag.
 */
public class RLogUtil {

    private static final String TAG = "RLog";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf writes a null message as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
