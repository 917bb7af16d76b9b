package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.pelbelor.enteacher.aphone.AppInitializer;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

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
import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the home page's class entry opens the class page, which shows the teacher's class from the server once. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagerNewActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-classpage.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Screen.bindPenService(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrefsUtils.putBoolean(app, "KEY_FIRST_IN_APP", true);
        AppInitializer.getInstance(app).init();
        assertTrue(Screen.signIn(app, "13800000001", "secret123"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private long calls(String op) {
        synchronized (server.journal()) {
            return server.journal().stream().filter(e -> op.equals(e.get("op").getAsString())).count();
        }
    }

    @Test
    public void homeClassEntryShowsTheTeachersClassOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.home_classmate).performClick();
        Screen.idle();
        ClassManagerNewActivity page = Screen.open(ClassManagerNewActivity.class, shadowOf(main).getNextStartedActivity());
        Screen.await(() -> calls("group.classmanage.getclassbyuid") > 0 && Screen.texts(page).contains("一年级1班"));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(Screen.texts(page).contains("一年级1班"));
        assertEquals(1, calls("group.classmanage.getclassbyuid"));
    }
}
