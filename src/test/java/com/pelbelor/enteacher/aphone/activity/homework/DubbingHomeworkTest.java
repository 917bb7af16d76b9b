/*
 * Robolectric test of dubbing homework reached from the popular-homework page against a signed-in
 * backend. It checks that the dubbing list request carries the class grade's tag, then picks one
 * dubbing and opens its video. Finally it checks that the player's start button switches its
 * drawable when tapped.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dubbing from the calendar tab's popular homework: the class's grade filters the dubbing list, one is added and its video opens. */
@RunWith(RobolectricTestRunner.class)
public class DubbingHomeworkTest {
    /**
     * Created before each test and stopped after it; its request log shows what the dubbing page
     * asked for.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-dubbing");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void dubbingOfTheClassGradeIsPickedAndPlayed() throws Exception {
        // Opens the popular-item page at index 1, which shows the dubbing list below a grade
        // filter head.
        HomeworkCategoryActivity category = HomeworkSteps.popularItemPage(1);
        // The filter head, then the dubbing videos.
        View dub = HomeworkSteps.row(category, R.id.recyclerView, 1);
        assertEquals("Hello Song", ((TextView) dub.findViewById(R.id.tv_en_label)).getText().toString());
        // The loading placeholder has to be gone, which shows that the list request has finished.
        assertFalse(Screen.texts(category).contains("正在加载…"));
        assertEquals("一年级", ((TextView) category.findViewById(R.id.tv_grade_name)).getText().toString());
        JsonObject asked = server.requests("exercise.homeworkresource.getdubresourcelist").get(0);
        // The tag list is turned into text and its quotes are removed, so both ["81"] and [81]
        // read as [81].
        assertEquals("[81]", asked.get("tag_ids").toString().replace("\"", ""));
        // Tapping the row's tag selects this dubbing, and the summary then counts one picked
        // category.
        HomeworkSteps.tap(category, R.id.recyclerView, 1, R.id.tv_tag);
        assertTrue(Screen.texts(category).contains("趣味配音等1类"));
        // A view id of 0 taps the row itself, which opens the video player rather than selecting
        // the row.
        HomeworkSteps.tap(category, R.id.recyclerView, 1, 0);
        CommonVideoPlayActivity video = Screen.next(category, CommonVideoPlayActivity.class);
        // The player's intent extras are printed and searched for the dubbing's audio file name.
        assertTrue(video.getIntent().getExtras().toString(), video.getIntent().getExtras().toString().contains("dub-7001.wav"));
        // Its start button shows pause while the video plays, play once tapped.
        ImageView start = video.findViewById(R.id.start);
        assertEquals(R.drawable.placeholder_pause, shadowOf(start.getDrawable()).getCreatedFromResId());
        start.performClick();
        assertEquals(R.drawable.placeholder_play, shadowOf(start.getDrawable()).getCreatedFromResId());
    }
}
