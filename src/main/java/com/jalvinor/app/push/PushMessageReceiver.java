/*
 * Handles JPush callbacks. Alias operation results are only logged. A pass-through message becomes
 * a RECEIVE_MESSAGE event with an empty payload. A tapped notification has its extras JSON parsed
 * into a PushMessageEntity, which is posted as a MESSAGE_OPEN event and then handed to
 * IntentManager for navigation.
 */
package com.jalvinor.app.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.ixrazo.core.event.manager.REventBusManager;
import com.jalvinor.app.event.action.PushMessageAction;
import com.jalvinor.app.http.entity.PushMessageResult;
import com.jalvinor.app.ui.manager.IntentManager;

public class PushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.d("[onAliasOperatorResult]", "getAlias--->" + jPushMessage.getAlias() + "   errorCode--->" + jPushMessage.getErrorCode());
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // 透传消息
        Log.e(TAG, "[onMessage] " + customMessage);
        // Only a signal is posted; the message content is logged but never forwarded, so
        // subscribers must fetch the data themselves.
        REventBusManager.getInstance().sendDelayMessage(new PushMessageAction("RECEIVE_MESSAGE", ""));

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // 用户点击通知时触发
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);

        String extras = notificationMessage.notificationExtras;
        try {
            // Gson returns null for null or empty extras, which the null check below covers;
            // malformed JSON throws instead and ends in the catch, so nothing is posted.
            PushMessageResult.PushMessageEntity entity = new Gson().fromJson(extras, PushMessageResult.PushMessageEntity.class);
            if (entity != null) {
                // The event goes out before navigation, so listeners are told even if the page
                // opens later.
                REventBusManager.getInstance().sendDelayMessage(new PushMessageAction("MESSAGE_OPEN", entity));
                IntentManager.intentMessageToPage(entity);
            }
        } catch (Exception e) {
            Log.e(TAG, "[onNotifyMessageOpened] " + e.getMessage());
        }
    }

}
