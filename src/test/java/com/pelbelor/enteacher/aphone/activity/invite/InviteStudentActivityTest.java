package com.pelbelor.enteacher.aphone.activity.invite;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassManagerNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 31: the class page invites students by WeChat: the share is logged on the stand-in and shared with the class's link. */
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
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.home_classmate).performClick();
        Screen.idle();
        ClassManagerNewActivity page = Screen.next(main, ClassManagerNewActivity.class);
        Screen.await(() -> Screen.texts(page).contains("班号: 100001"));
        page.findViewById(R.id.tv_invite_student).performClick();
        Screen.idle();
        InviteStudentActivity invite = Screen.next(page, InviteStudentActivity.class);
        invite.findViewById(R.id.tv_invite_wechat).performClick();
        Screen.await(() -> Screen.inDialog(R.id.tv_invite_confirm) != null);
        assertEquals("52", server.requests("config.common.getshareconfig").get(0).get("type").getAsString());
        Screen.inDialog(R.id.tv_invite_confirm).performClick();
        Screen.await(invite::isFinishing);

        JsonObject logged = server.requests("group.sharejoinclasslog.addsharejoinclasslog").get(0);
        assertEquals("1", logged.get("class_id").getAsString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
    }
}
