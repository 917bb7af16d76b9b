/*
 * Handles Baidu push callbacks, where only a notification click does work. The click's custom JSON
 * is parsed into a MessageEn and its jump_op into a JumpOpEntity. For a logged-in user (nonzero
 * id), the task list is checked for a running app task; if one is found, JumpDispatcher performs
 * the jump directly. Otherwise, jump_op and the click time are stored in preferences and
 * GuideActivity is launched as a launcher start. Users with id 0 and malformed payloads also go to
 * GuideActivity.
 */
package com.pelbelor.enteacher.aphone.broadcast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pelbelor.enteacher.aphone.App;
import com.google.gson.JsonSyntaxException;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.entity.MessageEn;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import zhl.common.utils.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.utils.JsonHp;

public class PushReceiver extends PushMessageReceiver {

    /**
     * Bind, tag, message and arrival callbacks are intentionally empty here; only
     * onNotificationClicked acts.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // A click without custom content carries no jump data, so nothing is opened.
        if (TextUtils.isEmpty(customContentString)) {
            return;
        }
        try {
            // Each getString below throws JSONException if its key is absent, so all listed keys
            // are required for the jump path.
            JSONObject customContent = new JSONObject(customContentString);

            // message_type and message_id arrive as strings; a non-numeric value throws
            // NumberFormatException, caught below.
            int message_type = Integer.parseInt(customContent.getString("message_type"));
            String title_str = customContent.getString("title");
            String content_str = customContent.getString("content");
            String image_url_str = customContent.getString("image_url");
            String tip_title_str = customContent.getString("tip_title");
            int message_id = Integer.parseInt(customContent.getString("message_id"));
            String remark = customContent.getString("remark");

            MessageEn messageEn = new MessageEn();
            messageEn.title = title_str;
            messageEn.content = content_str;
            // Seconds since the epoch, narrowed to int; e.g. 1700000000123 ms becomes 1700000000.
            messageEn.add_time = (int) (System.currentTimeMillis() / 1000);
            messageEn.id = message_id;
            messageEn.user_id = App.getUserId();
            messageEn.type = message_type;
            // Formatted with the device's default locale and time zone.
            messageEn.add_time_str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            messageEn.image_url = image_url_str;
            messageEn.tip_title = tip_title_str;
            messageEn.remark = remark;
            messageEn.jump_op = customContent.getString("jump_op");

            // A user id of 0 is treated as logged out and sent straight to GuideActivity.
            if(App.getUserId() != 0){
                boolean needBackStack = false;

                // jump_op is a JSON string inside the JSON; malformed text throws
                // JsonSyntaxException, also caught below.
                JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(messageEn.jump_op, JumpOpEntity.class);
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                    // Before Lollipop, up to 30 running tasks are scanned, and only a task whose
                    // base activity is MainActivity counts as the app being open.
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(30);
                    for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
                        if (taskInfo.baseActivity.getClassName().equals(MainActivity.class.getName())) {
                            //已登录跳转
                            JumpDispatcher.jump(context, jumpOpEntity, needBackStack);
                            return;
                        }
                    }
                }else {
                    // From Lollipop on, getAppTasks lists only this app's own tasks.
                    List<ActivityManager.AppTask> tasks = am.getAppTasks();
                    for (ActivityManager.AppTask task : tasks) {
                        // On Marshmallow and later, any app task holding at least one activity is
                        // enough to jump directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && task.getTaskInfo().numActivities != 0) {
                            //已登录，跳转
                            JumpDispatcher.jump(context, jumpOpEntity, needBackStack);
                            return;
                        }
                        // Otherwise a task started from a MAIN-action intent counts as running;
                        // the null check avoids calling equals on a missing action.
                        if (task.getTaskInfo().baseIntent.getAction() != null
                                && task.getTaskInfo().baseIntent.getAction().equals(Intent.ACTION_MAIN)) {
                            //已登录，跳转
                            JumpDispatcher.jump(context, jumpOpEntity, needBackStack);
                            return;
                        }
                    }
                }


            } else {
                GuideActivity.start(context);
                return;
            }

            //跳转到引导页
            PrefsUtils.putString(context, "KEY_OPEN_AD_INFO", messageEn.jump_op);
			PrefsUtils.putLong(context, "KEY_MESSAGE_JUMP_TIME", System.currentTimeMillis());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            // NEW_TASK is needed because the receiver's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, GuideActivity.class);
            // MAIN plus LAUNCHER makes this start look like a launcher tap.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } catch (JSONException | NumberFormatException | JsonSyntaxException e){
            e.printStackTrace();
            GuideActivity.start(context);

        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
    }

}
