/*
 * Signs in with a second account and checks that the class page, the homework report list and the
 * weekly statistics each show only the second class's data. Each test uses the BackendServer that
 * Screen.signedIn starts for that account's phone and password, and stops it afterwards. The
 * assertions read both the rendered texts and the request parameters the server recorded, so a
 * screen that looks right but asked for the wrong class still fails. Each tap is followed by
 * Screen.idle or Screen.await so that started screens, dialogs and loads settle before the next
 * step.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.homework.HomeworkReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A teacher of two classes opens the second class's page, which shows its own students and none of the first's, and adds its own groups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SecondClassTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("second-class", "13800000010", "secret010");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void secondClassPageShowsItsOwnStudents() throws Exception {
        ClassManagerNewActivity page = Screen.fromHome(R.id.home_classmate, ClassManagerNewActivity.class);
        ViewPager pager = page.findViewById(R.id.vp_content);
        // The pager is filled only after the class list arrives; waiting for two pages makes sure
        // the tab at index 1 exists before it is tapped.
        Screen.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        ((TabLayout) page.findViewById(R.id.tl_class_name)).getTabAt(1).getCustomView().performClick();
        Screen.idle();
        View second = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        Screen.await(() -> Screen.textsOf(second).contains("吴小松"));

        // The server records each request's parameters, so this checks that the students were
        // asked for with the second class's id, not just that some students were shown.
        assertTrue(server.requests("ketangbao.student.getclassgroupstudentnew").stream().anyMatch(p -> "182".equals(p.get("class_id").getAsString())));
        assertTrue(Screen.textsOf(second).containsAll(Arrays.asList("星火组", "周青青", "吴小松")));
        // None of the first class's students may appear, which catches a page that still shows the
        // first tab's data.
        assertTrue(Collections.disjoint(Screen.textsOf(second), Arrays.asList("张小明", "李小红", "王小刚")));

        // A group added on this page is this class's group.
        second.findViewById(R.id.tv_add_group).performClick();
        Screen.await(() -> Screen.inDialog(R.id.et_name) != null);
        ((EditText) Screen.inDialog(R.id.et_name)).setText("兴趣组");
        Screen.inDialog(R.id.tv_confirm).performClick();
        Screen.await(() -> Screen.textsOf(second).contains("兴趣组"));
        assertTrue(Screen.textsOf(second).containsAll(Arrays.asList("星火组", "兴趣组")));

        // Its join requests are this class's: the first class's pending request is not among them.
        second.findViewById(R.id.ll_classmanager).performClick();
        Screen.idle();
        ClassManagerSettingActivity settings = Screen.next(page, ClassManagerSettingActivity.class);
        settings.findViewById(R.id.rl_applicationReview).performClick();
        Screen.idle();
        JoinClassAuditActivity audit = Screen.next(settings, JoinClassAuditActivity.class);
        Screen.await(() -> !server.requests("group.sharejoinclassapproval.getjoinclassapprovallist").isEmpty());
        // The list request having been sent does not mean its answer is shown; fifty rounds of
        // idling and 10 ms sleeps let the list render, otherwise the absence check below could
        // pass too early.
        for (int i = 0; i < 50; i++) {
            Screen.idle();
            Thread.sleep(10);
        }
        assertFalse(Screen.texts(audit).contains("赵小强"));
    }

    @Test
    public void secondClassReportListShowsItsOwnHomework() throws Exception {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).view.performClick();
        // Position 1 of the left class list has a view holder only once the list has loaded, which
        // the awaited class name shows.
        Screen.await(() -> Screen.texts(main).contains("四年级青松班"));
        ((RecyclerView) main.findViewById(R.id.rv_left_class)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.await(() -> Screen.texts(main).contains("作业留言：背诵第一段"));
        assertFalse(Screen.texts(main).contains("作业留言：读三遍再配音"));

        // Its 已截止 filter lists only ended homework, and 504 is still in progress.
        main.findViewById(R.id.tv_total).performClick();
        Screen.idle();
        assertTrue(Screen.textsOf(Screen.inDialog(R.id.tv_ended)).contains("已截止"));
        Screen.inDialog(R.id.tv_ended).performClick();
        Screen.await(() -> Screen.texts(main).contains("暂时没有【已截止】的作业"));
        // The filter must reach the server as homework_status 2; the empty-state text alone could
        // also show if no filtered request had been made.
        assertTrue(server.requests("exercise.thomework.gethomeworklist").stream().anyMatch(p -> "2".equals(p.get("homework_status").getAsString())));
        assertTrue(Screen.texts(main).contains("暂时没有【已截止】的作业"));
    }

    @Test
    public void secondClassWeeklyReportsAreItsOwn() throws Exception {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        Screen.idle();
        main.findViewById(R.id.ll_report).performClick();
        Screen.idle();
        HomeworkReportActivity reports = Screen.next(main, HomeworkReportActivity.class);
        Screen.await(() -> Screen.texts(reports).contains("四年级青松班"));
        ((RecyclerView) reports.findViewById(R.id.rv_left_class)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idle();
        reports.findViewById(R.id.tv_spinner).performClick();
        Screen.idle();
        PopupWindow kinds = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's list is laid out only after the looper runs, so its view holder at position
        // 1 exists only after this idle.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((RecyclerView) kinds.getContentView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();   // 周报
        // Waits for either outcome so that the assertion below decides; waiting only for the empty
        // text would time out quietly if the other class's week were shown.
        Screen.await(() -> Screen.texts(reports).contains("暂无数据") || Screen.texts(reports).contains("第46周"));
        // allMatch covers every statistics request, including those made before the report kind
        // changed, so each must carry the second class's id.
        assertTrue(server.requests("exercise.thomework.getclassstatisticslist").stream().allMatch(p -> "182".equals(p.get("class_id").getAsString())));
        assertFalse(Screen.texts(reports).contains("第46周"));
    }
}
