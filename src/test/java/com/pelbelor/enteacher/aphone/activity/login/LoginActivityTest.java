/*
 * Opens LoginActivity the way startAutoLogin does, from any activity and with a UserEntity holding
 * a phone and password, against a local BackendServer. Before the agreement box is ticked, the
 * auto sign-in only shows a toast, starts nothing and leaves the app signed out. After the box is
 * ticked and btn_login is tapped, the app reaches MainActivity, and the journal holds an
 * /oauth/token request for that phone.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older LoginActivity screen: its auto sign-in waits for the agreement, then signs in with the stand-in's user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The journal file name is specific to this class.
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-loginactivity.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA); // what LoginActivity asks for
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signsInWithTheStandInsUserOnceTheAgreementIsTicked() throws Exception {
        // SetPasswordActivity opens it so after a registration; any screen of the app will do as the opener.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        UserEntity user = new UserEntity();
        user.phone = "13800000001";
        user.password = "secret123";
        // startAutoLogin only starts an intent, which the opener's shadow records; the test then
        // builds LoginActivity from that intent, so the user extra arrives as it would in the app.
        LoginActivity.startAutoLogin(opener, user);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Idling runs the sign-in attempt made at startup; its toast shows that it stopped because
        // the agreement was not ticked.
        Screen.idle();
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(OauthApplicationLike.isLoggedIn());
        // The eye shows the password, and then shows itself open.
        ImageView eye = login.findViewById(R.id.iv_show_psw);
        eye.performClick();
        // getCreatedFromResId reports the resource the drawable came from; after one tap it must
        // be ic_psw_on.
        assertEquals(R.mipmap.ic_psw_on, shadowOf(eye.getDrawable()).getCreatedFromResId());
        Screen.idle();

        login.findViewById(R.id.fl_login_check).performClick();
        Screen.idle(); // ButterKnife's debouncing takes one tap a frame
        login.findViewById(R.id.btn_login).performClick();
        // Polls up to 1000 times with 10 ms sleeps, roughly ten seconds, idling the looper each
        // round so that the token response is handled on the main thread; if nothing starts, the
        // getComponent call below fails the test.
        for (int i = 0; i < 1000 && shadowOf(login).peekNextStartedActivity() == null; i++) {
            Screen.idle();
            Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(OauthApplicationLike.isLoggedIn());
        // Looks for any journal entry whose path ends in /oauth/token and whose username is the
        // phone from the UserEntity.
        assertTrue(server.journal().stream().anyMatch(e -> e.get("path").getAsString().endsWith("/oauth/token")
                && "13800000001".equals(e.getAsJsonObject("params").get("username").getAsString())));
    }
}
