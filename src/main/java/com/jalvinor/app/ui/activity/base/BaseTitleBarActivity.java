/*
 * Adds an optional title bar to BaseActivity. After the parent's init, it looks up the view by
 * getTitleBarResId and, if the layout has one, sets its text from loadTitle, which subclasses
 * override.
 */
package com.jalvinor.app.ui.activity.base;

import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.view.TitleBar;

public abstract class BaseTitleBarActivity extends BaseActivity {

    protected TitleBar titleBar;

    @Override
    protected void init() {
        super.init();
        titleBar = findViewById(getTitleBarResId());
        if (titleBar != null) {
            titleBar.setTitle(loadTitle());
        }
    }

    protected int getTitleBarResId() {
        return R.id.titleBar;
    }

    protected String loadTitle() {
        return "";
    }
}
