/*
 * Signs in on the password tab of LoginFrameActivity, reached through Screen.agreeToLoginHome and
 * the login home, against a local BackendServer. signIn fills in the phone and password, ticks the
 * agreement and taps login, in that order. The first test follows a correct sign-in to
 * MainActivity and checks the visible home fragment and the greeting. It then signs in two more
 * accounts with Screen.signIn and opens MainActivity afresh for each. The second test checks that
 * a wrong password keeps the frame open and the app signed out.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.fragment.MainClassHelperFragment;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher through the privacy terms to the password sign-in, and on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-signin.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Screen.bindPenService(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Launcher -> agreement -> login home -> the password tab of the login frame. */
    private LoginFrameActivity passwordScreen() {
        LoginHomePageActivity home = Screen.agreeToLoginHome();
        home.findViewById(R.id.tv_loginPage_login).performClick();
        return Screen.open(LoginFrameActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Both fields are filled before the tap, so the login reads them from the screen.
     */
    private static void signIn(LoginFrameActivity frame, String phone, String password) {
        ((EditText) frame.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) frame.findViewById(R.id.et_psw)).setText(password);
        frame.findViewById(R.id.fl_login_check).performClick();
        frame.findViewById(R.id.tv_loginPage_login).performClick();
    }

    @Test
    public void rightPasswordLandsOnTheHomeTabWithTheTeachersGreeting() throws Exception {
        LoginFrameActivity frame = passwordScreen();
        signIn(frame, "13800000001", "secret123");
        Screen.await(() -> shadowOf(frame).peekNextStartedActivity() != null);
        MainActivity main = Screen.open(MainActivity.class, shadowOf(frame).getNextStartedActivity());
        assertTrue(OauthApplicationLike.isLoggedIn());
        // The home tab shows as a visible MainClassHelperFragment among the main screen's
        // fragments.
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainClassHelperFragment && f.isVisible()));
        // The greeting comes from data loaded after the screen opens, so the test waits for the
        // text.
        Screen.await(() -> Screen.texts(main).contains("王老师，欢迎回来"));
        assertTrue(Screen.texts(main).contains("王老师，欢迎回来"));
        // Another teacher is greeted by her own name.
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13800000004", "secret456"));
        MainActivity hers = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screen.await(() -> Screen.texts(hers).contains("李老师，欢迎回来"));
        // Checking that the earlier greeting is absent shows the new screen did not keep the
        // previous account's text.
        assertFalse(Screen.texts(hers).contains("王老师，欢迎回来"));
        assertTrue(Screen.texts(hers).contains("李老师，欢迎回来"));
        // So is a teacher of the area data, who had no greeting of her own.
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13800000010", "secret010"));
        MainActivity sun = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screen.await(() -> Screen.texts(sun).contains("孙老师，欢迎回来"));
        assertTrue(Screen.texts(sun).contains("孙老师，欢迎回来"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginFrameActivity frame = passwordScreen();
        signIn(frame, "13800000001", "wrong");
        Screen.await(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        // A refused password starts nothing, leaves the frame open and signed out, and keeps the
        // password field present.
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(frame.isFinishing());
        assertFalse(OauthApplicationLike.isLoggedIn());
        assertNotNull(frame.findViewById(R.id.et_psw));
    }
}
