package zhl.common.oauth;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;
import zhl.common.request.AbsResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Password sign-in (OauthApplicationLike.login, as LoginViewModel calls it) against the backend
 * stand-in. A plain Application: the app's own App does not compile yet (see the kept-out list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
    private BackendServer server;
    private Application app;

    /** The client identity a sign-in sends; the app's ReaderResult supplies it the same way. */
    static class Result extends AbsResult<Boolean> {
        @Override public String getRequestClientKey() { return "key"; }
        @Override public String getRequestClientId() { return "client"; }
        @Override public String getRequestSecret() { return "secret"; }
        @Override public int getRequestSubjectId() { return 0; }
        @Override public int getRequestBusinessId() { return 0; }
        @Override public int getEditionId() { return 0; }
    }

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-signin.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("backend.url");
    }

    /** The password is typed in plain and goes out as MD5 hex, the form the server keeps and checks. */
    @Test
    public void rightPasswordSignsInAndStoresTheToken() {
        AbsResult<Boolean> result = OauthApplicationLike.login(app, "13800000001", "secret123", new Result(), false);
        assertEquals("5d7845ac6ee7cfffafc5fe5f35cf666d", server.journal().get(0).getAsJsonObject("params").get("password").getAsString());
        assertTrue(result.getT());
        assertTrue(OauthApplicationLike.isLoggedIn());
        assertEquals(1001L, OauthApplicationLike.getUserId());
        assertEquals(OauthApplicationLike.getToken().access_token, TokenStore.getInstance(app).getToken(1001).access_token);
        assertEquals("password", server.journal().get(0).getAsJsonObject("params").get("grant_type").getAsString());
    }
}
