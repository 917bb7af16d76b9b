/*
 * Robolectric tests drive the main screen into the class pages against a BackendServer that is
 * started and signed in for each test, and they count the requests it records by operation name.
 * The first test clicks the home class entry and waits until the class page has requested the
 * class and shows its name. It then idles the looper further, so that a late second request would
 * also be counted, and checks the request count, the groups list and the spacing of the entry
 * views at 360 dp. The other tests open the page from another account, and walk from the calendar
 * tab to the exit-class confirmation.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home page's class entry opens the class page, which shows the teacher's class from the server once. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagerNewActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server seeded by the "classpage" setup name, and stop() ends it,
        // so the counts read by calls never carry over from one test to the next.
        server = Screen.signedIn("classpage");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Number of requests the server recorded under one operation name; after a single class load
     * this is 1.
     */
    private long calls(String op) {
        return server.requests(op).size();
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void homeClassEntryShowsTheTeachersClassOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.home_classmate).performClick();
        Screen.idle();
        ClassManagerNewActivity page = Screen.next(main, ClassManagerNewActivity.class);
        // The wait needs both conditions, because the class name can only appear once the class
        // request has been answered and handled.
        Screen.await(() -> calls("group.classmanage.getclassbyuid") > 0 && Screen.texts(page).contains("一年级1班"));
        // Fifty rounds of 100 ms of main-looper time plus a 10 ms real sleep give about 5 s of
        // simulated time, so a delayed or repeated class load can still fire before the count is
        // checked.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(Screen.texts(page).contains("一年级1班"));
        // Exactly one: a second fetch of the class would make this 2 and fail.
        assertEquals(1, calls("group.classmanage.getclassbyuid"));
        View groups = page.findViewById(R.id.expand_list_view);                // the class's groups show under its head
        assertTrue(groups.getHeight() > 0 && Screen.textsOf(groups).contains("第一组"));
        assertTrue(Collections.disjoint(Screen.texts(page), Arrays.asList("transfer class", "fastinvite", "cancel"))); // no placeholder words
        // The entries are the children of the invite view's parent. Each right edge must lie
        // strictly left of the next child's left edge, so touching or overlapping entries fail;
        // with 4 children the loop checks 3 pairs.
        ViewGroup entries = (ViewGroup) page.findViewById(R.id.tv_invite_student).getParent();  // 邀请学生 … 反馈 stand apart at 360 dp
        for (int i = 1; i < entries.getChildCount(); i++) {
            assertTrue(entries.getChildAt(i - 1).getRight() < entries.getChildAt(i).getLeft());
        }
    }

    /** Another teacher of the class (the maths teacher) sees it too, loaded once: the class names her among its teachers. */
    @Test
    public void anotherTeacherOfTheClassSeesItOnce() throws Exception {
        // A second account of the same class signs in before the page opens; a false return from
        // signIn fails the test here, not later.
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13800000006", "secret123"));
        ClassPage.open(server);
        assertEquals(1, calls("group.classmanage.getclassbyuid"));
    }

    /** The calendar tab's class entry opens the class tabs; "⋯" then exit class asks first, naming the class. */
    @Test
    public void calendarClassEntryAsksBeforeExitingTheClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(1).view.performClick();
        Screen.idle();
        // The class entry is looked up only after tab index 1 has been clicked and the looper
        // idled.
        main.findViewById(R.id.ll_class).performClick();
        ClassManageActivity page = Screen.next(main, ClassManageActivity.class);
        Screen.await(() -> Screen.texts(page).contains("一年级1班"));
        page.findViewById(R.id.am_right_tv).performClick();
        Screen.idle();
        // The options dialog is found through its cancel view, and the texts of its whole root
        // view must include both the exit label and the cancel label.
        assertTrue(Screen.textsOf(Screen.inDialog(R.id.tv_cancel).getRootView()).containsAll(Arrays.asList("退出班级", "取消")));
        Screen.inDialog(R.id.tv_exit_class).performClick();
        Screen.idle();
        // A tap on exit leaves a newer dialog showing, and the question that names the class is
        // read from the page's texts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screen.texts(page).contains("您确认要退出一年级1班吗？"));
    }
}
