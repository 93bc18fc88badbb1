// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): turns the push service's broadcasts into callbacks.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Intent: action cn.jpush.android.intent.RECEIVE_MESSAGE, extra "type" = "alias" (extras alias, errorCode),
 * "message" (extras message, extra) or "notification_opened" (extra "extras" = the notification's JSON extras).
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("alias".equals(type)) {
            onAliasOperatorResult(context, new JPushMessage(intent.getStringExtra("alias"), intent.getIntExtra("errorCode", 0)));
        } else if ("message".equals(type)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("message");
            message.extra = intent.getStringExtra("extra");
            onMessage(context, message);
        } else if ("notification_opened".equals(type)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra("extras");
            onNotifyMessageOpened(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
