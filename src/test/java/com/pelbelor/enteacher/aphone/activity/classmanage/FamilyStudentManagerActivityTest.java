/*
 * Robolectric tests of the class's student list, reached from the class page with a server seeded
 * as "students", and of the student editor it opens. A rename is typed and committed, and the test
 * checks the recorded submit request and the list as read again. A delete is confirmed in a
 * dialog, and the student must then leave both the list and the class page. An emptied name must
 * raise a toast and send nothing. The rename test also reads the list's side index by reflection,
 * to check that the index fits within the list's width.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The class page's students, renamed or deleted on the student screen; the lists read again show it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class FamilyStudentManagerActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // A fresh server per test, stopped in stop(), so the submit and remove request lists start
        // empty.
        server = Screen.signedIn("students");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Opens the editor through the title view inside the row that shows the name; ClassPage.row
     * fails the test when no row shows it.
     */
    private EditFamilyMemberActivity openStudent(FamilyStudentManagerActivity list, String name) {
        ClassPage.row(list, R.id.fastRecyclerView, name).findViewById(R.id.rl_family_title).performClick();
        Screen.idle();
        return Screen.next(list, EditFamilyMemberActivity.class);
    }

    @Test
    public void renamedStudentReachesTheServerAndShowsInTheListReadAgain() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        page.findViewById(R.id.rl_classmanager_student).performClick();
        Screen.idle();
        final FamilyStudentManagerActivity list;
        // Any server code that synchronizes on this same object must wait until the block ends, so
        // the list is created and started before the server can answer.
        synchronized (ReflectionHelpers.getField(server, "data")) { // the stand-in answers after the list's first layout, as on a phone
            list = Screen.next(page, FamilyStudentManagerActivity.class);
        }
        // The wait runs outside the lock, so the server can now answer.
        Screen.await(() -> Screen.texts(list).contains("张小明"));
        View students = list.findViewById(R.id.fastRecyclerView);
        // The scroller, its section bounds and the bar width are private fields read by
        // reflection, so renaming them breaks this test even if the app still works.
        Object index = ReflectionHelpers.getField(students, "mScroller");
        RectF bar = ReflectionHelpers.getField(index, "sectionBounds");
        // The bar's left edge plus its width must not exceed the list's width; for example a bar
        // at 690 px that is 30 px wide just fits a 720 px list.
        assertTrue("the A-Z index ends past the list's edge", bar.left + (float) ReflectionHelpers.getField(index, "barWidthPx") <= students.getWidth());
        EditFamilyMemberActivity edit = openStudent(list, "张小明");
        assertEquals("张小明", ((EditText) edit.findViewById(R.id.et_edit_familymember_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_edit_familymember_name)).setText("张明明");
        edit.findViewById(R.id.tv_edit_familymember_commit).performClick();
        Screen.await(() -> Screen.texts(list).contains("张明明"));

        JsonObject sent = server.requests("ketangbao.student.submitfamilygroupinfo").get(0);
        // 11 is the gid of the renamed student in the seeded data, so the edit is sent for that
        // student rather than as a new one.
        assertEquals("11", sent.get("gid").getAsString());
        assertEquals("张明明", sent.get("student_name").getAsString());
        assertTrue(edit.isFinishing());
        assertTrue(Screen.texts(list).contains("张明明"));
        // The old name is gone, so the list was replaced with fresh data rather than having the
        // new name appended.
        assertFalse(Screen.texts(list).contains("张小明"));
    }

    @Test
    public void deletedStudentLeavesTheListAndTheClassPage() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        FamilyStudentManagerActivity list = ClassPage.tap(page, R.id.rl_classmanager_student, FamilyStudentManagerActivity.class, "张小明");
        EditFamilyMemberActivity edit = openStudent(list, "张小明");
        // Remove-all only opens a confirmation dialog; the request is sent after its commit button
        // is clicked.
        edit.findViewById(R.id.tv_edit_familymember_removeall).performClick();
        Screen.idle();
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        Screen.await(edit::isFinishing);

        assertEquals("11", server.requests("ketangbao.student.removeallfamilymember").get(0).get("gid").getAsString());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The wait covers both screens, and the assertions below repeat it so that a timeout still
        // fails with a clear assertion.
        Screen.await(() -> !Screen.texts(list).contains("张小明") && !Screen.texts(page).contains("张小明"));
        assertFalse(Screen.texts(list).contains("张小明"));
        assertFalse(Screen.texts(page).contains("张小明"));
        // The other student stays, so only the deleted student left the list.
        assertTrue(Screen.texts(list).contains("李小红"));
    }

    @Test
    public void emptyNameIsRefusedWithTheAppsMessageAndNothingIsSent() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        FamilyStudentManagerActivity list = ClassPage.tap(page, R.id.rl_classmanager_student, FamilyStudentManagerActivity.class, "李小红");
        EditFamilyMemberActivity edit = openStudent(list, "李小红");
        ((EditText) edit.findViewById(R.id.et_edit_familymember_name)).setText("");
        edit.findViewById(R.id.tv_edit_familymember_commit).performClick();
        Screen.idle();
        assertEquals("请输入学生名称", ShadowToast.getTextOfLatestToast());
        // The editor stays open after the refusal, so the user can still correct the name.
        assertFalse(edit.isFinishing());
        assertTrue(server.requests("ketangbao.student.submitfamilygroupinfo").isEmpty());
    }
}
