/*
 * Handles JPush notifications that are tapped or that arrive, reading a JSON extras string from
 * each. On a tap, handleNotificationOpened copies the extras into a MessageEn and, for a logged-in
 * user, either hands its jump_op to JumpDispatcher when a task of this package is running, or
 * saves jump_op to preferences and launches GuideActivity. On arrival, handleNotificationArrived
 * parses only jump_op and shows JumpDispatcher's certificate dialog once when the app already has
 * a task. Alias operation results are passed on to the PushAliasManager singleton.
 */
package com.pelbelor.enteacher.aphone.broadcast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.JsonSyntaxException;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.entity.MessageEn;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

public class JPushReceiver extends JPushMessageReceiver {

    private final static String JPUSH_TAG = "jiguang";


    /**
     * 点击通知之后的事件处理
     */

    public static void handleNotificationOpened(Context context, String notificationExtras) {
        // Null or empty extras do nothing at all: no activity is started and no error is logged.
        if (TextUtils.isEmpty(notificationExtras)) {
            return;
        }
        try {
            JSONObject extraJson = new JSONObject(notificationExtras);

            // getString throws JSONException when a key is absent, and parseInt throws
            // NumberFormatException on non-digits. Either one sends control to the catch block, so
            // every key read here must be present. For example, "message_type":"3" becomes 3.
            int message_type = Integer.parseInt(extraJson.getString("message_type"));
            String message_title = extraJson.getString("title");
            String message_text = extraJson.getString("content");
            String image_url = extraJson.getString("image_url");
            String tip_title = extraJson.getString("tip_title");
            int message_message_id = Integer.parseInt(extraJson.getString("message_id"));
            String message_remark = extraJson.getString("remark");

            MessageEn messageEn = new MessageEn();
            messageEn.title = message_title;
            messageEn.content = message_text;
            // Seconds since the epoch, cast to int. The formatted string below is the same moment
            // in local time.
            messageEn.add_time = (int) (System.currentTimeMillis() / 1000L);
            messageEn.id = message_message_id;
            messageEn.user_id = OauthApplicationLike.getUserId();
            messageEn.type = message_type;
            messageEn.add_time_str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            messageEn.image_url = image_url;
            messageEn.tip_title = tip_title;
            messageEn.remark = message_remark;

            messageEn.jump_op = extraJson.getString("jump_op");

            // A user id of 0 skips all parsing of jump_op and only starts GuideActivity.
            if (OauthApplicationLike.getUserId() != 0) {
                JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(messageEn.jump_op, JumpOpEntity.class);
                //已登录
                boolean isRunning = false;
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Only the first 30 tasks are examined. The first one whose base activity belongs
                // to this package gets the jump, and the method returns at once.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(30);
                //若APP已启动
                for (ActivityManager.RunningTaskInfo task : tasks) {
                    if (task.baseActivity.getPackageName().equals(context.getPackageName())) {
                        isRunning = true;
                        JumpDispatcher.jump(context, jumpOpEntity, false);
                        return;
                    }
                }
                //若APP不在最近任务里（APP完全被杀）
                if (!isRunning) {
                    // The jump_op JSON and the current time in milliseconds are stored before the
                    // launch. This method never reads them back.
                    PrefsUtils.putString(context, "KEY_OPEN_AD_INFO", messageEn.jump_op);
                    PrefsUtils.putLong(context, "KEY_MESSAGE_JUMP_TIME", System.currentTimeMillis());
                    Intent launchIntent = new Intent();
                    launchIntent.setAction(Intent.ACTION_MAIN);
                    // NEW_TASK is needed because a receiver context is not an Activity and cannot
                    // start one otherwise.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setClass(context, GuideActivity.class);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    context.startActivity(launchIntent);
                }
            } else {
                GuideActivity.start(context);
            }
        } catch (JSONException | NumberFormatException | JsonSyntaxException e) {
            e.printStackTrace();
            GuideActivity.start(context);
        }

    }

    /**
     * 收到通知调用事件
     */

    private void handleNotificationArrived(Context context, String notificationExtras) {
        // Arrival uses only jump_op. A missing key throws JSONException, which is printed, and no
        // dialog appears.
        if (!TextUtils.isEmpty(notificationExtras)) {
            try {
                JSONObject extraJson = new JSONObject(notificationExtras);
                MessageEn messageEn = new MessageEn();
                messageEn.jump_op = extraJson.getString("jump_op");
                if (OauthApplicationLike.getUserId() != 0) {
                    JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(messageEn.jump_op, JumpOpEntity.class);
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Before Lollipop, the dialog shows only when some task's base activity is
                    // MainActivity.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(30);
                        for (ActivityManager.RunningTaskInfo task : tasks) {
                            // 主界面所在任务已存在时处理
                            if (task.baseActivity.getClassName().equals(MainActivity.class.getName())) {
                                JumpDispatcher.showCertificateDialog(context, jumpOpEntity);
                                break;
                            }
                        }
                    } else {
                        // From Lollipop on, the app's own tasks are scanned instead. The first
                        // task that passes a check shows the dialog, and break limits it to one
                        // dialog per arrival.
                        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
                        for (ActivityManager.AppTask appTask : appTasks) {
                            // 应用已有任务时处理
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // This check runs only on M and later: a task with at least one
                                // activity counts as running.
                                if (appTask.getTaskInfo().numActivities != 0) {
                                    JumpDispatcher.showCertificateDialog(context, jumpOpEntity);
                                    break;
                                }
                            }

                            // Otherwise a task counts when it was started with ACTION_MAIN. A null
                            // action is skipped.
                            if (appTask.getTaskInfo().baseIntent.getAction() != null &&
                                    appTask.getTaskInfo().baseIntent.getAction().equals(Intent.ACTION_MAIN)) {
                                JumpDispatcher.showCertificateDialog(context, jumpOpEntity);
                                break;
                            }

                        }
                    }
                }
            } catch (JSONException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The sequence in jPushMessage is matched against the requests that PushAliasManager has
        // cached.
        PushAliasManager.getInstance().onAliasResult(jPushMessage);

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // super runs first, then the extras are checked for a dialog.
        super.onNotifyMessageArrived(context, notificationMessage);
        handleNotificationArrived(context, notificationMessage.notificationExtras);
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Unlike arrival, super is not called here before handling.
        handleNotificationOpened(context, notificationMessage.notificationExtras);

    }

}
