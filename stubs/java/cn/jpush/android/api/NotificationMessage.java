// Stand-in for JPush's NotificationMessage (cn.jpush.android.api): a notification the user opened, with its JSON extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{extras='" + notificationExtras + "'}";
    }
}
