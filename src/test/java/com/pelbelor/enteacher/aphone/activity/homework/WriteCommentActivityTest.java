package com.pelbelor.enteacher.aphone.activity.homework;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.homework.report.EvaluationWorkChooseScoreActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.EvaluationWorkChooseStudentActivity;
import com.pelbelor.enteacher.aphone.eventbus.StudentReportListEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results' evaluate button groups the students by score; the teacher picks the 90-99 group and writes
 * them a comment, which the server keeps, so the reloaded results mark the student as evaluated. An empty comment is
 * refused with the app's message and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteCommentActivityTest {
    private BackendServer server;
    private HomeworkResultActivity result;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("comment");
        // The teacher allowed the microphone on an earlier visit (the comment page asks for it as it opens).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The score groups that the results' evaluate button opens. */
    private EvaluationWorkChooseScoreActivity scoreGroups() throws InterruptedException {
        result = HomeworkResultActivityTest.openResults(server);
        result.findViewById(R.id.btn_write_comment).performClick();
        Screen.idle();
        return Screen.next(result, EvaluationWorkChooseScoreActivity.class);
    }

    /** From the results' evaluate button, with the 90-99 group picked: the comment page with its templates. */
    private WriteCommentActivity commentOnThe90s() throws InterruptedException {
        EvaluationWorkChooseScoreActivity choose = scoreGroups();
        RecyclerView groups = choose.findViewById(R.id.recyclerView);
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_choosescore_check).performClick();
        Screen.idle();
        assertTrue(Screen.texts(choose).containsAll(java.util.List.of("90-99分", "选择1/1个学生")));
        choose.findViewById(R.id.tv_evaluation_homework).performClick();
        Screen.idle();
        WriteCommentActivity write = Screen.next(choose, WriteCommentActivity.class);
        Screen.await(() -> Screen.texts(write).contains("李明同学"));
        return write;
    }

    @Test
    public void typedCommentReachesTheServerAndMarksTheStudentEvaluated() throws Exception {
        WriteCommentActivity write = commentOnThe90s();
        ((EditText) write.findViewById(R.id.et_comment)).setText("书写工整，继续加油！");
        write.findViewById(R.id.tv_confirm_send).performClick();
        RecyclerView students = result.findViewById(R.id.recyclerview_report);
        Screen.await(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);   // the reloaded list lays out
            return mark(students, 1) == View.VISIBLE;
        });
        assertEquals("恭喜您评价成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        JsonObject sent = server.requests("exercise.thomework.addnewhomeworkteachercomment").get(0);
        assertEquals("书写工整，继续加油！", sent.get("comment").getAsString());
        assertEquals("[2001]", sent.get("student_id_list").getAsString());
        assertEquals("501", sent.get("homework_id").getAsString());
        assertEquals(2, server.requests("exercise.thomework.gethomeworkreport").size());
        assertEquals(View.VISIBLE, mark(students, 1));
        assertEquals(View.GONE, mark(students, 2));
    }

    /** Opened with the results' report (startWithReport): the comment goes to the report's students for its homework. */
    @Test
    public void commentFromTheReportGoesToItsStudents() throws Exception {
        result = HomeworkResultActivityTest.openResults(server);
        WriteCommentActivity.startWithReport(result, ReflectionHelpers.getField(result, "reportEntity"), 501,
                ReflectionHelpers.getField(result, "classListEntity"));
        WriteCommentActivity write = Screen.next(result, WriteCommentActivity.class);
        Screen.await(() -> Screen.texts(write).stream().anyMatch(t -> t.contains("张华")));
        ((EditText) write.findViewById(R.id.et_comment)).setText("继续加油！");
        write.findViewById(R.id.tv_confirm_send).performClick();
        Screen.await(write::isFinishing);
        JsonObject sent = server.requests("exercise.thomework.addnewhomeworkteachercomment").get(0);
        assertEquals("[2001,2002]", sent.get("student_id_list").getAsString());
        assertEquals("501", sent.get("homework_id").getAsString());
    }

    /** The visibility of the evaluated mark in the results' row (the head view is row 0). */
    private static int mark(RecyclerView students, int row) {
        return students.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_haseva).getVisibility();
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        WriteCommentActivity write = commentOnThe90s();
        write.findViewById(R.id.tv_confirm_send).performClick();
        Screen.idle();
        assertEquals("评语不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        assertTrue(server.requests("exercise.thomework.addnewhomeworkteachercomment").isEmpty());
    }

    /** The more-templates dialog opens with its language choice; English shows the category's English comments. */
    @Test
    public void moreTemplatesSwitchToEnglish() throws Exception {
        WriteCommentActivity write = commentOnThe90s();
        write.findViewById(R.id.tv_more_model).performClick();
        Screen.idle();
        Screen.inDialog(R.id.rb_english).performClick();
        Screen.idle();
        assertTrue(Screen.texts(write).contains("Well done!"));
    }

    /** A score group's students (EvaluationWorkChooseStudentActivity): the student picked there comes back to the groups as chosen. */
    @Test
    public void studentPickedInAScoreGroupComesBackChosen() throws Exception {
        EvaluationWorkChooseScoreActivity choose = scoreGroups();
        RecyclerView groups = choose.findViewById(R.id.recyclerView);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idle();
        EvaluationWorkChooseStudentActivity students = Screen.next(choose, EvaluationWorkChooseStudentActivity.class);
        assertTrue(Screen.texts(students).contains("李明"));
        RecyclerView list = students.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.idle();
        students.findViewById(R.id.tv_evaluation_homework).performClick();
        Screen.idle();
        assertTrue(students.isFinishing());
        assertTrue(Screen.texts(choose).contains("选择1/1个学生"));
    }

    /**
     * The results asking for their report again (after an urge elsewhere) while a score group's students are open:
     * the group keeps its students, and the one picked there still comes back to the groups as chosen.
     */
    @Test
    public void studentPickedAfterTheReportIsAskedAgainComesBackChosen() throws Exception {
        EvaluationWorkChooseScoreActivity choose = scoreGroups();
        RecyclerView groups = choose.findViewById(R.id.recyclerView);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idle();
        EvaluationWorkChooseStudentActivity students = Screen.next(choose, EvaluationWorkChooseStudentActivity.class);
        Object report = ReflectionHelpers.getField(result, "reportEntity");
        EventBus.getDefault().post(new StudentReportListEvent());
        Screen.await(() -> ReflectionHelpers.getField(result, "reportEntity") != report);
        RecyclerView list = students.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.idle();
        students.findViewById(R.id.tv_evaluation_homework).performClick();
        Screen.idle();
        assertTrue(students.isFinishing());
        assertTrue(String.valueOf(Screen.texts(choose)), Screen.texts(choose).contains("选择1/1个学生"));
    }

    /**
     * A voice comment: a press on the record button shorter than a second is refused as too short; a longer one is
     * kept, uploaded first, and the comment then carries the uploaded file and its length.
     */
    @Test
    public void voiceCommentIsUploadedThenSentWithIt() throws Exception {
        WriteCommentActivity write = commentOnThe90s();
        View button = write.findViewById(R.id.voice_btn);
        hold(button, 0);
        assertEquals("讲话时间太短啦！", ShadowToast.getTextOfLatestToast());
        hold(button, 1200);
        assertEquals("1″", ((TextView) write.findViewById(R.id.time)).getText().toString());
        write.findViewById(R.id.tv_confirm_send).performClick();
        Screen.await(write::isFinishing);
        assertTrue(server.requests("file.uploadfile").get(0).get("file").getAsString().endsWith("(640 bytes)"));
        JsonObject sent = server.requests("exercise.thomework.addnewhomeworkteachercomment").get(0);
        try (InputStream kept = new URL(sent.get("audio_url").getAsString()).openStream()) {
            assertEquals(640, kept.readAllBytes().length);
        }
        assertEquals("1", sent.get("audio_duration").getAsString());
    }

    /** Holds the record button for this long (real time, as the recorder measures it); the microphone fills its file. */
    private static void hold(View button, long millis) throws Exception {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Files.write(Paths.get((String) ReflectionHelpers.getField(button, "filePath")), new byte[640]);
        Thread.sleep(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
        Screen.idle();
    }
}
