/*
 * Keeps one static horizontal progress dialog. Showing replaces any open dialog, setProgress
 * updates it in percent, and cancel dismisses and clears it; each call does nothing when no dialog
 * exists.
 */
package com.jalvinor.app.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 水平进度条弹框（0~100）
 */
public class HProgressDialogUtils {
    /**
     * The static field holds the dialog, and with it its Context, until cancel is called.
     */
    private static ProgressDialog sProgressDialog;

    public static void showHorizontalProgressDialog(Context context, String title, boolean cancelable) {
        // Any dialog already open is dismissed first, so only one exists at a time.
        cancel();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        sProgressDialog.setTitle(title);
        sProgressDialog.setMax(100);
        sProgressDialog.setCancelable(cancelable);
        sProgressDialog.setCanceledOnTouchOutside(false);
        sProgressDialog.show();
    }

    public static void setProgress(int progress) {
        if (sProgressDialog != null) {
            sProgressDialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
