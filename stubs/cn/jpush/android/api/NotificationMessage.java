// Stand-in for the JPush SDK's notification data (cn.jpush.android.api.NotificationMessage).
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** The push's extra fields as a JSON object string. */
    public String notificationExtras;
}
