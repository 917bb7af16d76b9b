package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 63: a slide show opened from a type-16 jump plays its pages, and a tap on a trigger runs the blocks the courseware names. */
@RunWith(RobolectricTestRunner.class)
public class CoursewarePlayTest {
    private BackendServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = CoursewareScreen.start("courseware-play");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void jumpOpensTwoPagePresentationWhoseTriggerRunsItsBlock() throws Exception {
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        JsonObject asked = server.requests("course.study.getmoduleresourcesbymoduleid").get(0);
        assertEquals("5", asked.get("module_id").getAsString());
        assertEquals("2", asked.get("subject_id").getAsString());

        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null
                && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4 && !player.pptHomeControl.mCurrentSlideView.isEvnChange());
        // The page takes touches a second after it is laid out (its click listeners are attached then).
        CoursewareScreen.pass(1500, () -> false);
        List<String> texts = Screen.texts(player);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("认识杠杆")));
        assertTrue(texts.toString(), texts.contains("隐藏图片"));
        assertTrue(texts.toString(), texts.contains("1/2"));

        // The button's click trigger runs the block after it: ActionBlockTypeHide on the picture.
        CoursewareSlideView first = player.pptHomeControl.mCurrentSlideView;
        View picture = CoursewareScreen.shape(first, "12");
        assertEquals(View.VISIBLE, picture.getVisibility());
        CoursewareScreen.drag(CoursewareScreen.shape(first, "13"), 0);
        CoursewareScreen.pass(2000, () -> picture.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, picture.getVisibility());

        player.findViewById(R.id.iv_next_page).performClick();
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.getCurrentItem() == 1);
        assertEquals(1, player.pptHomeControl.getCurrentItem());
        CoursewareSlideView second = player.pptHomeControl.mCurrentSlideView;
        assertTrue(((com.pelbelor.courseware.PPTRichView) CoursewareScreen.shape(second, "21")).textView.getText().toString().contains("杠杆的平衡"));
        assertTrue(Screen.texts(player).contains("2/2"));
    }

    /**
     * A presentation higher than it is wide plays in the portrait player, which keeps the status bar. The player
     * first fetches its two fonts from the font host, which the stand-in is here.
     */
    @Test
    public void portraitPresentationPlaysInThePortraitPlayerWithItsStatusBar() throws Exception {
        CoursewareScreen.jump(main, "{\"module_id\": 6, \"subject_id\": 2}");
        CoursewarePortraitActivity player = Screen.next(main, CoursewarePortraitActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 15);
        List<String> texts = Screen.texts(player);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("串联电路")));
        assertTrue(texts.toString(), texts.contains("1/1"));
        assertEquals(0, player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(2, server.journal().stream().filter(e -> e.get("path").getAsString().endsWith(".ttf")).count());
    }

    @Test
    public void jumpWithoutModuleIdOpensNothing() throws Exception {
        CoursewareScreen.jump(main, "{\"subject_id\": 2}");
        assertTrue(server.requests("course.study.getmoduleresourcesbymoduleid").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
