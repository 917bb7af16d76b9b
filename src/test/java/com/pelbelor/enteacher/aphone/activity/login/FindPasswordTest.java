/*
 * Drives the forgotten-password flow against a local BackendServer. findPasswordScreen walks from
 * the launcher intent through two agreement dialogs and the login home to the password tab of
 * LoginFrameActivity, types a phone and opens LoginFindPwdActivity. The frame is kept in a field
 * so that the first test can come back to it after the reset and sign in there. sent returns the
 * params of the latest journal entry for an op, or null if there is none, so a test can check both
 * what was sent and that a request never went out.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import zhl.common.utils.EncryptUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password tab's "forgot password" -> SMS code from the stand-in -> a new password reaches it and signs in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    private BackendServer server;
    /**
     * Set by findPasswordScreen and read later by the test; it is null until that helper has run.
     */
    private LoginFrameActivity frame;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-findpwd.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Launcher -> agreement -> login home -> password tab, the phone typed, then "forgot password". */
    private LoginFindPwdActivity findPasswordScreen(String phone) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Resolving the package's launch intent opens GuideActivity as the launcher would; with no
        // agreement stored yet, the dialogs appear.
        GuideActivity guide = Screen.open(GuideActivity.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        Screen.inDialog(R.id.tv_agree).performClick();
        // Idling between the two dialog taps lets the first click finish before the second dialog
        // is looked up.
        Screen.idle();
        Screen.inDialog(R.id.tv_ok).performClick();
        Screen.idle();
        LoginHomePageActivity home = Screen.open(LoginHomePageActivity.class, shadowOf(guide).getNextStartedActivity());
        home.findViewById(R.id.tv_loginPage_login).performClick();
        frame = Screen.open(LoginFrameActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) frame.findViewById(R.id.et_phone)).setText(phone);
        frame.findViewById(R.id.tv_loginpwd_forgetpwd).performClick();
        return Screen.open(LoginFindPwdActivity.class, shadowOf(frame).getNextStartedActivity());
    }

    private JsonObject sent(String op) {
        // reduce((a, b) -> b) keeps the last match, so a repeated op reports its latest params;
        // orElse(null) gives null when no entry matched.
        return server.journal().stream().filter(e -> op.equals(e.get("op").getAsString()))
                .reduce((a, b) -> b).map(e -> e.getAsJsonObject("params")).orElse(null);
    }

    @Test
    public void codeFromTheStandInLeadsToANewPasswordThatReachesIt() throws Exception {
        LoginFindPwdActivity first = findPasswordScreen("13800000002");
        assertEquals("13800000002", ((EditText) first.findViewById(R.id.et_phone)).getText().toString());
        first.findViewById(R.id.tv_findPwd_sendCode).performClick();
        // The success toast appears only after the server answers, so the test waits for it before
        // reading the journal.
        Screen.await(() -> ShadowToast.showedToast("验证码发送成功"));
        assertEquals("13800000002", sent("message.security.applyregist").get("phone").getAsString());

        ((EditText) first.findViewById(R.id.et_login_code)).setText("2468");
        assertTrue(first.findViewById(R.id.tv_loginPage_login).isEnabled());
        first.findViewById(R.id.tv_loginPage_login).performClick();
        Screen.await(() -> shadowOf(first).peekNextStartedActivity() != null);
        LoginFindPwdSecondActivity second = Screen.open(LoginFindPwdSecondActivity.class, shadowOf(first).getNextStartedActivity());

        ((EditText) second.findViewById(R.id.et_phone)).setText("newpass99");
        second.findViewById(R.id.tv_loginPage_login).performClick();
        Screen.await(() -> second.isFinishing());
        assertTrue(ShadowToast.showedToast("密码设置成功，请使用新密码登录"));
        JsonObject reset = sent("message.security.updateforgetpassword");
        // The reset carries user_id 1002, the code typed on the first screen, and the new password
        // as EncryptUtils.encode produces it rather than the plain text.
        assertEquals("1002", reset.get("user_id").getAsString());
        assertEquals("2468", reset.get("code").getAsString());
        assertEquals(EncryptUtils.encode("newpass99"), reset.get("new_password").getAsString());

        // Back on the password tab: the old password is refused, the new one signs in.
        ((EditText) frame.findViewById(R.id.et_psw)).setText("oldpass88");
        // Ticks the agreement box; the idle after it keeps this tap and the login tap from landing
        // in the same frame.
        frame.findViewById(R.id.fl_login_check).performClick();
        Screen.idle();
        frame.findViewById(R.id.tv_loginPage_login).performClick();
        Screen.await(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        ((EditText) frame.findViewById(R.id.et_psw)).setText("newpass99");
        frame.findViewById(R.id.tv_loginPage_login).performClick();
        Screen.await(() -> shadowOf(frame).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCodeAndWrongCodeShowTheMessagesAndStay() throws Exception {
        LoginFindPwdActivity first = findPasswordScreen("13800000002");
        // With the code empty the check is local, so the toast is read at once without waiting.
        first.findViewById(R.id.tv_loginPage_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) first.findViewById(R.id.et_login_code)).setText("1111");
        first.findViewById(R.id.tv_loginPage_login).performClick();
        Screen.await(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // A wrong code leaves the first screen in place: nothing is started and no reset request
        // reaches the journal.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertNull(sent("message.security.updateforgetpassword"));
    }
}
