package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Intent;
import android.view.View;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.powerview.PhLevel;
import com.pelbelor.courseware.powerview.PhLevelRotateGroup;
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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** Job 64: the lever on the presentation's second page turns by the angle its balance nut's position gives. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareSimulationTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = CoursewareScreen.start("courseware-simulation");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void leverTurnsByTheNutPositionUpToItsTravel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        player.findViewById(R.id.iv_next_page).performClick();
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.getCurrentItem() == 1 && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 7);

        CoursewareSlideView slide = player.pptHomeControl.mCurrentSlideView;
        PhLevel lever = (PhLevel) CoursewareScreen.shape(slide, "22");
        View rotating = null;
        for (int i = 0; i < lever.getChildCount(); i++) {
            if (lever.getChildAt(i) instanceof PhLevelRotateGroup) rotating = lever.getChildAt(i);
        }
        // The nut travels balanceNutLength (0.1) of the ruler; at the end of its travel it turns the lever 5 degrees.
        float travel = 0.1f * CoursewareScreen.shape(slide, "221").getLayoutParams().width;
        View nut = CoursewareScreen.shape(slide, "223");

        CoursewareScreen.drag(nut, travel / 2);
        settle();
        assertEquals(2.5f, rotating.getRotation(), 0.05f);

        CoursewareScreen.drag(nut, travel);
        settle();
        assertEquals(travel, nut.getTranslationX(), 0.01f);
        assertEquals(5f, rotating.getRotation(), 0.05f);
    }

    /** The lever swings on a spring and comes to rest within a few seconds. */
    private static void settle() throws InterruptedException {
        CoursewareScreen.pass(4000, () -> false);
    }
}
