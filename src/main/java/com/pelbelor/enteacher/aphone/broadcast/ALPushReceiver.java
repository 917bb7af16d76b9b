/*
 * Receives callbacks from the push SDK and keeps the device's push registration matched to the
 * logged-in user. The static helpers bind or unbind the account and add or remove aliases.
 * syncAccount ties these together and also reports the device id saved in preferences to the
 * server. Each SDK result is only logged. When a notification is tapped, its JSON extras are
 * parsed into a MessageEn. If the payload carries a jump_op and a user is logged in, the jump goes
 * straight to JumpDispatcher; if no live app task is found, the jump is saved in preferences and
 * GuideActivity is launched instead.
 */
package com.pelbelor.enteacher.aphone.broadcast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.poc.SubmitTokenRequest;
import com.pelbelor.enteacher.aphone.entity.MessageEn;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.request.RequestSender;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

/**
 * 阿里推送消息接收者
 */
public class ALPushReceiver extends MessageReceiver {
    /**
     * 绑定账户
     */
    public static void bindAccount2(String user_id) {
        // The whole bind is skipped while the SDK reports no device id, and nothing retries it; a
        // later syncAccount call is what binds the account once an id exists.
        if (!TextUtils.isEmpty(PushServiceFactory.getCloudPushService().getDeviceId())) {
            // Both callbacks only log, so a failed bind leaves no state that a caller could
            // inspect.
            PushServiceFactory.getCloudPushService().bindAccount(user_id, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.log("绑定账户成功response" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Logger.log("@用户绑定账号 ： 失败，原因 ： " + errorMsg + "错误码 : " + errorCode);
                }
            });
        }
    }

    /**
     * 解绑定
     */
    public static void unbindAccount2() {
        // Uses the same device-id guard as bindAccount2: with no id, the unbind is skipped without
        // any log.
        if (!TextUtils.isEmpty(PushServiceFactory.getCloudPushService().getDeviceId())) {
            PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.log("解除绑定账户成功response" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Logger.log("解除绑定账号 ： 失败，原因 ： " + errorMsg + "错误码 : " + errorCode);
                }
            });
        }
    }

    /**
     * Unlike the bind helpers, the alias calls run without a device-id check and report their
     * outcome only through the log.
     */
    public static void addAlias2(String user_id) {
        PushServiceFactory.getCloudPushService().addAlias(user_id, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log("添加别名成功." + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.log("添加别名失败，错误码：" + errorCode + "错误原因：" + errorMsg);
            }
        });

    }

    /**
     * Mirrors addAlias2: it removes the given user id as an alias and logs either success or the
     * error code and message.
     */
    public static void removeAlias2(String user_id) {
        PushServiceFactory.getCloudPushService().removeAlias(user_id, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.log("删除别名成功." + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.log("删除别名失败，错误码：" + errorCode + "错误原因：" + errorMsg);
            }
        });
    }


    /**
     * 同步该设备的登录状态
     */
    public static void syncAccount() {
        // A user counts as logged in only when the info is non-null and user_id is non-zero. The
        // same test picks both bind or unbind and the id submitted below.
        UserEntity userInfo = App.getUserInfo();
        if (userInfo != null && userInfo.user_id != 0) {
            ALPushReceiver.bindAccount2(userInfo.user_id + "");
        } else {
            ALPushReceiver.unbindAccount2();
        }
        // 读取保存的设备号
        String deviceId = PrefHelper.getString(App.getOauthApplicationContext(), "KEY_ALPUSH_DEVICE_ID");
        // Uses the device id saved in preferences, not the one the SDK reports. A missing or empty
        // value skips the server submission entirely, while the bind or unbind above has already
        // been started.
        if (!TextUtils.isEmpty(deviceId)) {
            // 此时deviceId已存在
            if (userInfo != null && userInfo.user_id != 0) {
                // 已登录
                RequestSender.send(SubmitTokenRequest.submitToken(userInfo.user_id, deviceId));
            } else {
                // 未登录
                RequestSender.send(SubmitTokenRequest.submitToken(0L, deviceId));
            }
        }
    }


    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only extras that contain message_type are passed on, as the raw string value; title and
        // summary are ignored.
        if (extraMap != null) {
            if (extraMap.get("message_type") != null) {
                handleMessageContent(extraMap.get("message_type"));
            }
        }
    }

    /**
     * 收到推送消息的回调
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Null messages, and messages with null content, are dropped before handleMessageContent.
        if (cPushMessage != null) {
            if (cPushMessage.getContent() != null) {
                handleMessageContent(cPushMessage.getContent());
            }
        }
    }

    /**
     * 处理消息内容，目前为空实现
     */
    private void handleMessageContent(String value){


    }



    /**
     * 从通知栏打开通知的扩展处理
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // An empty or null extras string does nothing, not even opening GuideActivity.
        if (!TextUtils.isEmpty(extraMap)) {
            try {
                // Each getString below throws JSONException when its key is missing. The payload
                // must therefore carry message_type, title, content, image_url, redirect_url,
                // tip_title, message_id, remark and jump_op; any missing key lands in the catch,
                // which opens GuideActivity.
                JSONObject extraMapObj = new JSONObject(extraMap);

                // message_type and message_id arrive as strings and are parsed as ints. For
                // example, "12" gives 12, while "12a" throws NumberFormatException and also ends
                // in GuideActivity.
                int message_type = Integer.parseInt(extraMapObj.getString("message_type"));
                String mTitle = extraMapObj.getString("title");
                String mContent = extraMapObj.getString("content");
                String image_url = extraMapObj.getString("image_url");
                String redirect_url = extraMapObj.getString("redirect_url");
                String tip_title = extraMapObj.getString("tip_title");
                int message_id = Integer.parseInt(extraMapObj.getString("message_id"));
                String remark = extraMapObj.getString("remark");

                MessageEn messageEn = new MessageEn();
                messageEn.title = mTitle;
                messageEn.content = mContent;
                // add_time is the moment of opening in epoch seconds, not the send time; integer
                // division drops the milliseconds, so 12,345 ms becomes 12.
                messageEn.add_time = (int) (System.currentTimeMillis() / 1000);
                messageEn.id = message_id;
                messageEn.user_id = App.getUserId();
                messageEn.type = message_type;
                // add_time_str formats the same moment with the device's default time zone and
                // locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                messageEn.add_time_str = sdf.format(new Date());
                messageEn.image_url = image_url;
                messageEn.redirect_url = redirect_url;
                messageEn.tip_title = tip_title;
                messageEn.remark = remark;
                messageEn.jump_op = extraMapObj.getString("jump_op");
                //转页操作
                if (!TextUtils.isEmpty(messageEn.jump_op) && App.getUserId() != 0) {
                    //解析并跳转
                    JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(messageEn.jump_op, JumpOpEntity.class);
                    // mainTask records whether a task rooted at MainActivity was found. Only the
                    // pre-Lollipop branch can set it; the Lollipop-and-later branch instead
                    // returns from inside its loop when it finds a matching task.
                    boolean mainTask = false;
                    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        // Older releases use getRunningTasks, which scans up to 30 tasks for one
                        // whose base activity is MainActivity.
                        List<ActivityManager.RunningTaskInfo> mTaskList = mActivityManager.getRunningTasks(30);
                        for (ActivityManager.RunningTaskInfo taskInfo : mTaskList) {
                            if (taskInfo.baseActivity.getClassName().equals(MainActivity.class.getName())) {
                                mainTask = true;
                                break;
                            }
                        }
                    } else {
                        //5.0 以上
                        List<ActivityManager.AppTask> mTaskList = mActivityManager.getAppTasks();
                        // Only this app's own tasks are listed here. On Marshmallow and later, the
                        // first task with any activity triggers the jump. Otherwise a task whose
                        // base intent has ACTION_MAIN does. If no task matches, control falls
                        // through with mainTask still false.
                        for (ActivityManager.AppTask taskInfo : mTaskList) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (taskInfo.getTaskInfo().numActivities != 0) {
                                    JumpDispatcher.jump(context, jumpOpEntity,false);
                                    return;
                                }
                            }
                            // A base intent may have no action, so null is checked before equals.
                            if (taskInfo.getTaskInfo().baseIntent.getAction() != null && taskInfo.getTaskInfo().baseIntent.getAction().equals(Intent.ACTION_MAIN)) {
                                JumpDispatcher.jump(context, jumpOpEntity,false);
                                return;
                            }
                        }
                    }
                    // Example: on a newer device with no matching task, the loop returns nothing,
                    // mainTask stays false, and the else branch saves jump_op and starts
                    // GuideActivity.
                    if (mainTask) {
                        //应用已在运行，直接跳转
                        JumpDispatcher.jump(context, jumpOpEntity,false);
                    } else {
                        //应用未运行，保存跳转信息后从启动页打开
                        PrefHelper.putString(context, "KEY_OPEN_AD_INFO", messageEn.jump_op);
                        // jump_op is saved under KEY_OPEN_AD_INFO just before this launch. The
                        // intent carries ACTION_MAIN and CATEGORY_LAUNCHER like a launcher start,
                        // and FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is
                        // not an Activity.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(context, GuideActivity.class);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        context.startActivity(intent);
                    }
                } else {
                    // Reached when jump_op is empty or App.getUserId() is 0; the app is simply
                    // opened at GuideActivity.
                    GuideActivity.start(context);
                }
            } catch (JSONException | NumberFormatException | JsonSyntaxException e) {
                // JSON, number-format and Gson errors, including a malformed jump_op, all fall
                // back to opening GuideActivity; other exceptions are not caught here.
                e.printStackTrace();
                GuideActivity.start(context);
            }
        }
    }

    /**
     * 处理无动作通知点击事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Logger.log("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // Clicks without an action go through the same parsing and routing as opened
        // notifications.
        onNotificationOpened(context, title, summary, extraMap);
    }

    /**
     * 应用内收到通知时记录日志
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        // Only logs the notification's fields and open settings; nothing is opened or stored.
        Logger.log("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:"
                + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Removal is only logged, and the message id is not used.
        Logger.log("MyMessageReceiver", "onNotificationRemoved");
    }

}
