package com.pelbelor.enteacher.aphone.activity.homework;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 34: custom homework written by the teacher goes to the server as its own question, then as an assignment of it. */
@RunWith(RobolectricTestRunner.class)
public class CustomHomeworkTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-custom");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void writtenHomeworkIsAssignedToThePickedClass() throws Exception {
        ChooseGradeActivity grade = HomeworkSteps.classPage(1);
        HomeworkSteps.pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        CustormHomeWorkActivity custom = Screen.next(grade, CustormHomeWorkActivity.class);
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        Screen.idle();
        // The title starts from the date and subject; the content must be written.
        assertEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.et_custormhomework_title)).setText("观察月亮");
        ((EditText) custom.findViewById(R.id.et_custormhomework_content)).setText("连续三晚观察月亮，画下它的形状。");
        custom.findViewById(R.id.tv_custormhomework_submit).performClick();
        ConfirmAssignActivity confirm = Screen.next(custom, ConfirmAssignActivity.class);
        Screen.await(() -> Screen.texts(confirm).contains("20个园丁币"));
        confirm.findViewById(R.id.tv_confirm_assign).performClick();
        HomeworkSteps.settle();
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        HomeworkSteps.started(confirm, AssignSuccessActivity.class);
        JsonObject question = server.requests("exercise.thomework.submitcustomizecoursequestion").get(0);
        assertEquals("观察月亮", question.get("title").getAsString());
        assertEquals("连续三晚观察月亮，画下它的形状。", question.get("process_question_desc").getAsString());
        // The assignment names the question the server created (id 77) as custom homework (kind 101).
        JsonObject sent = server.requests("exercise.thomework.submithomework").get(0);
        assertEquals("101", sent.get("homework_kind").getAsString());
        assertEquals("[1]", sent.get("class_ids").getAsString());
        assertTrue(sent.get("homework_item_list").getAsString().contains("\"module_ids\":[77]"));
    }
}
