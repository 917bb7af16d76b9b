/*
 * Walks a teacher's audit of another teacher's micro-lesson against the "qk-audit" server data.
 * The home entry opens CourseAuditListActivity, whose pages are found by PAGE_TYPE_KEY. A waiting
 * row opens TsdVideoAuditActivity, where a rejection is first refused for an emoji remark and then
 * sent. The test then checks the submit body and the reviewer's view of the rejected question on
 * the micro-lesson home. The second test shows the rejection dialog and an error dialog, recreates
 * the screen, and expects both to be gone.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonHomeActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonOtherActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonUserDetialActivity;
import com.pelbelor.enteacher.aphone.fragment.MicroLessonListFragment;
import com.pelbelor.enteacher.aphone.qiaokao.HomeEntries;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The teacher audits another teacher's micro-lesson from the home page's audit entry; made again with its screen,
 * the verdict dialog closes, as does an error dialog whose OK the screen listens to.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseAuditTest {
    /**
     * Stays null if signing in fails, which is why stop() checks it before stopping.
     */
    private BackendServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void rejectionWithAReasonReachesTheServerAndATextWithEmojiDoesNot() throws Exception {
        server = Screen.signedIn("qk-audit");
        MainActivity main = HomeEntries.tap(server, R.id.home_class_verify);
        CourseAuditListActivity list = Screen.next(main, CourseAuditListActivity.class);
        // Page 0 of the audit list holds the lessons waiting for a verdict. Page 2, read below,
        // holds the audited ones.
        RecyclerView waiting = Rows.page(list, "PAGE_TYPE_KEY", 0);
        Screen.await(() -> Rows.adapter(waiting).getData().size() == 1);
        // The audited page lists none, as its count (0) says.
        RecyclerView audited = Rows.page(list, "PAGE_TYPE_KEY", 2);
        // A data size of 0 is also true before the page loads. Waiting for the empty view first
        // makes the zero-size check meaningful.
        Screen.await(() -> Rows.adapter(audited).getEmptyView() != null);
        assertEquals(0, Rows.adapter(audited).getData().size());
        Rows.tap(waiting, 0);
        TsdVideoAuditActivity video = Screen.next(list, TsdVideoAuditActivity.class);
        assertTrue(Screen.texts(video).contains("视频描述：整点和半点"));

        video.findViewById(R.id.tv_audit_no_pass).performClick();
        Screen.idle();
        RadioGroup reasons = (RadioGroup) Screen.inDialog(R.id.rg_reasons);
        // The third reason button (index 2) is checked. The body below carries audit_reason 3.
        reasons.check(reasons.getChildAt(2).getId());
        EditText remark = (EditText) Screen.inDialog(R.id.et_content);
        remark.setText("声音太小\uD83D\uDE00");
        Screen.inDialog(R.id.bt_ok).performClick();
        assertTrue(ShadowToast.showedToast("包含不支持字符"));
        assertTrue(server.requests("task.audittask.submitvideoaudit").isEmpty());

        // The same dialog stays open after the refusal, so the same remark field is reused with
        // the emoji removed.
        remark.setText("声音太小");
        Screen.inDialog(R.id.bt_ok).performClick();
        // The audit screen finishing is the sign that the verdict went through.
        Screen.await(video::isFinishing);
        JsonObject verdict = server.requests("task.audittask.submitvideoaudit").get(0);
        // 501 is the waiting lesson's video id from the server data. audit_status 2 is the value
        // this rejection sends.
        assertEquals(501, verdict.get("task_video_id").getAsInt());
        assertEquals(3, verdict.get("audit_reason").getAsInt());
        assertEquals(2, verdict.get("audit_status").getAsInt());
        assertEquals("声音太小", verdict.get("remark").getAsString());
        // The submit is followed by a request for the question's video info, which is checked only
        // for being present.
        assertFalse(server.requests("question.questionvideo.getquestionvideoinfo").isEmpty());

        // The micro-lesson home's 微课审核 tab: a rejected question shows the review, with no 重新录制 for the reviewer.
        main.findViewById(R.id.home_class_recording).performClick();
        Screen.idle();
        MicroLessonHomeActivity home = Screen.next(main, MicroLessonHomeActivity.class);
        // The micro-lesson home keys its pages by TYPE and uses the recycler id, not rv_content,
        // so the four-argument Rows.page is needed.
        RecyclerView tasks = Rows.page(home, "TYPE", MicroLessonListFragment.TYPE_REVIEW, R.id.recycler);
        Screen.await(() -> tasks.getAdapter() != null && Rows.adapter(tasks).getData().size() == 1);
        // Trimmed because only the visible words are compared, not any padding around them.
        assertEquals("未通过：视频1", ((TextView) Rows.row(tasks, 0).findViewById(R.id.tv_microlesson_nopass_des)).getText().toString().trim());
        Rows.tap(tasks, 0);
        MicroLessonUserDetialActivity review = Screen.next(home, MicroLessonUserDetialActivity.class);
        RecyclerView videos = review.findViewById(R.id.recycler_microlesson_detial);
        Screen.await(() -> videos.getChildCount() == 1);
        // Both the row's video button and the page's commit button must be GONE for a reviewer.
        assertEquals(View.GONE, videos.getChildAt(0).findViewById(R.id.tv_microlesson_vedio_btn).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.btn_microlesson_reviewdetial_commit).getVisibility());
        // The book's other rejected questions: none (the book's other task waits to be recorded).
        review.findViewById(R.id.rl_microlesson_title).performClick();
        RecyclerView others = Screen.next(review, MicroLessonOtherActivity.class).findViewById(R.id.recycler);
        // The same empty-view wait as the audited page: only then does a size of 0 mean the list
        // loaded empty.
        Screen.await(() -> Rows.adapter(others).getEmptyView() != null);
        assertEquals(0, Rows.adapter(others).getData().size());
    }

    /**
     * The rejection dialog and an error dialog open while their screen is made again (the screen turning) close,
     * leaving no 确定 that sends nothing and no OK whose callback never runs.
     */
    @Test
    public void dialogsCloseWhenTheirScreenIsMadeAgain() throws Exception {
        // Same start as the first test, up to the point where the rejection dialog is open.
        server = Screen.signedIn("qk-audit");
        MainActivity main = HomeEntries.tap(server, R.id.home_class_verify);
        CourseAuditListActivity list = Screen.next(main, CourseAuditListActivity.class);
        RecyclerView waiting = Rows.page(list, "PAGE_TYPE_KEY", 0);
        Screen.await(() -> Rows.adapter(waiting).getData().size() == 1);
        Rows.tap(waiting, 0);
        TsdVideoAuditActivity video = Screen.next(list, TsdVideoAuditActivity.class);
        video.findViewById(R.id.tv_audit_no_pass).performClick();
        Screen.idle();
        assertNotNull(Screen.inDialog(R.id.bt_ok));
        // The listener would finish the screen, but the test never taps OK. It only checks that
        // the dialog does not outlive recreation.
        video.showErrorDialog("网络异常", (dialog, which) -> video.finish());
        Screen.idle();
        // android.R.id.button3 is the neutral button of an AlertDialog, which this error dialog
        // uses for its OK.
        assertNotNull(Screen.inDialog(android.R.id.button3));

        // Recreation stands in for the screen turning. Both dialogs were shown on the old
        // instance.
        video.recreate();
        Screen.idle();
        // Both lookups must be null, so neither dialog reappears with a 确定 or an OK that nothing
        // listens to.
        assertNull(Screen.inDialog(R.id.bt_ok));
        assertNull(Screen.inDialog(android.R.id.button3));
    }
}
