// Stand-in for JCore's JCollectionAuth (cn.jiguang.api.utils): consent to collect device data; the stand-in push service collects nothing.
package cn.jiguang.api.utils;

import android.content.Context;

public final class JCollectionAuth {
    private JCollectionAuth() {
    }

    public static void setAuth(Context context, boolean auth) {
    }
}
