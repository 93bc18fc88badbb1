/*
 * Declares the fully qualified name of the app's JPush message permission as a string constant.
 */
package com.jalvinor.app.tengzhou;

public final class Manifest {

    public static final class permission {
        /**
         * 极光推送权限
         */
        public static final java.lang.String JPUSH_MESSAGE = "com.jalvinor.app.tengzhou.permission.JPUSH_MESSAGE";

    }

}
