/*
 * Shows toasts through the application context. Callers may pass no context at all, in which case
 * the stored RApplication instance is used.
 */
package com.ixrazo.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrazo.core.application.RApplication;

/**
 * Toasts from any thread: off the main thread the toast is posted to it. Empty messages are
 * skipped.
 */
public class RToastUtil {

    public static void showToastShort(String msg) {
        // getApplicaton is null before attachBaseContext runs. The null check in showToast then
        // drops the toast.
        showToast(RApplication.getApplicaton(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context keeps the toast from holding a reference to an Activity.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast shows at once. From any other thread it is posted to the
        // main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // msg and duration are final so this runnable can capture them.
                Toast.makeText(appContext, msg, duration).show();
            }
        });
    }
}
