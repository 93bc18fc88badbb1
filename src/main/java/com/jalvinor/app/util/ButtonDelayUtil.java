/*
 * Throttles clicks app-wide with one shared timestamp, so a click counts only when a full second
 * has passed since the last counted one.
 */
package com.jalvinor.app.util;

/**
 * 按钮防重复点击：返回 true 表示本次点击有效
 */
public class ButtonDelayUtil {
    private static final long MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
