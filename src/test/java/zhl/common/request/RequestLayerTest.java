/*
 * Starts a BackendServer from the teacher.json data before each test, stores its base URL in the
 * backend.url system property and stops it afterwards. One test signs in and runs request type 202
 * through RequestFactory and RequestManager, checking the callback's result and the server's
 * request journal. The others check that a wrong password keeps the user signed out with the
 * server's message, and that a rejected token fails the call and posts an OauthErrorEvent that
 * this test instance receives while registered on EventBus.
 */
package zhl.common.request;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.pelbelor.enteacher.aphone.Screen;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.oauth.TokenEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The request layer against the backend stand-in, as the app's sign-in and profile screens use it. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private BackendServer server;
    private Context ctx;

    @Before
    public void startServer() throws Exception {
        // Each run writes its own journal file, apart from the one the sign-in test uses.
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-test.jsonl"), 0);
        // Set before any request is made, so the requests below go to this server.
        System.setProperty("backend.url", server.getBaseUrl());
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits on the main looper until the answer has arrived (Volley delivers there). */
    private static void await(List<?> answers) throws InterruptedException {
        // Up to 500 rounds of 10 ms, idling the main looper each time; it returns quietly on a
        // timeout, and the caller's get(0) then throws.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Screen.idle();
            Thread.sleep(10);
        }
    }

    private static AbsResult<Boolean> signIn(Context ctx, String phone, String password) throws Exception {
        // ReaderResult provides the client identity that the sign-in sends.
        return OauthApplicationLike.login(ctx, phone, password, new ReaderResult<Boolean>(Boolean.class), false);
    }

    @Test
    public void signedInTeacherGetsHisProfileThroughTheRegistry() throws Exception {
        assertTrue(signIn(ctx, "13800000001", "secret123").getT());
        assertEquals(1001L, OauthApplicationLike.getUserId());

        List<AbsResult> answers = new ArrayList<>();
        // The factory builds the request from its type number; the callback checks that the same
        // type comes back with the answer.
        RequestManager.execute(RequestFactory.create(202), new RequestCallback2() {
            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                assertEquals(202, request.getRequestType());
                answers.add(result);
            }
        });
        await(answers);
        AbsResult result = answers.get(0);
        assertTrue(result.getR());
        assertEquals("王老师", ((UserEntity) result.getT()).real_name);

        // The last journal entry is the profile request, made after the sign-in's entries.
        JsonObject last = server.journal().get(server.journal().size() - 1);
        assertEquals("information.userinfo.getteacherinfo", last.get("op").getAsString());
        // The user id from the sign-in goes out with the profile request.
        assertEquals(1001, last.get("user_id").getAsInt());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        AbsResult<Boolean> result = signIn(ctx, "13800000001", "wrong");
        assertFalse(result.getT());
        assertEquals("用户名或密码错误", result.getMsg());
        assertFalse(OauthApplicationLike.isLoggedIn());
    }

    /**
     * Filled by onOauthError, and only while this instance is registered on the default EventBus.
     */
    private final List<OauthErrorEvent> errors = new ArrayList<>();

    @Subscribe
    public void onOauthError(OauthErrorEvent e) {
        errors.add(e);
    }

    @Test
    public void rejectedTokenFailsTheCallAndPostsTokenAbandon() throws Exception {
        TokenEntity stale = new TokenEntity();
        stale.access_token = "expired";
        stale.user_id = 1001;
        // Stores a token the server rejects, as though a sign-in had saved it.
        OauthApplicationLike.saveToken(ctx, true, stale);
        // Registered here and unregistered in finally, so this instance does not stay subscribed
        // to the shared default bus after the test.
        EventBus.getDefault().register(this);
        try {
            List<String> failures = new ArrayList<>();
            RequestManager.execute(RequestFactory.create(202), new RequestCallback2() {
                @Override
                public void onFailure(Request2 request, String msg) {
                    failures.add(msg);
                }
            });
            await(failures);
            assertNotNull(failures.get(0));
            // The first event posted must be TOKEN_ABANDON, posted alongside the failed call.
            assertEquals(OauthErrorEvent.TOKEN_ABANDON, errors.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
