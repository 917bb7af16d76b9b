/*
 * Drives the homework-result screens under Robolectric against a local BackendServer loaded with
 * the "reports" data, signed in before each test and stopped after it. openResults is the shared
 * entry point. It opens the main screen, taps the third tab, waits for the assignment row and taps
 * it, then waits until the results screen shows a student, so each test that calls it starts after
 * the report has arrived. Assertions read the visible texts through Screen.texts and the requests
 * the server recorded under each method name.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.report.HomeReportCompleteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The homework tab lists the class's assignment; a tap opens its results, whose completion numbers and
 * students come from the server, and checking the homework reaches the server. The finished list and each item's
 * score bands place every student by his own results.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkResultActivityTest {
    /**
     * A fresh server for each test: start creates it, stop ends it, and the tests read the
     * requests it recorded by method name.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("reports");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The homework tab, its first assignment tapped: the results screen once its report has come. */
    public static HomeworkResultActivity openResults(BackendServer server) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.tl_main);
        // Index 2 is the third tab; its list fills from the server, which is why the next line
        // waits before any row is touched.
        tabs.getTabAt(2).view.performClick();
        // Tapping before "1人完成" shows would find no view holder at position 0, and the chained
        // call would throw a NullPointerException.
        Screen.await(() -> Screen.texts(main).contains("1人完成"));
        RecyclerView list = main.findViewById(R.id.rv_right_class_detail);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();
        // Screen.idle lets the click's work run before Screen.next takes the activity it started.
        Screen.idle();
        HomeworkResultActivity result = Screen.next(main, HomeworkResultActivity.class);
        // The report loads after the screen opens; returning before a student's name shows would
        // hand callers a screen whose numbers are still empty.
        Screen.await(() -> Screen.texts(result).contains("张华"));
        return result;
    }

    private static String text(HomeworkResultActivity a, int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeworkTabOpensResultsWithTheServersNumbersAndChecksTheHomework() throws Exception {
        HomeworkResultActivity result = openResults(server);
        List<String> texts = Screen.texts(result);
        assertTrue(texts.containsAll(List.of("一年级1班的作业报告", "李明", "张华", "单词抄写（1份），课文朗读（1篇），课文配音（1个），视频学习（1个）")));
        // One finished and one unfinished student add up to the class size of "共2人" checked below.
        assertEquals("1", text(result, R.id.tv_complete_student));
        assertEquals("1", text(result, R.id.tv_uncomplete_student));
        assertEquals("90", text(result, R.id.tv_averagescore));
        assertEquals("共2人", text(result, R.id.tv_class_member_num));

        result.findViewById(R.id.btn_check).performClick();
        Screen.await(() -> Screen.texts(result).contains("作业已检查"));
        assertTrue(Screen.texts(result).contains("作业已检查"));
        // After the check the button stays disabled, so the same homework cannot be sent for
        // checking twice from this screen.
        assertFalse(result.findViewById(R.id.btn_check).isEnabled());
        // get(0) throws if the click never reached the server; 501 is the id of the assignment
        // opened from the list.
        assertEquals("501", server.requests("exercise.thomework.checkhomework").get(0).get("homework_id").getAsString());
    }

    /** The score bands opened without their study analysis say the data is wrong and close. */
    @Test
    public void scoreBandsWithoutTheirAnalysisClose() {
        // A bare Intent with no extras, so the screen has no analysis to show and is already
        // finishing right after Screen.open returns.
        ClassScaleActivity scale = Screen.open(ClassScaleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassScaleActivity.class));
        assertTrue(scale.isFinishing());
        assertEquals("数据错误，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void breakdownsPutEachStudentWhereHisResultsBelong() throws Exception {
        HomeworkResultActivity result = openResults(server);
        result.findViewById(R.id.ll_report_complete).performClick();
        Screen.idle();
        HomeReportCompleteActivity finished = Screen.next(result, HomeReportCompleteActivity.class);
        // The finished list names only the student who completed the work, and its header joins
        // the class size and the finished count.
        assertTrue(Screen.texts(finished).containsAll(List.of("总人数：2人   已完成：1人", "李明")));
        assertFalse(Screen.texts(finished).contains("张华"));

        // The student list on the results screen itself; tv_reportdetial in its first row opens
        // the per-item analysis.
        RecyclerView students = result.findViewById(R.id.recyclerview_report);
        students.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_reportdetial).performClick();   // 统计详情
        Screen.idle();
        HomeworkDetailReportActivity analysis = Screen.next(result, HomeworkDetailReportActivity.class);
        // Advances the main looper's clock by 100 ms so delayed posts in the analysis screen run
        // before its ListView is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ListView items = analysis.findViewById(R.id.lv_analysis);
        // Four rows, one for each item kind in the content summary checked in the first test.
        assertEquals(4, items.getCount());
        assertTrue(Screen.texts(analysis).containsAll(List.of("单词抄写", "Hello, Tom", "Unit 1 Hello", "Hello 动画")));
        // Going to the background keeps the analysis for its restore.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(analysis, new Bundle());
        // The analysis is written to PrefsUtils under ANALYSIS_KEY, not only into the Bundle; it
        // is enough that the stored text names an item.
        assertTrue(PrefsUtils.getString(analysis, HomeworkDetailReportActivity.ANALYSIS_KEY).contains("单词抄写"));
        items.getChildAt(0).findViewById(R.id.cv_analysis).performClick();                                        // 单词抄写
        Screen.idle();
        // Tapping cv_analysis of the first analysis row (单词抄写) opens the score bands of that one
        // item.
        ClassScaleActivity scale = Screen.next(analysis, ClassScaleActivity.class);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // 9500 is 95 points: the excellent band, one student of the two, half the class.
        assertTrue(Screen.texts(scale).containsAll(List.of("95分", "李明", "90~100分", "优秀", "1人", "50%")));
    }

    /** The report's student detail (作业报告) keeps its students when the screen turns, and after Android ended the app in the background. */
    @Test
    public void studentDetailKeepsItsStudentsWhenTheScreenTurns() throws Exception {
        HomeworkResultActivity result = openResults(server);
        result.findViewById(R.id.btn_detail).performClick();
        Screen.idle();
        ActivityController<HomeworkDetailReportActivity> detail =
                Robolectric.buildActivity(HomeworkDetailReportActivity.class, shadowOf(result).getNextStartedActivity()).setup();
        Screen.idle();
        assertTrue(Screen.texts(detail.get()).containsAll(List.of("李明", "张华")));
        // recreate runs a configuration change, as when the screen turns, on the same controller.
        detail.recreate();
        Screen.idle();
        assertTrue(Screen.texts(detail.get()).containsAll(List.of("李明", "张华")));

        Bundle saved = new Bundle();
        // The full teardown order pause, stop, save, destroy fills saved the way Android does
        // before it ends the process.
        detail.pause().stop().saveInstanceState(saved).destroy();
        // The new process starts with the screen's static fields at their first values.
        ReflectionHelpers.setStaticField(HomeworkDetailReportActivity.class, "displayMode", HomeworkDetailReportActivity.MODE_ANALYSIS);
        // Built from the same intent and restored from saved: with the static mode reset, the
        // students can only come back from what the intent and the Bundle hold.
        HomeworkDetailReportActivity again = Robolectric.buildActivity(HomeworkDetailReportActivity.class, detail.getIntent()).setup(saved).get();
        Screen.idle();
        // On failure the message prints every visible text of the restored screen.
        assertTrue(String.valueOf(Screen.texts(again)), Screen.texts(again).containsAll(List.of("李明", "张华")));
    }
}
