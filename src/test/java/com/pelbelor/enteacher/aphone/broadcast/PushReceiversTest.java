/*
 * Robolectric tests send broadcasts to the app's own package, each shaped the way one push SDK
 * delivers them (JPush, Ali or Baidu), and then check which activity is started next. extras
 * builds the JSON that the receivers parse; its jump_op field carries the op_type that selects the
 * screen. appRunning fakes the system's view that the main screen has a live task, so the
 * receivers open the screen directly instead of starting the app first. opened takes the next
 * entry from the shadow application's queue of started activities. A bad message id, a missing
 * message type, or a jump_op that is not a JSON object leads to GuideActivity.
 */
package com.pelbelor.enteacher.aphone.broadcast;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.PopupPushActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.EventInfoActivity;
import com.pelbelor.enteacher.aphone.activity.login.LoginHomePageActivity;
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;
import com.pelbelor.enteacher.aphone.activity.register.InitialsListActivity;
import com.pelbelor.enteacher.aphone.cache.EventCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAppTask;

import java.time.Duration;
import java.util.Collections;

import backend.BackendServer;
import cn.jpush.android.service.JPushMessageReceiver;
import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push, sent to the receiver that the manifest declares with the push SDK's extras, opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    /**
     * Started by Screen.signedIn for each test and stopped in stop.
     */
    private BackendServer server;
    /**
     * The Robolectric application, whose shadow records every activity start checked here.
     */
    private Application app;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("push");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The push's extra fields, as the app's server fills them, jumping to op_type with these fields. */
    private static String extras(int opType, String jump) throws Exception {
        // jump_op is a JSON string nested inside the JSON, built by string concatenation. For
        // example, extras(1, ",\"source_id\":71") gives {"op_type":1,"source_id":71}, and
        // extras(6, "") gives {"op_type":6}. message_id is the numeric string "90".
        return new JSONObject().put("message_type", "1").put("title", "通知").put("content", "有新的安排").put("image_url", "")
                .put("redirect_url", "").put("tip_title", "").put("message_id", "90").put("remark", "")
                .put("jump_op", "{\"op_type\":" + opType + jump + "}").toString();
    }

    /** The app's main screen has a task, as the system reports it. */
    private void appRunning(MainActivity main) {
        // Both the running-task list and the app-task list are set, so a check through either
        // ActivityManager call finds MainActivity as the app's base activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(task));
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        // The recent-task info claims one activity, whose base intent is the main screen's own
        // intent.
        info.numActivities = 1;
        info.baseIntent = main.getIntent();
        shadowOf(appTask).setTaskInfo(info);
        am.setAppTasks(Collections.singletonList(appTask));
    }

    private String opened() {
        // getNextStartedActivity removes the entry it returns, so repeated calls see successive
        // starts; it returns null once none is left.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void jpushOfType1OpensTheCalendarEvent() throws Exception {
        // The second example teacher has an event in the calendar, which the calendar tab loads.
        Screen.signIn(app, "13800000004", "secret456");
        // Tab 1 loads the calendar, and the test waits until event 71 is cached before sending a
        // push that names it.
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        Screen.await(() -> EventCache.findById(71) != null);
        appRunning(main);
        // Drops the starts made while opening the main screen, so the next started activity is the
        // one the push caused.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras(1, ",\"source_id\":71")));
        // The broadcast is delivered on the main looper, so it must run before the started
        // activity is read.
        Screen.idle();
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals(EventInfoActivity.class.getName(), event.getComponent().getClassName());
        // Opening the started intent checks that the event screen can start from it.
        Screen.open(EventInfoActivity.class, event);
    }

    @Test
    public void aliAndBaiduPushesOpenTheirTypesScreens() throws Exception {
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        appRunning(main);
        shadowOf(app).clearNextStartedActivities();
        // The Ali receiver takes an opened kind and op_type 100001, leading to
        // CertificateResultActivity. The Baidu receiver below takes a clicked kind with the JSON
        // under its custom-content extra, and op_type 6 leads to InitialsListActivity.
        app.sendBroadcast(new Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(com.alibaba.sdk.android.push.MessageReceiver.EXTRA_KIND, com.alibaba.sdk.android.push.MessageReceiver.KIND_OPENED)
                .putExtra(com.alibaba.sdk.android.push.MessageReceiver.EXTRA_EXTRAS, extras(100001, "")));
        Screen.idle();
        assertEquals(CertificateResultActivity.class.getName(), opened());
        app.sendBroadcast(new Intent(com.baidu.android.pushservice.PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(com.baidu.android.pushservice.PushMessageReceiver.EXTRA_KIND, com.baidu.android.pushservice.PushMessageReceiver.KIND_CLICKED)
                .putExtra(com.baidu.android.pushservice.PushMessageReceiver.EXTRA_CUSTOM_CONTENT, extras(6, "")));
        Screen.idle();
        assertEquals(InitialsListActivity.class.getName(), opened());

        // a push whose id is no number, or whose jump is no JSON object, opens the start screen as bad JSON does
        String noId = new JSONObject(extras(6, "")).put("message_id", "").toString();
        app.sendBroadcast(new Intent(com.alibaba.sdk.android.push.MessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(com.alibaba.sdk.android.push.MessageReceiver.EXTRA_KIND, com.alibaba.sdk.android.push.MessageReceiver.KIND_OPENED)
                .putExtra(com.alibaba.sdk.android.push.MessageReceiver.EXTRA_EXTRAS, noId));
        Screen.idle();
        assertEquals(GuideActivity.class.getName(), opened());
        app.sendBroadcast(new Intent(com.baidu.android.pushservice.PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(com.baidu.android.pushservice.PushMessageReceiver.EXTRA_KIND, com.baidu.android.pushservice.PushMessageReceiver.KIND_CLICKED)
                .putExtra(com.baidu.android.pushservice.PushMessageReceiver.EXTRA_CUSTOM_CONTENT, noId));
        Screen.idle();
        assertEquals(GuideActivity.class.getName(), opened());
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, new JSONObject(extras(6, "")).put("jump_op", "[6]").toString()));
        Screen.idle();
        assertEquals(GuideActivity.class.getName(), opened());
    }

    /** The Ali SDK's screen for an opened notice (PopupPushActivity): it starts the app at its launcher, whose main screen opens the type's screen once, or, with the app running, opens it itself. */
    @Test
    public void openedAliNoticeStartsTheAppElseOpensItsTypesScreen() throws Exception {
        Intent notice = new Intent(app, PopupPushActivity.class)
                .putExtra(com.alibaba.sdk.android.push.MessageReceiver.EXTRA_EXTRAS, extras(100001, ""));
        Screen.open(PopupPushActivity.class, notice);
        // appRunning has not been called, so the notice starts the app from its launcher screen
        // with ACTION_MAIN instead of opening the result screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        // The agreement and the permissions were given at an earlier start.
        PrefsUtils.putString(app, "KEY_IS_FIRST_IN", App.processName);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GuideActivity guide = Screen.open(GuideActivity.class, started);
        // Advances the main looper by 500 ms so that delayed work the guide screen posted can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Guide leads to the login home page and then to the main screen, which opens the pending
        // type's screen.
        Screen.next(Screen.next(guide, LoginHomePageActivity.class), MainActivity.class);
        assertEquals(CertificateResultActivity.class.getName(), opened());

        // With the app running, opening the main screen again starts nothing, so the pending
        // screen is opened only once.
        appRunning(Screen.open(MainActivity.class, new Intent(app, MainActivity.class)));
        assertNull(opened());
        // With the app running, the popup opens the result screen itself and finishes.
        PopupPushActivity popup = Screen.open(PopupPushActivity.class, notice);
        assertEquals(CertificateResultActivity.class.getName(), opened());
        assertTrue(popup.isFinishing());
    }

    /** An opened Ali notice without a message type, or whose id is no number, opens the start screen. */
    @Test
    public void openedAliNoticeWithoutItsNumbersOpensTheStartScreen() throws Exception {
        JSONObject noType = new JSONObject(extras(100001, ""));
        noType.remove("message_type");
        JSONObject wordId = new JSONObject(extras(100001, "")).put("message_id", "九十");
        // Each pass opens the popup with one malformed set of extras and takes one start from the
        // queue.
        for (JSONObject extras : new JSONObject[]{noType, wordId}) {
            PopupPushActivity popup = Screen.open(PopupPushActivity.class, new Intent(app, PopupPushActivity.class)
                    .putExtra(com.alibaba.sdk.android.push.MessageReceiver.EXTRA_EXTRAS, extras.toString()));
            assertEquals(GuideActivity.class.getName(), opened());
            assertTrue(popup.isFinishing());
        }
    }

    /** A certification result arriving while the app runs shows its notice on the current screen; the notice opens the result. */
    @Test
    public void arrivedCertificationResultsShowTheirNotices() throws Exception {
        // With the app running, an arrived push shows a dialog on the current screen instead of
        // starting an activity.
        appRunning(Screen.open(MainActivity.class, new Intent(app, MainActivity.class)));
        shadowOf(app).clearNextStartedActivities();
        arrived(100001);
        // The dialog's name line comes from the signed-in teacher's data on the server.
        assertEquals("王老师老师，恭喜您！", ((TextView) Screen.inDialog(R.id.tv_teacher_name)).getText().toString());
        arrived(100002);
        // The 100002 notice's detail button opens the certification result.
        Screen.inDialog(R.id.btn_detail).performClick();
        Screen.idle();
        assertEquals(CertificateResultActivity.class.getName(), opened());
    }

    /**
     * Sends a JPush arrived kind rather than an opened one, then idles so the receiver runs and
     * shows its dialog.
     */
    private void arrived(int opType) throws Exception {
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_ARRIVED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras(opType, "")));
        Screen.idle();
    }
}
