/*
 * A web page screen that closes itself on any key press, then passes the event on.
 */
package com.jalvinor.app.ui.activity;

import android.view.KeyEvent;

public class WGZFWebActivity extends WebActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return super.onKeyDown(keyCode, event);
    }

}
