/*
 * Robolectric tests that drive the homework-assigning screens against a backend started for each
 * test in the signed-in state and stopped after it. Each test moves from screen to screen with
 * Screen.next and HomeworkSteps, taps views and dialog buttons, and then checks the toasts,
 * on-screen texts and the requests the server recorded under each method name. One test follows
 * the full path from picking content to the success page and back to the home tab's report list.
 * The others cover a refusal when no student is picked, saving a textbook volume, and the
 * textbook-edition dialog.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import backend.BackendServer;

import static com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps.started;
import static com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Assigning English homework from the homework tab, with the class, students, content and deadline picked on screen. */
@RunWith(RobolectricTestRunner.class)
public class AssignHomeworkTest {
    /**
     * Holds the backend that start() creates and stop() ends, and whose recorded requests the
     * assertions read.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Screen.signedIn is given the scenario name and returns the backend that this test's
        // screens talk to.
        server = Screen.signedIn("homework-assign");
    }

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed, so that no backend outlives its
        // test.
        server.stop();
    }

    @Test
    public void pickedClassContentAndDeadlineReachTheServer() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.contentPage();
        assertEquals("人教PEP·一年级上册", ((TextView) category.findViewById(R.id.toolbar_title)).getText().toString());
        View page = category.getWindow().getDecorView();
        // Lays out the whole window by hand at exactly 480×800 px, so the assertion that follows
        // can check that the pager gets a real, non-zero height.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        assertTrue(category.findViewById(R.id.viewPager).getHeight() > 0);
        // Selects the first content row through its select button, after which the page summary
        // shows that one category is picked.
        tap(category, R.id.rv_content, 0, R.id.tv_select);
        assertTrue(Screen.texts(category).contains("课文跟读等1类"));
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(category, HomeworkPreviewActivity.class);
        HomeworkSteps.settle();
        preview.findViewById(R.id.tv_assignment).performClick();
        ConfirmAssignActivity confirm = Screen.next(preview, ConfirmAssignActivity.class);
        // Waits for the reward text before reading the page, so that the class and time checks run
        // only after the confirm page has filled in.
        Screen.await(() -> Screen.texts(confirm).contains("20个园丁币"));
        assertTrue(Screen.texts(confirm).contains("一年级1班"));
        assertTrue(Screen.texts(confirm).contains("本次作业预计学生可在1分钟内可完成"));   // one 60-second item
        // Opens the deadline picker, and the dialog's next-day button then sets the end time that
        // end_time is compared with below.
        confirm.findViewById(R.id.tv_end_time).performClick();
        HomeworkSteps.settle();
        Screen.inDialog(R.id.time_next_day).performClick();
        ((EditText) confirm.findViewById(R.id.et_leave_msg)).setText("读两遍课文");
        confirm.findViewById(R.id.tv_confirm_assign).performClick();
        HomeworkSteps.settle();
        // Assigning takes two taps: the confirm button, then the commit button in the dialog it
        // raises.
        Screen.inDialog(R.id.tv_dialog_commit).performClick();

        AssignSuccessActivity done = started(confirm, AssignSuccessActivity.class);
        assertTrue(Screen.texts(done).contains("作业布置成功"));
        // The success dialog's picture can be seen, not a 12 dp speck.
        assertTrue(((ImageView) Screen.inDialog(R.id.iv_dialogitem_classmanager)).getDrawable().getIntrinsicHeight() / done.getResources().getDisplayMetrics().density >= 48);
        // Each field of the request is a string that holds JSON, so the checks read it with
        // getAsString and search it with contains.
        JsonObject sent = server.requests("exercise.thomework.submithomework").get(0);
        assertEquals("[1]", sent.get("class_ids").getAsString());
        assertTrue(sent.get("homework_item_list").getAsString().contains("\"catalog_ids\":[101]"));
        assertTrue(sent.get("students").getAsString().contains("\"family_id\":12"));
        // The expected deadline is tomorrow at 22:00:00 local time, in whole seconds. The
        // milliseconds are left as they are but are dropped by the integer division: 10:15:30.250
        // on the 5th gives 22:00:00.250 on the 6th, which becomes the same second as the server's
        // value.
        Calendar deadline = Calendar.getInstance();
        deadline.add(Calendar.DAY_OF_MONTH, 1);
        deadline.set(Calendar.HOUR_OF_DAY, 22);
        deadline.set(Calendar.MINUTE, 0);
        deadline.set(Calendar.SECOND, 0);
        assertEquals(deadline.getTimeInMillis() / 1000, sent.get("end_time").getAsLong());
        // Back home, the homework tab's report list of the class shows the new homework.
        done.findViewById(R.id.tv_back_home).performClick();
        MainActivity home = Screen.next(done, MainActivity.class);
        ((TabLayout) home.findViewById(R.id.tl_main)).getTabAt(2).view.performClick();
        // Waits until the class report list has loaded before looking for the new homework in it.
        Screen.await(() -> Screen.texts(home).contains("1人完成"));
        RecyclerView homework = home.findViewById(R.id.rv_right_class_detail);
        homework.scrollToPosition(homework.getAdapter().getItemCount() - 1);   // the new homework is listed last
        // Lets the list bind the row it scrolled to, so that the row's message text exists to be
        // read.
        Screen.idle();
        assertTrue(Screen.texts(home).contains("作业留言：读两遍课文"));
        // The failure message is the full list of texts, so a row that prints null shows up in the
        // report.
        assertFalse(Screen.texts(home).toString(), Screen.texts(home).toString().contains("null"));   // its times are written out
    }

    @Test
    public void noStudentPickedKeepsTheClassPage() throws Exception {
        ChooseGradeActivity grade = HomeworkSteps.classPage(0);
        // The filter gives homework only to students without a number; every student of the class has one.
        grade.getRightTextView().performClick();
        ChooseHomeworkSettingActivity filter = Screen.next(grade, ChooseHomeworkSettingActivity.class);
        tap(filter, R.id.recyclerview_choosehomeworksetting, 2, 0);
        filter.findViewById(R.id.btn_homworksetting_save).performClick();
        Screen.idle();
        HomeworkSteps.pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        Screen.idle();
        // Blocked at the class page: a toast says the student count can't be 0, no screen starts
        // and no homework is submitted.
        assertEquals("布置学生人数不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(grade).getNextStartedActivity());
        assertTrue(server.requests("exercise.thomework.submithomework").isEmpty());
    }

    @Test
    public void winterHomeworkTextbookWithOneVolumeIsSaved() throws Exception {
        // Opens the home screen directly, because the winter homework flow starts from it through
        // startHanjiaGrade.
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeworkChooseTypeActivity.startHanjiaGrade(main);
        ChooseGradeActivity grade = Screen.next(main, ChooseGradeActivity.class);
        HomeworkSteps.pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        HomeworkCategoryActivity category = Screen.next(grade, HomeworkCategoryActivity.class);
        // Waits until the category screen's private textbook dialog exists, because tapping the
        // title before then would leave no dialog to confirm.
        Screen.await(() -> ReflectionHelpers.getField(category, "teachBookDialog") != null);
        category.findViewById(R.id.toolbar_title).performClick();
        Screen.idle();
        Screen.inDialog(R.id.tv_confirm).performClick();
        Screen.idle();
        // With only one volume, confirming saves volume 1 for the teacher's edition choice.
        assertEquals("1", server.requests("resource.book.saveteachereditionchoose").get(0).get("volume").getAsString());
    }

    @Test
    public void textbookDialogListsThePickedSubjectsEditionsAndWantsOne() throws Exception {
        ChooseGradeActivity grade = HomeworkSteps.classPage(0);
        // Waits for the grade page's private edition list, so that the subject dialog has editions
        // to show.
        Screen.await(() -> ReflectionHelpers.getField(grade, "subjectTextBookEditions") != null);
        grade.findViewById(R.id.btn_change_subject).performClick();
        Screen.idle();
        assertTrue(Screen.texts(grade).containsAll(java.util.Arrays.asList("人教PEP", "外研版")));
        Screen.inDialog(R.id.tv_subject_math).performClick();
        RecyclerView books = (RecyclerView) Screen.inDialog(R.id.rv_book_detail);
        assertEquals(1, books.getAdapter().getItemCount());
        Screen.inDialog(R.id.tv_confirm).performClick();
        // Confirming before any book is picked only shows a toast asking for an edition.
        assertEquals("请选择教材版本", ShadowToast.getTextOfLatestToast());
        View sheet = books.getRootView();
        // Lays out the dialog at a fixed width of 480 px and a height of at most 800 px, so the
        // book list creates the child view that getChildAt(0) clicks.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 480, sheet.getMeasuredHeight());
        books.getChildAt(0).performClick();
        Screen.inDialog(R.id.tv_confirm).performClick();
        Screen.idle();
        assertFalse(Screen.texts(grade).contains("人教版数学"));
    }
}
