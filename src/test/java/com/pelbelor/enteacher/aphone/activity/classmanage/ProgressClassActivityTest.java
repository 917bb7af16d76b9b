/*
 * Checks the class-upgrade screen against a backend that is first unreachable and then answering.
 * The test reserves a free port and points the app at it through the backend.url property. It
 * launches the screen from the intent that ProgressClassActivity.start builds and waits for the
 * loading view to offer retry. It then starts BackendServer on that same port and taps retry.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class-upgrade screen: its title bar, and its loading view when the server is away and then back. */
@RunWith(RobolectricTestRunner.class)
public class ProgressClassActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        // The server is created only midway through the test, so a failure before that leaves this
        // field null.
        if (server != null) server.stop();
    }

    /**
     * Polls up to 500 rounds, idling the main looper and sleeping 10 ms in each, so it gives up
     * after about five seconds; it returns quietly on timeout and leaves the next assertion to
     * fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Screen.idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void failedLoadOffersRetryAndRetryShowsTheTargetClass() throws Exception {
        int port;
        // Port 0 lets the system pick a free port, and closing the socket at once frees it, so
        // nothing answers there until BackendServer binds it later.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + port);
        ClassListEntity cls = new ClassListEntity();
        cls.class_id = 1;
        cls.class_name = "一年级1班";
        cls.grade_id = 1;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressClassActivity.start(caller, cls);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        try (ActivityController<ProgressClassActivity> c = Robolectric.buildActivity(ProgressClassActivity.class, intent).setup()) {
            ProgressClassActivity screen = c.get();
            assertTrue(Screen.texts(screen).contains("升级一年级1班"));
            View loading = screen.findViewById(R.id.rl_loading);
            View retry = loading.findViewById(R.id.app_rlv_retry);
            View progress = loading.findViewById(R.id.app_rlv_progress);
            await(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, loading.getVisibility());
            assertEquals(View.GONE, progress.getVisibility());

            server = BackendServer.start(new File("src/test/resources/backend/teacher.json"),
                    new File("target/backend-journal-progress.jsonl"), port);
            retry.performClick();
            assertEquals(View.VISIBLE, progress.getVisibility());
            TextView target = screen.findViewById(R.id.tv_target_class);
            await(() -> "二年级1班".contentEquals(target.getText()));
            assertEquals("二年级1班", target.getText().toString());
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(2, server.journal().get(0).getAsJsonObject("params").get("grade_id").getAsInt());
        }
    }
}
