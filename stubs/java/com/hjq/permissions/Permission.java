// Stand-in for XXPermissions' Permission (com.hjq.permissions): the runtime permission names the app asks for.
package com.hjq.permissions;

public final class Permission {
    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String CAMERA = "android.permission.CAMERA";

    private Permission() {
    }
}
