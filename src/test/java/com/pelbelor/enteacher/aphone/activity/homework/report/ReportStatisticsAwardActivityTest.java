/*
 * Walks the calendar tab to the weekly class reports, pages through them, opens one week's
 * statistics and sends an award to a picked student, then checks the submit request the
 * BackendServer recorded. The first test pads the server's weekly list by reflection before any
 * screen opens, so the list is long enough to need a second page. The second test enters the same
 * statistics from push type 3 and stops at the award filter with no student picked.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkReportActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivityTest;
import com.pelbelor.enteacher.aphone.activity.homework.ReportPushJumpTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar tab's report entry, switched to weekly reports, opens the week's statistics; from the
 * finish-rate figure the teacher picks a student and sends him an award, which reaches the server with that student.
 * Push jump 3 opens the same statistics; sending an award to nobody is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportStatisticsAwardActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The "award" data supplies the week, students and statistics id (801) that both tests
        // assert on.
        server = Screen.signedIn("award");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void calendarWeeklyReportAwardsThePickedStudent() throws Exception {
        // Reaches into the server's private data object by reflection and appends rows to the
        // array it returns for getclassstatisticslist. This must happen before the reports screen
        // asks for that list.
        JsonArray statistics = ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonArray("exercise.thomework.getclassstatisticslist");
        // Weeks 45 down to 23 add 23 rows. Together with the week 46 row already there, that makes
        // 24, so a page of 20 leaves 4 rows for the second page.
        for (int week = 45; week > 22; week--) {   // 24 weeks, 20 a page
            // Each row's id is 1000 + week and its performance_score is 40 + week: week 45 gets id
            // 1045 and score 85. Every row carries the same date strings.
            statistics.add(JsonParser.parseString(String.format("{\"id\": %d, \"type\": 1, \"class_id\": 1, \"name\": \"第%d周\", \"performance_score\": %d,"
                    + " \"begin_time_str\": \"11-13\", \"end_time_str\": \"11-19\"}", 1000 + week, week, 40 + week)));
        }
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        Screen.idle();
        main.findViewById(R.id.ll_report).performClick();
        Screen.idle();
        HomeworkReportActivity reports = Screen.next(main, HomeworkReportActivity.class);
        Screen.await(() -> Screen.texts(reports).contains("1人完成"));
        reports.findViewById(R.id.tv_spinner).performClick();
        Screen.idle();
        // The latest popup window is the report-type picker that the tv_spinner click opened. The
        // idle lets its list lay out before a row is taken from it.
        PopupWindow kinds = shadowOf(app).getLatestPopupWindow();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((RecyclerView) kinds.getContentView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.await(() -> Screen.texts(reports).contains("第46周"));                     // 周报
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // type 1 in the first statistics request confirms that the weekly kind was asked for.
        assertEquals("1", server.requests("exercise.thomework.getclassstatisticslist").get(0).get("type").getAsString());
        RecyclerView weeks = reports.findViewById(R.id.rv_right_class_detail);
        // Scrolled to their end, the weeks bring their second page, whose last week then shows at the end.
        weeks.scrollToPosition(weeks.getAdapter().getItemCount() - 1);
        Screen.await(() -> weeks.getAdapter().getItemCount() > 21);
        // Scrolls again to the new last row, so that 第23周, the last padded week, is laid out and
        // its text can be found.
        weeks.scrollToPosition(weeks.getAdapter().getItemCount() - 1);
        Screen.idle();
        assertTrue(Screen.texts(reports).contains("第23周"));
        weeks.scrollToPosition(0);
        Screen.idle();
        // Position 0 holds the newest week, 第46周, whose statistics this click opens.
        weeks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();
        Screen.idle();
        ReportStatisticsDetailActivity detail = Screen.next(reports, ReportStatisticsDetailActivity.class);
        // The detail screen fills in after its request, so its figures are read only once "86"
        // shows.
        Screen.await(() -> Screen.texts(detail).contains("86"));
        assertTrue(Screen.texts(detail).containsAll(List.of("一年级1班第46周报告", "86", "50%")));

        detail.findViewById(R.id.fl_finish_num).performClick();
        Screen.idle();
        ReportFilterAwardActivity filter = Screen.next(detail, ReportFilterAwardActivity.class);
        RecyclerView students = filter.findViewById(R.id.recyclerView);
        students.findViewHolderForAdapterPosition(0).itemView.performClick();            // 李明
        Screen.idle();
        // The award screen opens only with a student picked; the second test shows the refusal
        // when none is.
        filter.findViewById(R.id.tv_write_award).performClick();
        Screen.idle();
        ReportStatisticsAwardActivity award = Screen.next(filter, ReportStatisticsAwardActivity.class);
        assertTrue(Screen.texts(award).contains("李明同学:"));
        ((EditText) award.findViewById(R.id.et_comment_content)).setText("本周作业全部按时完成");
        award.findViewById(R.id.btn_confirm).performClick();
        Screen.await(() -> Screen.texts(award).contains("奖励已发送"));
        assertTrue(Screen.texts(award).contains("奖励已发送"));
        JsonObject sent = server.requests("exercise.thomework.submitstudentcertificate").get(0);
        // student_id_list is JSON text of the picked ids, and "[2001]" means exactly one student
        // was sent.
        assertEquals("[2001]", sent.get("student_id_list").getAsString());
        // 801 is the statistics id of 第46周, the same id the push in the second test carries. It is
        // not 1046, which the padding loop would give, so the opened week is the fixture's own
        // row.
        assertEquals("801", sent.get("class_statistics_id").getAsString());
        assertEquals("本周作业全部按时完成", sent.get("comment").getAsString());
    }

    @Test
    public void pushOpensTheStatisticsAndAnAwardToNobodyIsRefused() throws Exception {
        // Opens the detail screen straight from a type-3 push whose payload names the week's id,
        // class and name, without going through the tabs.
        ReportStatisticsDetailActivity detail = Screen.open(ReportStatisticsDetailActivity.class, ReportPushJumpTest.openPush(3,
                "{\"id\": 801, \"type\": 1, \"class_id\": 1, \"class_name\": \"一年级1班\", \"name\": \"第46周\"}"));
        Screen.await(() -> Screen.texts(detail).contains("86"));
        detail.findViewById(R.id.fl_finish_num).performClick();
        Screen.idle();
        ReportFilterAwardActivity filter = Screen.next(detail, ReportFilterAwardActivity.class);
        filter.findViewById(R.id.tv_write_award).performClick();
        Screen.idle();
        assertEquals("请您至少选择一位同学", ShadowToast.getTextOfLatestToast());
        // No activity was started from the filter, so the refusal happens before any navigation.
        assertTrue(shadowOf(filter).getNextStartedActivity() == null);
    }
}
