/*
 * Opens the batch student screen through the class settings with openBatch, then either removes a
 * whole group or tries to remove with nothing chosen. The first test checks the removal request
 * the server recorded. It also checks that the class page, still open underneath, reloads without
 * the removed students.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Batch removal of students, from the class page's settings; the class page read again lacks them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class StudentsBatchManageActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("batch");
    }

    @After
    public void stop() {
        server.stop();
    }

    private StudentsBatchManageActivity openBatch(ClassManagerNewActivity page) throws InterruptedException {
        ClassManagerSettingActivity settings = ClassPage.tap(page, R.id.ll_classmanager, ClassManagerSettingActivity.class, "一年级1班");
        return ClassPage.tap(settings, R.id.rl_managerStudent, StudentsBatchManageActivity.class, "李小红");
    }

    @Test
    public void removedGroupLeavesTheClassPage() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        StudentsBatchManageActivity batch = openBatch(page);
        // Checking the group row selects both of its students, which is why the request below
        // names two ids and two names, in the same order.
        ClassPage.row(batch, R.id.recyclerView, "第一组").findViewById(R.id.iv_check).performClick();
        batch.findViewById(R.id.tv_remove_stu).performClick();
        Screen.idle();
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        // The batch screen finishes only after the confirm dialog is accepted and the removal is
        // done.
        Screen.await(batch::isFinishing);

        JsonObject sent = server.requests("ketangbao.student.removestudent").get(0);
        assertEquals("11,12", sent.get("family_ids").getAsString());
        assertEquals("张小明,李小红", sent.get("student_real_names").getAsString());
        // Waiting for one removed name to vanish shows the page has reloaded, so the other two
        // checks read the new list.
        Screen.await(() -> !Screen.texts(page).contains("李小红"));
        assertFalse(Screen.texts(page).contains("张小明"));
        assertTrue(Screen.texts(page).contains("王小刚"));
    }

    @Test
    public void removingWithNoStudentChosenIsRefused() throws Exception {
        StudentsBatchManageActivity batch = openBatch(ClassPage.open(server));
        batch.findViewById(R.id.tv_remove_stu).performClick();
        Screen.idle();
        // With nothing chosen, the screen answers with a toast instead of the confirm dialog, and
        // no request reaches the server.
        assertEquals("请至少选择一个学生", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("ketangbao.student.removestudent").isEmpty());
    }
}
