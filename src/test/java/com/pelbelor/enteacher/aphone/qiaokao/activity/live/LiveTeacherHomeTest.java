/*
 * Drives the live teacher home screen against a local backend server, following each screen that a
 * tap starts: home, course detail, add course, works picker, work detail and courseware preview.
 * Each test signs in with a named fixture and keeps the returned server so that the @After method
 * can stop it. Both tests reach a work detail through pickWork, which needs the add-course screen
 * to be open already. Two steps edit the server's stored JSON replies through reflection. Each
 * edit must come before the tap that makes the screen fetch that reply.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;
import com.pelbelor.enteacher.aphone.qiaokao.activity.SelectFormAlbumActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.WorksDetailV2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live teacher home shows the teacher and today's course; a course's detail cancels it;
 * a new course takes its courseware through the works picker (works, their questions, the preview)
 * and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTeacherHomeTest {
    private BackendServer server;

    /**
     * JUnit runs this after every test, failed ones too, and server stays null if signing in threw
     * before it was assigned, hence the check.
     */
    @After
    public void stop() {
        Screen.closeAll();
        if (server != null) server.stop();
    }

    /**
     * Returns only after today's course title appears, so callers see the loaded data rather than
     * a bare layout.
     */
    private LiveTeacherHomeActivity home() throws InterruptedException {
        LiveTeacherHomeActivity home = Screen.open(LiveTeacherHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTeacherHomeActivity.class));
        Screen.await(() -> Screen.texts(home).contains("分数的初步认识"));
        return home;
    }

    /** The add screen's courseware button opens the works picker; taps the work at position. */
    private WorksDetailV2Activity pickWork(LiveAddCourseActivity add, int position) throws InterruptedException {
        add.findViewById(R.id.fl_courseware_layout).performClick();
        SelectFormAlbumActivity select = Screen.next(add, SelectFormAlbumActivity.class);
        // Waits for the works-list request to reach the server, then idles so its reply is
        // delivered before the list page is read.
        Screen.await(() -> !server.requests("learningres.learningresinfo.getlearninglistbyrestype").isEmpty());
        Screen.idle();
        // The page whose KEY_PAGE_TYPE argument is 1 holds the works list, and both fixtures list
        // two works there, so position must be 0 or 1.
        RecyclerView works = Rows.page(select, "KEY_PAGE_TYPE", 1);
        Screen.await(() -> works.getAdapter() != null && Rows.adapter(works).getData().size() == 2);
        Rows.tap(works, position);
        return Screen.next(select, WorksDetailV2Activity.class);
    }

    @Test
    public void homeCancelsACourseAndAddsOneWithItsCourseware() throws Exception {
        server = Screen.signedIn("qk-teacher-home");
        LiveTeacherHomeActivity home = home();
        List<String> texts = Screen.texts(home);
        assertTrue(texts.toString(), texts.contains("王老师") && texts.contains("12 粉丝") && texts.contains("36 获赞"));

        ((ViewGroup) home.findViewById(R.id.fl_today_live_course)).getChildAt(0).performClick();
        LiveCourseDetailActivity detail = Screen.next(home, LiveCourseDetailActivity.class);
        Screen.await(() -> Screen.texts(detail).contains("取消直播"));
        assertTrue(Screen.texts(detail).contains("三年级数学上册"));
        detail.findViewById(R.id.tv_submit).performClick();
        Screen.idle();
        Screen.inDialog(R.id.bt_ok).performClick();
        Screen.await(detail::isFinishing);
        // Confirming the dialog sends the cancel request, and the first one recorded carries live
        // id 71 from the fixture.
        assertEquals(71, server.requests("voicelive.liveinfo.cancelvoicelive").get(0).get("live_id").getAsInt());

        home.findViewById(R.id.ib_add_live).performClick();
        LiveAddCourseActivity add = Screen.next(home, LiveAddCourseActivity.class);
        // The book lists its question without an order; the question still shows.
        ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonObject("teachertaskvideorecording.taskvideorecording.getteacherrecordingbookinfo?learning_res_id=801")
                .getAsJsonArray("learning_module_part_ques_list").get(0).getAsJsonObject().getAsJsonArray("part_list").get(0).getAsJsonObject()
                .getAsJsonArray("guid_list").get(0).getAsJsonObject().remove("ques_order");
        // Work 0 is learning resource 801, the one whose book reply was just edited and the id
        // that the added course sends later.
        WorksDetailV2Activity book = pickWork(add, 0);
        RecyclerView content = book.findViewById(R.id.rv_content);
        Screen.await(() -> content.getAdapter() != null);
        // Row 1 of the content list holds the question, and the first child of its box is the
        // clickable question view.
        View question = ((ViewGroup) Rows.row(content, 1).findViewById(R.id.fl_box)).getChildAt(0);
        question.performClick();
        Screen.idle();
        LiveCoursewarePreviewActivity preview = Screen.next(book, LiveCoursewarePreviewActivity.class);
        RecyclerView pages = preview.findViewById(R.id.container);
        Screen.await(() -> pages.getLayoutManager() != null);
        preview.findViewById(R.id.tv_confirm).performClick();
        Screen.idle();
        // Confirming the preview closes the work detail and hands the question back to the add
        // screen, which then shows the question's title.
        assertTrue(book.isFinishing());
        assertEquals("第一单元例题第1题", ((TextView) add.findViewById(R.id.tv_courseware_ques_title)).getText().toString());

        ((TextView) add.findViewById(R.id.et_title_input)).setText("分数的大小");
        add.findViewById(R.id.tv_submit).performClick();
        Screen.idle();
        Screen.inDialog(R.id.bt_ok).performClick();
        Screen.await(add::isFinishing);
        // The add request carries the typed title, the chosen question's id and the work's
        // resource id 801.
        JsonObject sent = server.requests("voicelive.liveinfo.addvoicelive").get(0);
        assertEquals("分数的大小", sent.get("title").getAsString());
        assertEquals("q-31", sent.get("ques_id").getAsString());
        assertEquals(801, sent.get("learning_res_id").getAsInt());
        // The add screen finishes with REQUEST_CODE as its result code.
        assertEquals(LiveAddCourseActivity.REQUEST_CODE, shadowOf(add).getResultCode());
    }

    @Test
    public void aWorkWithoutDetailOrModulesStaysEmpty() throws Exception {
        server = Screen.signedIn("qk-teacher-home-empty");
        LiveTeacherHomeActivity home = home();
        home.findViewById(R.id.ib_add_live).performClick();
        LiveAddCourseActivity add = Screen.next(home, LiveAddCourseActivity.class);
        WorksDetailV2Activity book = pickWork(add, 1);
        // In the empty fixture, work 1 has no detail, so the screen toasts and never sets an
        // adapter on its content list.
        Screen.await(() -> ShadowToast.showedToast("没有数据"));
        assertTrue(ShadowToast.showedToast("没有数据"));
        assertNull(((RecyclerView) book.findViewById(R.id.rv_content)).getAdapter());

        // A work whose detail lists no modules shows its name over an empty list.
        ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonObject("teachertaskvideorecording.taskvideorecording.getteacherrecordingbookinfo?learning_res_id=801")
                .remove("learning_module_part_ques_list");
        WorksDetailV2Activity bare = pickWork(add, 0);
        RecyclerView content = bare.findViewById(R.id.rv_content);
        Screen.await(() -> content.getAdapter() != null);
        assertEquals("三年级数学上册", ((TextView) bare.findViewById(R.id.tv_name)).getText().toString());
        // With the module list removed, the adapter is set but holds zero rows.
        assertEquals(0, Rows.adapter(content).getData().size());
    }
}
