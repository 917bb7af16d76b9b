package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dalrilor.bpen.service.BluetoothLEService;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.fragment.MainClassHelperFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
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
        // Binding to the pen service, as Android does for a service in the manifest.
        Intent pen = new Intent(app, BluetoothLEService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(pen, new ComponentName(app, BluetoothLEService.class),
                Robolectric.buildService(BluetoothLEService.class, pen).create().get().onBind(pen));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Screen.idle();
            Thread.sleep(10);
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screen.idle();
        return activity;
    }

    /** Launcher -> agreement -> login home -> the password tab of the login frame. */
    private LoginFrameActivity passwordScreen() {
        Context ctx = RuntimeEnvironment.getApplication();
        GuideActivity guide = open(GuideActivity.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        Screen.inDialog(R.id.tv_agree).performClick();
        Screen.idle();
        Screen.inDialog(R.id.tv_ok).performClick();
        Screen.idle();
        LoginHomePageActivity home = open(LoginHomePageActivity.class, shadowOf(guide).getNextStartedActivity());
        home.findViewById(R.id.tv_loginPage_login).performClick();
        return open(LoginFrameActivity.class, shadowOf(home).getNextStartedActivity());
    }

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
        await(() -> shadowOf(frame).peekNextStartedActivity() != null);
        MainActivity main = open(MainActivity.class, shadowOf(frame).getNextStartedActivity());
        assertTrue(OauthApplicationLike.isLoggedIn());
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainClassHelperFragment && f.isVisible()));
        await(() -> Screen.texts(main).contains("王老师，欢迎回来"));
        assertTrue(Screen.texts(main).contains("王老师，欢迎回来"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginFrameActivity frame = passwordScreen();
        signIn(frame, "13800000001", "wrong");
        await(() -> ShadowToast.showedToast("用户名或密码错误"));
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertNull(shadowOf(frame).getNextStartedActivity());
        assertFalse(frame.isFinishing());
        assertFalse(OauthApplicationLike.isLoggedIn());
        assertNotNull(frame.findViewById(R.id.et_psw));
    }
}
