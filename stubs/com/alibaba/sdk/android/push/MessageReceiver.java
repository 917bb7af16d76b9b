// Stand-in for the Alibaba cloud push SDK's receiver base (com.alibaba.sdk.android.push.MessageReceiver):
// turns broadcasts of ACTION (sent by a run or a test in place of the push channel) into the SDK
// callbacks. EXTRA_KIND chooses the callback; title, summary, the extras (a JSON object string) and
// the message id travel as extras.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A broadcast reaches a callback only when its kind extra is one of the five kinds, and any other
 * kind or no kind is dropped; onReceive never calls onNotificationReceivedInApp. Extras that are
 * missing, empty or not a JSON object reach onNotification as an empty map, and each value is read
 * as a string.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXTRAS = "extraMap";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String KIND_NOTIFICATION = "notification";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_CLICKED_NO_ACTION = "clickedWithNoAction";
    public static final String KIND_REMOVED = "removed";

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extras = intent.getStringExtra(EXTRA_EXTRAS);
        if (KIND_NOTIFICATION.equals(kind)) {
            onNotification(context, title, summary, toMap(extras));
        } else if (KIND_MESSAGE.equals(kind)) {
            onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), title, summary));
        } else if (KIND_OPENED.equals(kind)) {
            onNotificationOpened(context, title, summary, extras);
        } else if (KIND_CLICKED_NO_ACTION.equals(kind)) {
            onNotificationClickedWithNoAction(context, title, summary, extras);
        } else if (KIND_REMOVED.equals(kind)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // not a JSON object: no extras
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
