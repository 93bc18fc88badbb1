/*
 * Wraps one ProgressDialog created for the given context so callers can show it with a message,
 * hide it and ask whether it is visible; each show call replaces the message.
 */
package com.jalvinor.app.ui.manager;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressManager {

    private Context context;
    private ProgressDialog progressDialog;

    public ProgressManager(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    public void show(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }

    public boolean isShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }

        return false;
    }
}
