/*
 * Starts a local BackendServer from the teacher.json fixture and points the app at it through the
 * backend.url system property. It then drives a usession_id sign-in link through GuideActivity,
 * LoginHomePageActivity and LoginActivity under Robolectric. followLink opens each screen from the
 * Intent its predecessor started, and params reads back what the app sent by finding an op in the
 * server's journal. Each test gets a fresh server in start, which is stopped in stop. The
 * agreement preferences written in start let the guide forward the link, and the first test
 * overturns one of them to show that the link waits.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.GuideActivity;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.eventbus.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sign-in link (usession_id) opened on GuideActivity goes through the login home to
 * LoginActivity's third-party check; a bound id signs in, an unbound one binds a phone first.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkLoginTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The journal file name is specific to this class, so the test classes do not write their
        // journals into one shared file.
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-deeplink.jsonl"), 0);
        // Set before any activity is built, so the screens opened below send their requests to
        // this server's address.
        System.setProperty("backend.url", server.getBaseUrl());
        Context ctx = RuntimeEnvironment.getApplication();
        // Granted up front, so the flow never depends on a runtime permission request being
        // answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The agreement was accepted on an earlier start.
        PrefsUtils.putBoolean(ctx, "KEY_FIRST_IN_APP", true);
        PrefsUtils.putString(ctx, "KEY_IS_FIRST_IN", App.processName);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Intent link(String usessionId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://teacher.example/login?usession_id=" + usessionId))
                .setClass(RuntimeEnvironment.getApplication(), GuideActivity.class);
    }

    /** The link on the guide -> the login home (once, the delayed jump cancelled) -> LoginActivity. */
    private LoginActivity followLink(String usessionId) {
        GuideActivity guide = Screen.open(GuideActivity.class, link(usessionId));
        // Idling a full second lets any delayed task on the guide run, so the null check below
        // would catch a second started activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent toHome = shadowOf(guide).getNextStartedActivity();
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.isFinishing());
        // Each screen is opened from the exact Intent the previous one started, so whatever the
        // app forwards from the link reaches the next screen unchanged.
        LoginHomePageActivity home = Screen.open(LoginHomePageActivity.class, toHome);
        LoginActivity login = Screen.open(LoginActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());
        return login;
    }

    /**
     * Takes the params of the first journal entry whose op matches; get() throws if the app never
     * sent that op, which fails the test outright.
     */
    private JsonObject params(String op) {
        return server.journal().stream().filter(e -> op.equals(e.get("op").getAsString()))
                .findFirst().get().getAsJsonObject("params");
    }

    @Test
    public void linkWaitsForTheAgreementOnAFirstStart() {
        // Overwriting the flag written in start makes this run look like a first start: the guide
        // shows the agreement dialog and neither starts a screen nor finishes.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "KEY_FIRST_IN_APP", false);
        GuideActivity guide = Screen.open(GuideActivity.class, link("us-13800000001"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());
        assertNotNull(Screen.inDialog(R.id.tv_agree));
    }

    @Test
    public void boundLinkSignsInAndOpensTheMainScreen() throws Exception {
        LoginActivity login = followLink("us-13800000001");
        // The third-party check is a server round trip, so the test waits for LoginActivity to
        // start something; peek leaves the intent in place for the read on the next line.
        Screen.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(OauthApplicationLike.isLoggedIn());
        // The check must carry the link's id as open_id, together with app_id 110.
        JsonObject check = params("information.weixinapi.ifhasbindweixinopenid");
        assertEquals("us-13800000001", check.get("open_id").getAsString());
        assertEquals("110", check.get("app_id").getAsString());
    }

    @Test
    public void unboundLinkBindsAPhoneThenSignsIn() throws Exception {
        // With an id the fixture has no binding for, the check sends the app to
        // PhoneVerificationActivity in bind-phone mode; the -1 default would surface if EXTRA_TYPE
        // were missing.
        LoginActivity login = followLink("us-new");
        Screen.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent verify = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(PhoneVerificationActivity.BIND_PHONE_TYPE, verify.getIntExtra(PhoneVerificationActivity.EXTRA_TYPE, -1));

        // What BindPasswordActivity hands back (ThirdPartyLoginTest runs those screens).
        LoginEvent event = new LoginEvent("13800000001");
        event.loginType = LoginEvent.LOGIN_BY_PASSWORD;
        event.password = "bind8888";
        // Posting this event on the default bus moves LoginActivity from the phone check to
        // binding and signing in, as the assertions after it show.
        EventBus.getDefault().post(event);
        Screen.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The binding request pairs the link's open_id with the phone from the event, with type 1.
        JsonObject bind = params("information.userinfo.submitbindinginfo");
        assertEquals("us-new", bind.get("open_id").getAsString());
        assertEquals("13800000001", bind.get("phone").getAsString());
        assertEquals("1", bind.get("type").getAsString());
        // The password set while binding signs in on the password tab later.
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13800000001", "bind8888"));
    }
}
