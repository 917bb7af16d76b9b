/*
 * Follows a co-teacher's row on the class page to his info screen and permission settings. It
 * toggles one permission, then checks that the server received it and that reopened settings show
 * it set. A second test opens the feedback screen from the class page and checks that its call
 * button starts a dial intent for the contact's number. permission finds the checkbox inside the
 * row with a given label.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A co-teacher's permissions, set from his page on the class page, and the class's feedback contact. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TeacherInfoActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("teacher-info");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static CheckBox permission(AuthSettingActivity auth, String name) {
        return ClassPage.row(auth, R.id.recycler_auth, name).findViewById(R.id.cb_authsetting);
    }

    @Test
    public void studentPermissionGivenToTheCoTeacherIsKept() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        ClassPage.row(page, R.id.rcTeachers, "李老师").performClick();
        Screen.idle();
        TeacherInfoActivity info = Screen.next(page, TeacherInfoActivity.class);
        Screen.await(() -> Screen.texts(info).contains("数学"));
        assertTrue(Screen.texts(info).containsAll(Arrays.asList("李老师", "实验小学", "数学")));
        AuthSettingActivity auth = ClassPage.tap(info, R.id.rl_authSetting, AuthSettingActivity.class, "学生管理");
        // Waiting for a permission known to be on shows the settings have loaded, so the check of
        // one that is off is not made too early.
        Screen.await(() -> permission(auth, "班级管理").isChecked());
        assertFalse(permission(auth, "学生管理").isChecked());
        // Tapping the row itself sends the change; there is no separate save step.
        ClassPage.row(auth, R.id.recycler_auth, "学生管理").performClick();
        Screen.await(() -> !server.requests("group.classmanage.submitsetteacherpurview").isEmpty());

        JsonObject sent = server.requests("group.classmanage.submitsetteacherpurview").get(0);
        assertEquals("1004", sent.get("teacher_id").getAsString());
        // Only the tapped permission changes: student_purview becomes 1 while class_role_purview
        // stays 0.
        assertEquals("1", sent.get("student_purview").getAsString());
        assertEquals("0", sent.get("class_role_purview").getAsString());
        // A fresh settings screen is opened, so its checked state must come from the server's
        // record.
        AuthSettingActivity again = ClassPage.tap(info, R.id.rl_authSetting, AuthSettingActivity.class, "学生管理");
        Screen.await(() -> permission(again, "学生管理").isChecked());
        assertTrue(permission(again, "学生管理").isChecked());
        assertFalse(permission(again, "班委管理").isChecked());
    }

    @Test
    public void feedbackShowsTheContactAndDialsHim() throws Exception {
        FeedBackActivity feedback = ClassPage.tap(ClassPage.open(server), R.id.text_other, FeedBackActivity.class, "周老师");
        assertTrue(Screen.texts(feedback).contains("4000001234"));
        feedback.findViewById(R.id.text_call).performClick();
        // ACTION_DIAL only fills in the number and needs no call permission, so the test just
        // inspects the intent.
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());
    }
}
