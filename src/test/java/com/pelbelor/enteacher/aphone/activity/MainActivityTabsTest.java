package com.pelbelor.enteacher.aphone.activity;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelbelor.enteacher.aphone.AppInitializer;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.fragment.MainCalendarNewFragment;
import com.pelbelor.enteacher.aphone.fragment.MainClassHelperFragment;
import com.pelbelor.enteacher.aphone.fragment.MainDataFragment;
import com.pelbelor.enteacher.aphone.fragment.MainDesignFragment;
import com.pelbelor.enteacher.aphone.fragment.MainHomeSchoolFragment;
import com.pelbelor.enteacher.aphone.fragment.MainMeFragment;
import com.pelbelor.enteacher.aphone.fragment.MainPGYFragment;
import com.pelbelor.enteacher.aphone.fragment.MainTeachingResearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's tab bar: a tap on each tab shows its page, the home page and the teacher's other pages included. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-tabs.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Screen.bindPenService(app);
        // The teacher agreed to the terms on an earlier start, so the SDKs are set up as the guide does.
        PrefsUtils.putBoolean(app, "KEY_FIRST_IN_APP", true);
        AppInitializer.getInstance(app).init();
        assertTrue(Screen.signIn(app, "13800000001", "secret123"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachTabShowsItsPage() {
        List<Class<?>> pages = Arrays.asList(MainClassHelperFragment.class, MainCalendarNewFragment.class, MainDesignFragment.class,
                MainHomeSchoolFragment.class, MainDataFragment.class, MainPGYFragment.class, MainTeachingResearchFragment.class, MainMeFragment.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.tl_main);
        assertEquals(pages.size(), tabs.getTabCount());
        for (int i = pages.size() - 1; i >= 0; i--) {
            tabs.getTabAt(i).view.performClick();
            Screen.idle();
            Class<?> page = pages.get(i);
            List<Fragment> visible = main.getSupportFragmentManager().getFragments();
            assertTrue(page.getSimpleName(), visible.stream().anyMatch(f -> page.isInstance(f) && f.isVisible()));
            // One page shows at a time (the homework page adds its own report list beside it).
            assertEquals(1, visible.stream().filter(f -> f.isVisible() && pages.contains(f.getClass())).count());
        }
        // Made again from its saved state (as after a rotation), the screen still shows one page.
        main = controller.recreate().get();
        Screen.idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible() && pages.contains(f.getClass())).count());
    }
}
