package com.ixrazo.core.application;

import android.app.Application;
import android.content.Context;

/**
 * Base Application: keeps the instance that context-less helpers such as RToastUtil use.
 */
public class RApplication extends Application {

    private static RApplication sApplication;

    public static RApplication getApplicaton() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;
    }
}
