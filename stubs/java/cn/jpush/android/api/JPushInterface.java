// Stand-in for JPush's JPushInterface (cn.jpush.android.api), a push service: keeps this device's alias.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

/** Each alias operation is answered with a broadcast to the app's receiver (see JPushMessageReceiver for its extras). */
public final class JPushInterface {
    /** The action of every broadcast the push service sends to the app's receiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answerAlias(context, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answerAlias(context, sequence);
    }

    private static void answerAlias(Context context, int sequence) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra("type", "alias")
                .putExtra("alias", alias)
                .putExtra("errorCode", 0));
    }
}
