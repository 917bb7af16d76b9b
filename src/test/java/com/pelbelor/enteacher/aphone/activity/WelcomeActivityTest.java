/*
 * Robolectric tests of the welcome screen, run against a local backend server that each test
 * starts signed in and then signs out. The register button is followed through the role choice to
 * the register screen, and the sign-in dialog is filled with a phone and password and followed to
 * the main screen. Each step goes through the Screen helpers, which hand over the next started
 * activity or a view in the open dialog. `start` must run before either test, and `stop` ends the
 * server after each one.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.app.Application;
import android.content.Intent;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.math.SelectRolesActivity;
import com.pelbelor.enteacher.aphone.activity.register.RegisterActivity;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen of the older start (nothing opens it now): register through the role choice, or sign in in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private BackendServer server;
    private WelcomeActivity welcome;

    @Before
    public void start() throws Exception {
        // Starts with a signed-in session on the "welcome" backend, so the log-out below has a
        // state to clear.
        server = Screen.signedIn("welcome");
        // Signed out again, as after a log-out: the welcome screen then offers sign-in and registration.
        App.clearLoginState();
        Application app = RuntimeEnvironment.getApplication();
        welcome = Screen.open(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registerGoesThroughTheRoleChoice() {
        welcome.findViewById(R.id.btn_register).performClick();
        // `Screen.next` takes the activity that the register tap started from the welcome screen,
        // so the role screen is the one this test drives.
        SelectRolesActivity roles = Screen.next(welcome, SelectRolesActivity.class);
        roles.findViewById(R.id.btn_role_teacher).performClick();
        RegisterActivity register = Screen.next(roles, RegisterActivity.class);
        // -1 is the fallback when the extra is absent, so a register screen opened without a type
        // fails here instead of passing by default.
        assertEquals(RegisterActivity.TYPE_REGISTER, register.getIntent().getIntExtra(RegisterActivity.EXTRA_CURRENT_PARAM_TYPE, -1));
    }

    @Test
    public void loginDialogSignsInToTheMainScreen() throws Exception {
        welcome.findViewById(R.id.btn_login).performClick();
        Screen.idle();
        ((IntegrateEditText) Screen.inDialog(R.id.et_phone)).getEditText().setText("13800000001");
        ((IntegrateEditText) Screen.inDialog(R.id.et_password)).getEditText().setText("secret123");
        Screen.inDialog(R.id.btn_login).performClick();
        // The sign-in request finishes off the main thread, so the test waits for a started
        // activity before it reads it.
        Screen.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(OauthApplicationLike.isLoggedIn());
    }
}
