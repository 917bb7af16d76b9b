/*
 * Drives the SMS-code sign-in under Robolectric against a BackendServer loaded from teacher.json,
 * and checks both the screens and what the app sent. start() must run before any screen opens: it
 * starts the server, points the app at it through the backend.url property, binds the pen service
 * and grants permissions. Each test reaches the code tab through codeScreen(), fills it through
 * sendAndEnter(), and then reads the server's journal through lastCall() and param(). A new server
 * is started for each test and stopped in stop(), so the journal only holds calls from the current
 * test.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher to the code tab of the login frame: send an SMS code, enter it, land on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-smscode.jsonl"), 0);
        // The property is set before any screen opens, because the journal checks later in each
        // test depend on the app's requests reaching this server.
        System.setProperty("backend.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Screen.bindPenService(app);
        // The permissions are granted up front, so no test has to answer a permission request on
        // the way to the login screens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Launcher -> agreement -> login home -> login frame, then the password tab's link to the code tab. */
    private LoginFrameActivity codeScreen() {
        LoginHomePageActivity home = Screen.agreeToLoginHome();
        home.findViewById(R.id.tv_loginPage_login).performClick();
        // Screen.open builds the login frame from the intent the home page started. This only
        // works because the click above started exactly one activity.
        LoginFrameActivity frame = Screen.open(LoginFrameActivity.class, shadowOf(home).getNextStartedActivity());
        frame.getPwdFragment().getView().findViewById(R.id.tv_logincode_pwdlogin).performClick();
        Screen.idle();
        // Fails early if the link on the password tab did not switch the frame to its code tab,
        // since every later lookup uses the code fragment's view.
        assertTrue(frame.getCodeFragment().isVisible());
        return frame;
    }

    /**
     * Scans the whole journal and keeps overwriting found, so it returns the most recent call with
     * this op, not the first. It returns null when no call matches, which the wrong-phone test
     * relies on.
     */
    private JsonObject lastCall(String op) {
        JsonObject found = null;
        for (JsonObject entry : server.journal()) {
            if (op.equals(entry.get("op").getAsString())) found = entry;
        }
        return found;
    }

    private static String param(JsonObject call, String name) {
        // A call with no params object, or without the named key, makes this throw instead of
        // returning null.
        return call.getAsJsonObject("params").get(name).getAsString();
    }

    /** Sends the code to the phone, then signs in with the code the server holds for it. */
    private static void sendAndEnter(View code, String phone, String sms) {
        ((EditText) code.findViewById(R.id.et_phone)).setText(phone);
        // Idles after the send click so the send request is handled before the code is typed in.
        code.findViewById(R.id.tv_sendCode).performClick();
        Screen.idle();
        ((EditText) code.findViewById(R.id.et_login_code)).setText(sms);
        // fl_login_check is clicked last, and the first test then expects the login button to be
        // enabled.
        code.findViewById(R.id.fl_login_check).performClick();
    }

    @Test
    public void rightCodeLandsOnTheMainScreen() throws Exception {
        LoginFrameActivity frame = codeScreen();
        View code = frame.getCodeFragment().getView();
        sendAndEnter(code, "13800000001", "1234");
        // The toast only appears after the send request returns, so the test waits for it instead
        // of checking right away.
        Screen.await(() -> ShadowToast.showedToast("验证码已发送"));
        JsonObject send = lastCall("message.security.applyregist");
        assertEquals("13800000001", param(send, "phone"));
        // The code login sends type "15" with the phone. The bind-phone screen sends "6", so the
        // two flows can be told apart in the journal.
        assertEquals("15", param(send, "type"));
        // After a send, the button is disabled and its text ends with "S" instead of showing the
        // send label.
        assertFalse(code.findViewById(R.id.tv_sendCode).isEnabled());
        assertTrue(((TextView) code.findViewById(R.id.tv_sendCode)).getText().toString().endsWith("S"));

        assertTrue(code.findViewById(R.id.tv_loginPage_login).isEnabled());
        code.findViewById(R.id.tv_loginPage_login).performClick();
        // Login runs through several server calls, so the test waits until the frame starts its
        // next activity before opening it.
        Screen.await(() -> shadowOf(frame).peekNextStartedActivity() != null);
        Screen.open(MainActivity.class, shadowOf(frame).getNextStartedActivity());
        assertTrue(OauthApplicationLike.isLoggedIn());
        JsonObject check = lastCall("message.security.checkverificationcode");
        assertEquals("1234", param(check, "code"));
        JsonObject token = lastCall("information.userinfo.getusertokenbysmscode");
        // The token request carries uid 1001 together with the same code "1234" that was checked
        // the step before.
        assertEquals("1001", param(token, "uid"));
        assertEquals("1234", param(token, "code"));
    }

    @Test
    public void wrongPhoneOrWrongCodeShowsTheMessageAndStays() throws Exception {
        LoginFrameActivity frame = codeScreen();
        View code = frame.getCodeFragment().getView();
        ((EditText) code.findViewById(R.id.et_phone)).setText("23800000001");
        code.findViewById(R.id.tv_sendCode).performClick();
        Screen.idle();
        assertEquals(frame.getString(R.string.phonenum_wrongful_toast), ShadowToast.getTextOfLatestToast());
        assertNull(lastCall("message.security.applyregist"));

        // A valid phone gets its code sent, but "9999" is not the code the server holds for it.
        sendAndEnter(code, "13800000001", "9999");
        code.findViewById(R.id.tv_loginPage_login).performClick();
        Screen.await(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertNotNull(lastCall("message.security.checkverificationcode"));
        // Nothing was started and the app is still logged out, so the user stays on the code tab.
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(OauthApplicationLike.isLoggedIn());
    }
}
