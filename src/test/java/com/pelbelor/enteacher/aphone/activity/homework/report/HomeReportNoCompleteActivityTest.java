/*
 * Follows a homework's results to its unfinished-students screen, urges everyone still unfinished,
 * and checks both the screen's texts and the remind request the BackendServer recorded. The first
 * test reaches the screen through Screen.next. The second builds it with an ActivityController
 * from the intent the results screen started, because a controller can recreate the activity as a
 * configuration change does.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivityTest;
import com.pelbelor.enteacher.aphone.dialog.CheckHomeworkSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results' unfinished entry lists the student who has not finished; urging all reminds only him (not
 * the one who finished), his row shows him reminded and urging all is no longer offered.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeReportNoCompleteActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The counts asserted below assume this data holds two students, one of whom has finished.
        server = Screen.signedIn("unfinished");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void urgingAllRemindsOnlyTheUnfinishedStudent() throws Exception {
        // Reuses the results-opening helper of HomeworkResultActivityTest, bound to this test's
        // server.
        HomeworkResultActivity result = HomeworkResultActivityTest.openResults(server);
        result.findViewById(R.id.ll_report_nocomplete).performClick();
        Screen.idle();
        HomeReportNoCompleteActivity unfinished = Screen.next(result, HomeReportNoCompleteActivity.class);
        assertTrue(Screen.texts(unfinished).containsAll(List.of("总人数：2人   未完成：1人", "张华")));
        // The check that 李明 is absent proves the list leaves out the finished student instead of
        // listing everyone.
        assertFalse(Screen.texts(unfinished).contains("李明"));

        unfinished.findViewById(R.id.tv_urgeAll).performClick();
        Screen.await(() -> Screen.texts(unfinished).contains("成功催促"));
        assertTrue(Screen.texts(unfinished).containsAll(List.of("成功催促", "已催促")));
        // student_ids arrives as the JSON text "[2002]". It holds a single id, so the finished
        // student was left out of the reminder.
        assertEquals("[2002]", server.requests("exercise.thomework.remindstudentfinish").get(0).get("student_ids").getAsString());
        assertFalse(unfinished.findViewById(R.id.tv_urgeAll).isEnabled());
    }

    /** The urge notice showing while the screen turns: Android makes the notice again, with its text. */
    @Test
    public void urgeNoticeSurvivesTheScreenTurning() throws Exception {
        HomeworkResultActivity result = HomeworkResultActivityTest.openResults(server);
        result.findViewById(R.id.ll_report_nocomplete).performClick();
        Screen.idle();
        ActivityController<HomeReportNoCompleteActivity> controller =
                Robolectric.buildActivity(HomeReportNoCompleteActivity.class, shadowOf(result).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.tv_urgeAll).performClick();
        Screen.await(() -> Screen.texts(controller.get()).contains("成功催促"));
        // recreate() destroys the activity and builds a new one, as on rotation. controller.get()
        // then returns the new instance, which is why every later lookup goes through the
        // controller and not through a saved reference.
        controller.recreate();
        Screen.idle();
        // The notice is looked up among the new activity's fragments. findFirst().get() throws if
        // no CheckHomeworkSuccessDialog is there, which fails the test.
        CheckHomeworkSuccessDialog notice = (CheckHomeworkSuccessDialog) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CheckHomeworkSuccessDialog).findFirst().get();
        // Comparing with a one-element list also proves that the notice's view shows no text other
        // than this one.
        assertEquals(List.of("成功催促"), Screen.textsOf(notice.getView()));
    }
}
