/*
 * Drives the app from the home screen's third tab through a homework's results to one student's
 * report, then on to either the custom-work screen or the web report, checking each screen's texts
 * and the requests the BackendServer recorded. openAssignment, openRatedReport and openFirstItem
 * must run in that order. Each takes the screen the previous one returned, and the next activity
 * started from it is picked up with Screen.next. start gives each test a fresh server and stop
 * shuts it down, so server.requests holds only that test's calls, and get(0) is the first call of
 * that kind.
 */
package com.pelbelor.enteacher.aphone.activity.homework.report;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkResultActivityTest;
import com.pelbelor.enteacher.aphone.activity.homework.WriteCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The class's custom homework, rated rather than scored, opens its results without an average; the finished
 * student's rated report shows the teacher's comment, and his item opens the work he handed in against the task. A
 * labour-skill homework's item opens the student's web report for that item.
 */
@RunWith(RobolectricTestRunner.class)
public class CustormHomeworkReportActivityTest {
    /**
     * Reassigned in start before every test, so its request log never carries calls over from an
     * earlier test.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Signs in against the server's "custom-homework" data; every expected text and id
        // asserted below depends on that choice.
        server = Screen.signedIn("custom-homework");
    }

    @After
    public void stop() {
        // Being an @After method, this runs even when an assertion fails, so the server is shut
        // down either way.
        server.stop();
    }

    /** The homework tab's assignment at this row, tapped: its results once its students have come. */
    private HomeworkResultActivity openAssignment(int row) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).view.performClick();
        // Rows are only looked up once "1人完成" shows, so the adapter is holding loaded data and not
        // an empty list.
        Screen.await(() -> Screen.texts(main).contains("1人完成"));
        RecyclerView assignments = main.findViewById(R.id.rv_right_class_detail);
        // Scrolling and then idling the main looper for 100 ms lets RecyclerView lay out the row.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the click below would then throw a NullPointerException.
        assignments.scrollToPosition(row);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The click goes to the row's ll_main child, not to the item view itself.
        assignments.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_main).performClick();
        Screen.idle();
        HomeworkResultActivity result = Screen.next(main, HomeworkResultActivity.class);
        // Waiting for "张华" waits out the student list's load, so openRatedReport can find its rows
        // bound.
        Screen.await(() -> Screen.texts(result).contains("张华"));
        return result;
    }

    /** The first student's (李明's) rated report, from the results, with its first item in view. */
    private LaojiStudentReportActivity openRatedReport(HomeworkResultActivity result) {
        RecyclerView students = result.findViewById(R.id.recyclerview_report);
        // The first student, 李明, sits at adapter position 1, not 0.
        students.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idle();
        LaojiStudentReportActivity rated = Screen.next(result, LaojiStudentReportActivity.class);
        RecyclerView items = rated.findViewById(R.id.recyclerView);
        // Same scroll-then-idle step as in openAssignment, so that openFirstItem finds the holder
        // at position 1.
        items.scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return rated;
    }

    /**
     * Clicks the first child of the ll_laiji_studentreport container in the row at position 1.
     * Screen.idle runs the work the click posted, and the caller picks up whatever screen that
     * opens with Screen.next.
     */
    private static void openFirstItem(LaojiStudentReportActivity rated) {
        RecyclerView items = rated.findViewById(R.id.recyclerView);
        ((ViewGroup) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_laiji_studentreport)).getChildAt(0).performClick();
        Screen.idle();
    }

    @Test
    public void customHomeworkOpensTheStudentsRatedWork() throws Exception {
        // The row index selects the homework: row 1 here is the custom one, and the other test
        // uses row 2 for the labour-skill one.
        HomeworkResultActivity result = openAssignment(1);                                                     // 自定义作业
        // homework_id 502 in the first report request shows that the tapped row's homework was
        // opened and not another. getAsString turns a JSON number into its text too, so the
        // comparison holds whichever type the field has.
        assertEquals("502", server.requests("exercise.thomework.gethomeworkreport").get(0).get("homework_id").getAsString());
        assertTrue(Screen.texts(result).contains("自定义作业"));
        assertEquals("-", ((TextView) result.findViewById(R.id.tv_averagescore)).getText().toString());   // rated, not scored

        LaojiStudentReportActivity rated = openRatedReport(result);
        // containsAll passes only if every listed text shows on the report at the same time.
        assertTrue(Screen.texts(rated).containsAll(List.of("李明的作业报告", "已评价", "笔筒做得很结实", "完成态度")));
        openFirstItem(rated);
        CustormHomeworkReportActivity work = Screen.next(rated, CustormHomeworkReportActivity.class);
        // The work screen fills in after its own request, so its texts are read only once the task
        // title has appeared.
        Screen.await(() -> Screen.texts(work).contains("做一个笔筒"));
        assertTrue(Screen.texts(work).containsAll(List.of("做一个笔筒", "用废旧材料做一个笔筒，拍照上传", "我用旧纸盒做了一个笔筒，贴上了彩纸。")));
        // The work request must name both the custom item (601) and the student (2001), so the
        // answer shown belongs to that student for that task.
        JsonObject asked = server.requests("exercise.homeworkreport.gethomeworkcustomizereport").get(0);
        assertEquals("601", asked.get("customize_id").getAsString());
        assertEquals("2001", asked.get("student_id").getAsString());
    }

    @Test
    public void labourHomeworkOpensTheStudentsWebReport() throws Exception {
        // On this homework the report offers "评价作业" instead of "已评价". The rating steps below
        // change exactly that state.
        LaojiStudentReportActivity rated = openRatedReport(openAssignment(2));                                  // 劳技作业
        assertTrue(Screen.texts(rated).containsAll(List.of("李明的作业报告", "评价作业")));                          // not rated yet
        openFirstItem(rated);
        LaojiReportStudentWebActivity web = Screen.next(rated, LaojiReportStudentWebActivity.class);
        assertTrue(Screen.texts(web).contains("李明的作业报告"));
        // The web report receives its address in the "URL" extra. The two contains checks fix the
        // path and the order of the query parameters without fixing the host.
        String page = web.getIntent().getStringExtra("URL");
        assertTrue(page.contains("/views/laborOperation/laborOperation.html?work_type=2&catalog_id=701&homework_id=503"));
        assertTrue(page.contains("&module_id=71&student_id=2001&subject_id=13"));

        // The teacher rates the work on its comment page: a tap on the fifth star of 劳动安全 sends 5.
        rated.findViewById(R.id.tv_evaluation_homework).performClick();
        Screen.idle();
        WriteCommentActivity write = Screen.next(rated, WriteCommentActivity.class);
        Screen.await(() -> Screen.texts(write).contains("李明同学"));
        RatingBar safety = write.findViewById(R.id.rat_five);
        // mSampleWidth is read from the bar by reflection and used as the width of one star. x =
        // left padding + 4.5 stars hits the middle of the fifth star: with a width of 40 px, the
        // touch lands at padding + 180, inside the fifth star's span of 160 to 200.
        int star = ReflectionHelpers.getField(safety, "mSampleWidth");
        float x = safety.getPaddingLeft() + 4.5f * star, y = safety.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point make one complete tap at that
        // position on the bar.
        safety.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        safety.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ((EditText) write.findViewById(R.id.et_comment)).setText("工具摆放整齐，注意了安全");
        write.findViewById(R.id.tv_confirm_send).performClick();
        // The send is asynchronous, so the request log is read only after the comment request has
        // appeared in it.
        Screen.await(() -> !server.requests("exercise.thomework.addnewhomeworkteachercomment").isEmpty());
        // teacher_rating is read as text that must contain "safety":5, so the server receives the
        // star counts as JSON text with the tapped bar's value under safety.
        assertTrue(server.requests("exercise.thomework.addnewhomeworkteachercomment").get(0).get("teacher_rating").getAsString().contains("\"safety\":5"));

        // The report, read again once rated, shows the stars given.
        Screen.await(() -> Screen.texts(rated).contains("已评价"));
        // starLayout and safetyRatingBar are read directly as fields of the activity, so this test
        // depends on them being reachable from this package.
        assertTrue(rated.starLayout.getVisibility() == View.VISIBLE && rated.safetyRatingBar.getRating() == 5);
    }
}
