/*
 * Checks one-tap login from the login home against a local BackendServer. The first test shows
 * that when one-tap is reported unavailable, the home's login button opens LoginFrameActivity on
 * its password tab with no JVerification fragment. The other two call LoginViewModel.loginByToken
 * directly with a login token and use called to look in the journal for the
 * getusertokenbylogintoken request. A known token signs in and reaches MainActivity, while an
 * unknown one leaves the home open with a failure toast.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import zhl.common.oauth.OauthApplicationLike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-tap (carrier) login from the login home. No carrier gateway answers here, so the sign-in
 * service stand-in reports one-tap as unavailable and delivers no token: the app falls back to the
 * login frame. The app's own flow after a token (LoginViewModel.loginByToken, which the SDK's
 * success callback calls with the token) runs against the stand-in server with the user's login_token.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-onetap.jsonl"), 0);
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

    /**
     * Scans the journal in order and returns true at the first entry with the given op whose
     * params value for param, read as a string, equals value.
     */
    private boolean called(String op, String param, String value) {
        for (JsonObject entry : server.journal()) {
            if (op.equals(entry.get("op").getAsString()) && value.equals(entry.getAsJsonObject("params").get(param).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutOneTapTheLoginButtonOpensTheLoginFrameOnThePasswordTab() throws Exception {
        LoginHomePageActivity home = Screen.agreeToLoginHome();
        // The verify-enabled value starts unset; once it is set the SDK check has answered, and
        // the value is then FALSE.
        Screen.await(() -> home.getLoginViewModel().getVerifyEnabledLiveData().getValue() != null);
        assertTrue(JVerificationInterface.isInitSuccess());
        assertEquals(Boolean.FALSE, home.getLoginViewModel().getVerifyEnabledLiveData().getValue());

        home.findViewById(R.id.tv_loginPage_login).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The intent has no "type" extra, and the frame then reports type 2 with its password
        // fragment visible.
        assertFalse(next.hasExtra("type"));
        LoginFrameActivity frame = Screen.open(LoginFrameActivity.class, next);
        assertEquals(2, frame.getLoginType());
        assertTrue(frame.getPwdFragment().isVisible());
        assertNull(frame.getJVerificationFragment());
        assertTrue(Screen.texts(frame).contains("密码登录"));
    }

    @Test
    public void loginTokenSignsInThroughTheServerAndOpensTheMainScreen() throws Exception {
        LoginHomePageActivity home = Screen.agreeToLoginHome();
        // Calling loginByToken directly skips the SDK; the home activity is passed in as the
        // screen the result acts on.
        home.getLoginViewModel().loginByToken("lt-13800000001", home);
        Screen.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Screen.open(MainActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
        assertTrue(OauthApplicationLike.isLoggedIn());
        // Shows that the token reached the server as login_token.
        assertTrue(called("information.userinfo.getusertokenbylogintoken", "login_token", "lt-13800000001"));
    }

    @Test
    public void unknownLoginTokenShowsLoginFailedAndStays() throws Exception {
        LoginHomePageActivity home = Screen.agreeToLoginHome();
        List<String> statusTexts = new ArrayList<>();
        // The observer is registered before the call so that every status text posted during the
        // attempt is collected; exactly one failure text must arrive.
        home.getLoginViewModel().getStatusText().observe(home, (String text) -> statusTexts.add(text));
        home.getLoginViewModel().loginByToken("lt-unknown", home);
        Screen.await(() -> ShadowToast.showedToast("登录失败"));
        assertTrue(ShadowToast.showedToast("登录失败"));
        assertEquals(Arrays.asList("登录失败"), statusTexts);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(OauthApplicationLike.isLoggedIn());
    }
}
