/*
 * Robolectric tests of report pushes: openPush fakes a running app, then hands a JPush "opened"
 * intent to the app's receiver. It returns the activity intent the receiver started, which the
 * test passes to Screen.open. Jumps 13, 12 and 11 lead to the word-writing, dubbing and reading
 * reports. The test then checks what the screens show, which requests and files reached the
 * server, and the share text. The server is signed in with the "report-push" data for each test
 * and stopped after it.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.DubbingPreviewActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.LessonHomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.WriteWordReportActivity;
import com.pelbelor.enteacher.aphone.broadcast.JPushReceiver;
import com.pelbelor.enteacher.aphone.ui.DownloadVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import cn.jpush.android.service.JPushMessageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Student reports from a push: jumps 13, 12 and 11 open a student's word writing, dubbing and text reading from the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ReportPushJumpTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The "report-push" data set supplies the students, scores and dub file the assertions
        // name.
        server = Screen.signedIn("report-push");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The teacher taps a push whose jump has this type and remark while the app runs; the screen it starts. */
    public static Intent openPush(int type, String remark) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // One running task whose base activity is MainActivity is how the app is shown to the
        // receiver as already running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // The jump is itself JSON, stored as a string under "jump_op" in the extras.
        JSONObject jump = new JSONObject().put("op_type", type).put("remark", remark);
        JSONObject extras = new JSONObject().put("message_type", "1").put("title", "作业报告").put("content", "学生提交了作业")
                .put("image_url", "").put("tip_title", "").put("message_id", "1").put("remark", "").put("jump_op", jump.toString());
        // The receiver is called directly with the opened kind, so no real push delivery is
        // involved.
        new JPushReceiver().onReceive(app, new Intent(JPushMessageReceiver.ACTION)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras.toString()));
        // This is the next activity start the shadow application recorded, or null if the receiver
        // started none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushJumpsOpenTheStudentsWork() throws Exception {
        WriteWordReportActivity words = Screen.open(WriteWordReportActivity.class,
                openPush(13, "{\"student_id\": 2001, \"homework_id\": 501, \"item_type_id\": 41}"));
        Screen.await(() -> Screen.texts(words).contains("正确 1 个，错误 1 个"));
        assertTrue(Screen.texts(words).contains("正确 1 个，错误 1 个"));
        // The report request must carry the student from the remark, so student 2001 reaches the
        // server.
        assertEquals("2001", server.requests("exercise.homeworkreport.gethomeworkwritewordreport").get(0).get("student_id").getAsString());
        // the wrong word (banana, the second row) is marked red, not the right word's green
        int top = Screen.pixel(((ListView) words.findViewById(R.id.lv_words)).getChildAt(1).findViewById(R.id.iv_mark), 0.5, 0.125);
        // The mark is sampled at half its width and one eighth of its height; a red channel above
        // 200 with green below 100 tells red from green.
        assertTrue(Color.red(top) > 200 && Color.green(top) < 100);

        DubbingPreviewActivity dub = Screen.open(DubbingPreviewActivity.class, openPush(12, "{\"report_record_id\": 7001}"));
        // Before its dub is ready the player on the page shows neither its back nor its small window's ×.
        DownloadVideoPlayer player = dub.findViewById(R.id.jc_video_player);
        // Both controls are checked right after opening, before the dub has loaded.
        assertFalse(player.backButton.isShown() || player.tinyBackImageView.isShown());
        Screen.await(() -> Screen.texts(dub).contains("跟着动画配音"));
        assertTrue(Screen.texts(dub).containsAll(List.of("李明-Unit 1 Hello", "跟着动画配音")));
        // The journal lists each request's path; the test waits until the dub file of record 7001
        // has been fetched.
        Screen.await(() -> server.journal().stream().anyMatch(e -> e.get("path").getAsString().equals("/files/dub-7001.wav")));
        assertTrue(server.journal().stream().anyMatch(e -> e.get("path").getAsString().equals("/files/dub-7001.wav")));
        // The share names the teacher's app, not "null".
        int before = UMShareAPI.getShares().size();
        // The right text view triggers the share; its record is added to UMShareAPI's list.
        dub.getRightTextView().performClick();
        Screen.await(() -> UMShareAPI.getShares().size() > before);
        // Index before is the first share added after the click, so earlier shares are skipped.
        String content = ((UMWeb) UMShareAPI.getShares().get(before).getMedia()).getDescription();
        assertTrue(content, content.contains("【教师助手乐配音】"));

        // Jump 11 takes the remark's homework 501, lesson 401, item type 71 and student 2001, and
        // the result shows the total score of 88.
        LessonHomeworkResultActivity reading = Screen.open(LessonHomeworkResultActivity.class, openPush(11,
                "{\"homework_id\": 501, \"lesson_id\": 401, \"module_id\": 0, \"homework_item_type\": 71, \"student_id\": 2001}"));
        Screen.await(() -> Screen.texts(reading).contains("总分88分"));
        assertTrue(Screen.texts(reading).contains("总分88分"));
    }
}
