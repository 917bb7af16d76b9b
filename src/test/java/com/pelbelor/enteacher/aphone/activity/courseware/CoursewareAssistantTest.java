/*
 * Plays a courseware in the AI assistant frame through CoursewareScreen and exercises the frame's
 * two list menus. The chapter menu opens a dialog whose rows turn the slide pager and close the
 * dialog. The chapter's video slide is then drawn to check its time bar. The audio menu lists the
 * audio by name, and its row starts assistantHelper's audio player, which shows the audio player
 * bar.
 */
package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.courseware.PPTVideoView;
import com.pelbelor.courseware.ai.PPTAiOutPlayer;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A digital courseware plays in the AI assistant frame; its chapter list turns to a chapter's page, its audio list names the audio and plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoursewareAssistantTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // The courseware server is set up by CoursewareScreen.start, and the main screen is built
        // in the test.
        server = CoursewareScreen.start("courseware-assistant");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void chapterListTurnsToTheChapterAndAudioListPlaysTheAudio() throws Exception {
        // Every data source reports 60000 ms of media, so ShadowMediaPlayer can prepare and start
        // the audio instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        CoursewareActivity player = CoursewareScreen.assistant(server, main);
        // In the assistant frame the bottom AI menu shows and the page bar is gone.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_ai_menu_bottom).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ll_page).getVisibility());

        player.findViewById(R.id.tv_ai_dir).performClick();
        // The condition is never met, so only the 300 ms span matters, letting the dialog build
        // its rows.
        CoursewareScreen.pass(300, () -> false);
        List<String> texts = Screen.texts(player);
        assertTrue(texts.toString(), texts.contains("第一节 杠杆") && texts.contains("第二节 滑轮"));
        ((RecyclerView) Screen.inDialog(R.id.recyclerView)).getChildAt(1).performClick();
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.getCurrentItem() == 1);
        assertEquals(1, player.pptHomeControl.getCurrentItem());
        assertNull(Screen.inDialog(R.id.recyclerView));
        // The chapter's video has a time bar whose track shows on the bar's dim strip over the (still black) picture.
        PPTVideoView video = (PPTVideoView) CoursewareScreen.shape(player.pptHomeControl.mCurrentSlideView, "42");
        // The strip starts black, standing for the unplayed picture, so only the bar's own drawing
        // lightens it.
        Bitmap strip = Bitmap.createBitmap(video.layout_bottom.getWidth(), video.layout_bottom.getHeight(), Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.BLACK);
        video.layout_bottom.draw(new Canvas(strip));
        // The sample point is three quarters along the progress bar at its mid-height. For
        // example, with left 10 and width 200, x is 10 + 150 = 160. That point must be more than
        // 40 redder than row 1, which is the dim strip above the track.
        int x = video.progress.getLeft() + video.progress.getWidth() * 3 / 4, y = video.progress.getTop() + video.progress.getHeight() / 2;
        assertTrue(Color.red(strip.getPixel(x, y)) > Color.red(strip.getPixel(x, 1)) + 40);

        player.findViewById(R.id.tv_audio_list).performClick();
        CoursewareScreen.pass(300, () -> false);
        assertTrue(Screen.texts(player).toString(), Screen.texts(player).contains("朗读"));

        // Its row plays the audio in the assistant's player (back on the audio's page).
        ((RecyclerView) Screen.inDialog(R.id.recyclerView)).getChildAt(0).performClick();
        // audioPlayer stays null until a row is played, so it is checked before its state is read.
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.assistantHelper.audioPlayer != null
                && player.pptHomeControl.assistantHelper.audioPlayer.mMediaState == PPTAiOutPlayer.MediaState.MEDIA_STARTED);
        assertEquals(PPTAiOutPlayer.MediaState.MEDIA_STARTED, player.pptHomeControl.assistantHelper.audioPlayer.mMediaState);
        // Playing from the list also shows the assistant's audio player bar.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_ai_audio_player).getVisibility());
    }
}
