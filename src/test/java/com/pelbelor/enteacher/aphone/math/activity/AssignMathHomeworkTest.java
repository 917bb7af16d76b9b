/*
 * Drives math homework screens against a BackendServer that @Before signs in for each test. The
 * first test goes from the main screen's tab through grade, category, preview and the shared
 * confirm page, then inspects the body posted to exercise.thomework.submithomework. The second
 * test points backend.url at a port with nothing listening, then at the server with one answer
 * removed, then at the full server, and watches the handwriting page's loader and retry button.
 * The third test signs in another account and checks which class the grade screen passes on after
 * a round trip to its groups screen.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.AssignSuccessActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ChooseGroupActivity;
import com.pelbelor.enteacher.aphone.activity.homework.ConfirmAssignActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the calendar tab a math teacher sees the popular maths homework and assigns math homework; it confirms
 * through the same confirm page as English.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignMathHomeworkTest {
    /**
     * Replaced inside the third test, so stop() always stops whichever server is current.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Signs in with the "homework-math" data. Later checks read what this server received
        // through requests().
        server = Screen.signedIn("homework-math", "13800000006", "secret123");
    }

    @After
    public void stop() {
        // Runs after every test. The server replaced in the third test is stopped there before the
        // new one starts.
        server.stop();
    }

    @Test
    public void calendarTabAssignsMathHomeworkThroughTheConfirmPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        Screen.idle();
        // The popular homework grid shows the server's list for maths.
        assertEquals("同步练习", ((TextView) HomeworkSteps.row(main, R.id.rv_hot_course, 0).findViewById(R.id.hot_name)).getText().toString());
        main.findViewById(R.id.ll_homework).performClick();
        ChooseGradeMathActivity grade = Screen.next(main, ChooseGradeMathActivity.class);
        HomeworkSteps.tap(grade, R.id.recyclerView, 0, 0);
        grade.findViewById(R.id.bt_next).performClick();
        HomeworkCategoryMathActivity category = Screen.next(grade, HomeworkCategoryMathActivity.class);
        // Each unit row holds its own list of lessons; the first lesson is picked.
        RecyclerView lessons = HomeworkSteps.row(category, R.id.rv_math_course_list, 0).findViewById(R.id.recycler_mathhomework);
        // The lesson list is nested inside unit row 0 and gets no layout pass of its own. It is
        // measured and laid out here so that findViewHolderForAdapterPosition(0) returns a holder
        // instead of null.
        lessons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lessons.layout(0, 0, 1080, 1920);
        lessons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_select).performClick();
        // "等1类" in the summary confirms that exactly one category is now picked.
        assertTrue(Screen.texts(category).contains("同步练习等1类"));
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewMathActivity preview = Screen.next(category, HomeworkPreviewMathActivity.class);
        HomeworkSteps.settle();
        preview.findViewById(R.id.tv_assignment).performClick();
        ConfirmAssignActivity confirm = Screen.next(preview, ConfirmAssignActivity.class);
        // Waits until the confirm page shows its coin cost, so its data has loaded before any
        // taps.
        Screen.await(() -> Screen.texts(confirm).contains("20个园丁币"));
        confirm.findViewById(R.id.tv_end_time).performClick();
        HomeworkSteps.settle();
        // time_next_week is the option in the end-time dialog opened just above.
        Screen.inDialog(R.id.time_next_week).performClick();
        confirm.findViewById(R.id.tv_confirm_assign).performClick();
        HomeworkSteps.settle();
        // tv_dialog_commit confirms the last dialog, which triggers the submit.
        Screen.inDialog(R.id.tv_dialog_commit).performClick();

        HomeworkSteps.started(confirm, AssignSuccessActivity.class);
        JsonObject sent = server.requests("exercise.thomework.submithomework").get(0);
        // Both values are read as strings. class_ids arrives as the text "[1]", not as a JSON
        // array.
        assertEquals("1", sent.get("subject_id").getAsString());
        assertEquals("[1]", sent.get("class_ids").getAsString());
        // homework_item_list is sent as one JSON string, so it is checked with contains. Passing
        // items as the message prints the whole list on failure.
        String items = sent.get("homework_item_list").getAsString();
        assertTrue(items, items.contains("\"item_type_id\":31") && items.contains("\"catalog_ids\":[401]")
                && items.contains("q-401-1"));
    }

    /** With the server out of reach the handwriting page keeps its loader up with the retry button, which loads it once the server is back. */
    @Test
    public void handwritingPageThatFailsToLoadOffersRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The type and unit are built by hand and passed straight to HandWriteMathActivity.start,
        // skipping the screens that would normally pick them.
        HomeworkItemTypeEntity type = new HomeworkItemTypeEntity();
        type.item_type_id = 40;
        type.name = "练习册书写";
        HandwritingUnitEntity unit = new HandwritingUnitEntity();
        unit.name = "Unit 1";
        unit.start_page_manual_code = "5";
        unit.catalog_list = new ArrayList<>();
        // Kept so that the real server address can be restored before the retry.
        String backend = System.getProperty("backend.url");
        // Binding port 0 takes a free port from the system. Closing the socket at the end of the
        // try leaves that port with nothing listening, so the page's request fails to connect.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        HandWriteMathActivity.start(main, 3, type, unit);
        HandWriteMathActivity write = Screen.next(main, HandWriteMathActivity.class);
        View loading = write.findViewById(R.id.rl_loading), retry = loading.findViewById(R.id.app_rlv_retry);
        View progress = loading.findViewById(R.id.app_rlv_progress);
        // Stops waiting once either the whole loader or its progress spinner has gone, whichever
        // the failure path does.
        Screen.await(() -> loading.getVisibility() != View.VISIBLE || progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        System.setProperty("backend.url", backend);                     // then an answer the server refuses
        // The server's data object is read by reflection. Removing the page-image entry, and
        // keeping it in pages, makes the same server answer with its "没有数据" error for that
        // operation.
        JsonObject data = ReflectionHelpers.getField(server, "data");
        JsonElement pages = data.remove("resource.book.getbookpageimageinfo");
        retry.performClick();
        Screen.await(() -> Screen.texts(write).contains("没有数据: resource.book.getbookpageimageinfo"));
        assertTrue(Screen.texts(write).contains("没有数据: resource.book.getbookpageimageinfo"));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The entry is put back, so the second retry gets a real answer. The content's tv_setup
        // then exists, and the loader becomes GONE.
        data.add("resource.book.getbookpageimageinfo", pages);
        retry.performClick();
        Screen.await(() -> write.findViewById(R.id.tv_setup) != null);
        assertNotNull(write.findViewById(R.id.tv_setup));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void classPickedInsteadOfTheGivenOneStaysTheOnlyOneAfterItsGroups() throws Exception {
        server.stop();
        // A second account with two classes replaces the one signed in by @Before.
        server = Screen.signedIn("homework-math-2", "13800000010", "secret010");   // 一年级1班 and 四年级青松班
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // Opens the grade screen with class 1 already chosen, as a caller that hands over a class
        // would.
        ChooseGradeMathActivity.startWithClassId(main, 1);
        ChooseGradeMathActivity grade = Screen.next(main, ChooseGradeMathActivity.class);
        HomeworkSteps.tap(grade, R.id.recyclerView, 1, 0);                                   // 四年级青松班 instead
        HomeworkSteps.tap(grade, R.id.recyclerView, 1, R.id.tv_gradeStudentCount);           // its groups, then back
        // Robolectric does not run the groups screen. The test takes the intent that started it
        // and answers with result code 2000 and a "data" extra copied from that intent's
        // ChooseGroupActivity.INTENT_CONTENT_KEY extra.
        ShadowActivity.IntentForResult groups = shadowOf(grade).getNextStartedActivityForResult();
        shadowOf(grade).receiveResult(groups.intent, 2000,
                new Intent().putExtra("data", groups.intent.getSerializableExtra(ChooseGroupActivity.INTENT_CONTENT_KEY)));
        grade.findViewById(R.id.bt_next).performClick();
        Intent next = shadowOf(grade).getNextStartedActivity();
        // The next screen's arg_key must follow the class picked at row 1 rather than the given
        // class 1. Asserting 4 pins that value.
        assertEquals(4, next.getBundleExtra("KEY_BUNDLE").getInt("arg_key"));
    }
}
