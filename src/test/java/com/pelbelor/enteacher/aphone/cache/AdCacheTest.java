/*
 * A Robolectric test checks that AdCache asks the server for an ad type only once, even when the
 * server returns no configuration for it. It removes the getadconfig entry from the server's data
 * through reflection and asks for the type-1 ad from the main screen. It then keeps the looper
 * running for about a second, and the count of type-1 requests must still be exactly one.
 */
package com.pelbelor.enteacher.aphone.cache;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The ad of a type is asked for at most once in the throttle's hour, whatever the server answers. */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("ad");
    }

    @After
    public void stop() {
        server.stop();
    }

    private long asked() {
        // Counts only getadconfig requests whose type parameter is "1", so other ad types asked
        // for at start-up do not count.
        return server.requests("resource.app.getadconfig").stream().filter(p -> "1".equals(p.get("type").getAsString())).count();
    }

    @Test
    public void anAdTheServerRefusesIsAskedForOnce() throws Exception {
        // the server has no ad configuration, and answers its result flag false
        ((JsonObject) ReflectionHelpers.getField(server, "data")).remove("resource.app.getadconfig");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        AdCache.getInstance().showAdIfNeeded(main, 1);
        Screen.await(() -> asked() > 0);
        // About 100 idles with 10 ms sleeps, at least one second in all, give any retry time to
        // send a second request before the count is checked.
        for (int i = 0; i < 100; i++) {
            Screen.idle();
            Thread.sleep(10);
        }
        assertEquals(1, asked());
    }
}
