// Stand-in for the Baidu push SDK's receiver base (com.baidu.android.pushservice.PushMessageReceiver):
// turns broadcasts of ACTION (sent by a run or a test in place of the push channel) into the SDK's
// message / notification callbacks; EXTRA_KIND chooses the callback.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_DESCRIPTION = "description";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";

    /**
     * In this stub, onReceive only turns intents carrying one of the three kinds into callbacks,
     * and ignores any other intent. onBind, onUnbind and the tag callbacks are never called here,
     * unlike the push SDK, which calls them in reply to its own requests.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (KIND_MESSAGE.equals(kind)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), custom);
        } else if (KIND_ARRIVED.equals(kind)) {
            onNotificationArrived(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
        } else if (KIND_CLICKED.equals(kind)) {
            onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_DESCRIPTION), custom);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
