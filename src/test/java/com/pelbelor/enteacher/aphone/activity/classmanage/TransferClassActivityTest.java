/*
 * Goes from the class settings to the transfer screen, picks a teacher and confirms in the dialog.
 * It then checks the request's class and teacher ids and the success text. The teacher list is
 * checked to have been requested with the school id of the signed-in account.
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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The class settings hand the class to a teacher of the same school; the request reaches the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class TransferClassActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("transfer");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void transferToASchoolTeacherIsSentAndAwaitsTheirAnswer() throws Exception {
        ClassManagerSettingActivity settings = ClassPage.tap(ClassPage.open(server), R.id.ll_classmanager, ClassManagerSettingActivity.class, "一年级1班");
        TransferClassActivity transfer = ClassPage.tap(settings, R.id.rl_giveClass, TransferClassActivity.class, "赵老师");
        assertEquals("7", server.requests("group.classmanage.getteacherlist").get(0).get("school_id").getAsString());
        ClassPage.row(transfer, R.id.rv_teacher_transfer, "赵老师").findViewById(R.id.tv_transfer_teacher).performClick();
        Screen.idle();
        // The confirm dialog names both the class and the chosen teacher before anything is sent.
        assertTrue(Screen.texts(transfer).contains("您确认要一年级1班转让给赵老师吗？"));
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        // The success text appears only after the server answers, so it is awaited rather than
        // checked at once.
        Screen.await(() -> Screen.texts(transfer).contains("转让请求发送成功，请等待赵老师老师的接收。"));

        JsonObject sent = server.requests("group.classmanage.transferclass").get(0);
        assertEquals("1", sent.get("class_id").getAsString());
        assertEquals("1005", sent.get("teacher_id").getAsString());
        assertTrue(Screen.texts(transfer).contains("转让请求发送成功，请等待赵老师老师的接收。"));
    }
}
