/*
 * Opens the class page, taps its invite entry and follows the WeChat invite through the confirm
 * dialog until the invite screen finishes, checking the share-config and share-log requests the
 * BackendServer recorded. The h3000dp qualifier makes every test here run on a 3000dp-tall screen.
 */
package com.pelbelor.enteacher.aphone.activity.invite;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The class page invites students by WeChat: the share is logged on the stand-in and the share stand-in reports it shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class InviteStudentActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("invite");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void wechatInviteIsLoggedAndShared() throws Exception {
        InviteStudentActivity invite = ClassPage.tap(ClassPage.open(server), R.id.tv_invite_student, InviteStudentActivity.class, "微信邀请");
        invite.findViewById(R.id.tv_invite_wechat).performClick();
        Screen.await(() -> Screen.inDialog(R.id.tv_invite_confirm) != null);
        // The dialog is only there after the share config was fetched, so the first config request
        // can be checked here. Its type is 52 for this invite.
        assertEquals("52", server.requests("config.common.getshareconfig").get(0).get("type").getAsString());
        Screen.inDialog(R.id.tv_invite_confirm).performClick();
        // The screen finishes only after the confirm, so the log and toast checks below run once
        // the share has completed.
        Screen.await(invite::isFinishing);

        JsonObject logged = server.requests("group.sharejoinclasslog.addsharejoinclasslog").get(0);
        // The share log names the class that the class page was opened for, class 1.
        assertEquals("1", logged.get("class_id").getAsString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
    }
}
