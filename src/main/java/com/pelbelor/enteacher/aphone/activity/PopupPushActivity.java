/*
 * Handles a tap on a system push notification whose extras arrive as a string map rather than a
 * Bundle. It copies the map into a MessageEn. When the payload carries a jump_op and a user is
 * logged in, it checks whether the app already has a live task. If it does, JumpDispatcher
 * performs the jump straight away; if not, the raw jump_op JSON is written to preferences under
 * KEY_OPEN_AD_INFO and GuideActivity is started as a new launcher-style task. Every other case,
 * including a parse failure, opens GuideActivity, and the activity then finishes itself.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.entity.MessageEn;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zhl.common.utils.JsonHp;

/**
 * 推送通知打开时的Activity,此Activity中获取推送参数是一个Map,而不是Bundle.
 */
public class PopupPushActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extMap) {
        MessageEn msg = new MessageEn();
        try {
            // message_type and message_id must be decimal integer strings; a missing or other
            // value falls to the catch below, which opens GuideActivity.
            msg.type = Integer.valueOf(extMap.get("message_type"));
            msg.title= extMap.get("title");
            msg.image_url = extMap.get("image_url");
            msg.redirect_url = extMap.get("redirect_url");
            msg.tip_title = extMap.get("tip_title");
            msg.id = Integer.valueOf( extMap.get("message_id"));
            msg.remark = extMap.get("remark");
            // Seconds since the epoch, truncated to int: for example, 1700000000123 ms becomes
            // 1700000000.
            msg.add_time = (int) (System.currentTimeMillis() / 1000);
            msg.add_time_str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            msg.jump_op = extMap.get("jump_op");
            // The jump is only attempted with a non-empty jump_op and a non-zero user id;
            // otherwise the else branch simply opens GuideActivity.
            if(!TextUtils.isEmpty(msg.jump_op) && App.getUserId()!=0) {
                JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(msg.jump_op, JumpOpEntity.class);
                //判断App是否运行，没有运行则先打开GuideActivity
                ActivityManager appTasks = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Before Lollipop, the app counts as running when any of up to 30 running tasks
                // has MainActivity as its base activity.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
                    List<ActivityManager.RunningTaskInfo> tasks = appTasks.getRunningTasks(30);
                    for (ActivityManager.RunningTaskInfo run : tasks){
                        if (run.baseActivity.getClassName().equals(MainActivity.class.getName())) {
                            JumpDispatcher.jump(this,jumpOpEntity,false);
                            finish();
                            return;
                        }
                    }
                    // When no running task is found, the jump is not dispatched here; the jump_op
                    // JSON is left in preferences under KEY_OPEN_AD_INFO instead.
                    PrefHelper.putString(this, "KEY_OPEN_AD_INFO",msg.jump_op);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    // NEW_TASK together with ACTION_MAIN and CATEGORY_LAUNCHER starts
                    // GuideActivity the way a launcher tap would.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this,GuideActivity.class);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                }else{
                    // From Lollipop on, getAppTasks lists only this app's own tasks.
                    List<ActivityManager.AppTask> tasks = appTasks.getAppTasks();
                    for (ActivityManager.AppTask appTask : tasks) {
                        // On M and later, any task that still holds an activity counts as running.
                        // Below M, numActivities is not read, so only the base-intent check in the
                        // next branch applies. On M, a task with zero activities also falls
                        // through to that check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                appTask.getTaskInfo().numActivities!=0) {
                            //任务中仍有Activity,说明App在运行,直接跳转
                            JumpDispatcher.jump(this,jumpOpEntity,false);
                            finish();
                            return;
                        }else if (appTask.getTaskInfo().baseIntent.getAction() != null
                                && appTask.getTaskInfo().baseIntent.getAction().equals(Intent.ACTION_MAIN)) {
                            //任务由启动入口打开,直接跳转
                            JumpDispatcher.jump(this,jumpOpEntity,false);
                            finish();
                            return;
                        }
                    }
                    // Same fallback as the pre-Lollipop branch: save the jump_op and open
                    // GuideActivity in a new task.
                    PrefHelper.putString(this, "KEY_OPEN_AD_INFO",msg.jump_op);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(this,GuideActivity.class);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(intent);
                }
            }else{
                GuideActivity.start(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GuideActivity.start(this);
        }
        // Reached by every path that did not already finish and return above.
        finish();
    }
}
