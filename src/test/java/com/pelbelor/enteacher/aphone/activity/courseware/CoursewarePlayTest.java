package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import backend.BackendServer;
import zhl.common.base.ProgressDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A slide show opened from a type-16 jump plays its pages, its page-open blocks animate and play a sound, and a tap on a trigger runs the blocks the courseware names. */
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        JsonObject asked = server.requests("course.study.getmoduleresourcesbymoduleid").get(0);
        assertEquals("5", asked.get("module_id").getAsString());
        assertEquals("2", asked.get("subject_id").getAsString());

        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        // The page is built with the title that one of its open blocks brings in still hidden; the blocks start
        // once the page's sound is downloaded (the app's clock may then leap, so the title is looked at here).
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null
                && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        // The page's open blocks: the page fades in and then plays its sound; the title comes in after its
        // one-second delay, and then the sound's icon fades out over a second.
        CoursewareSlideView first = player.pptHomeControl.mCurrentSlideView;
        View title = CoursewareScreen.shape(first, "11");
        View icon = CoursewareScreen.shape(first, "14");
        assertEquals(View.INVISIBLE, title.getVisibility());
        CoursewareScreen.pass(6000, () -> icon.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(1f, first.getAlpha(), 0f);
        List<PPTAudioPlayer> sounds = ReflectionHelpers.getField(first, "audioPlayers");
        assertEquals("a1", sounds.get(0).audioId);
        assertEquals(PPTAudioPlayer.MediaState.MEDIA_STARTED, sounds.get(0).mMediaState);
        // The page takes touches a second after it is laid out (its click listeners are attached then).
        CoursewareScreen.pass(1500, () -> false);
        List<String> texts = Screen.texts(player);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("认识杠杆")));
        assertTrue(texts.toString(), texts.contains("隐藏图片"));
        assertTrue(texts.toString(), texts.contains("1/2"));

        // The button's click trigger runs the block after it: ActionBlockTypeHide on the picture.
        View picture = CoursewareScreen.shape(first, "12");
        assertEquals(View.VISIBLE, picture.getVisibility());
        // An unlocked picture dragged straight to the right follows the finger.
        float before = picture.getTranslationX();
        CoursewareScreen.drag(picture, 40);
        assertTrue(picture.getTranslationX() > before);
        // While a download's loading cover shows, a tap on the button through the window runs nothing.
        player.showPPTLoading();
        int[] at = new int[2];
        CoursewareScreen.shape(first, "13").getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        player.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        player.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        CoursewareScreen.pass(1000, () -> picture.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, picture.getVisibility());
        player.hidePPTLoading();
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

    /** A button marked click-once runs its blocks on its first tap, is dimmed, and runs nothing on a later tap. */
    @Test
    public void clickOnceButtonRunsItsBlocksOnItsFirstTapOnly() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        File served = new File("target/courseware-files-courseware-play/courseware/lesson.json");
        Files.write(served.toPath(), new String(Files.readAllBytes(served.toPath()), "UTF-8")
                .replace("\"name\": \"按钮\",", "\"name\": \"按钮\", \"extensionStyle\": {\"ClickOnce\": true},").getBytes("UTF-8"));
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        CoursewareSlideView slide = player.pptHomeControl.mCurrentSlideView;
        View picture = CoursewareScreen.shape(slide, "12");
        View button = CoursewareScreen.shape(slide, "13");
        CoursewareScreen.pass(1500, () -> false);
        CoursewareScreen.drag(button, 0);
        CoursewareScreen.pass(2000, () -> picture.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, picture.getVisibility());
        assertEquals(0.3f, button.getAlpha(), 0f);
        // The picture is put back, so a block that ran again would hide it.
        picture.setVisibility(View.VISIBLE);
        CoursewareScreen.pass(1500, () -> false);
        CoursewareScreen.drag(button, 0);
        CoursewareScreen.pass(2000, () -> picture.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, picture.getVisibility());
    }

    /** An input box whose shape has a border colour and thickness shows that border on all its sides. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inputBoxShowsItsBorder() throws Exception {
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        CoursewareSlideView slide = player.pptHomeControl.mCurrentSlideView;
        Presentation.Slide page = slide.infoEntity.slides.get(0);
        Presentation.Slide.Shape box = PPTJson.getGsonConverter().fromJson("{\"id\": 15, \"name\": \"答案\", \"shapeType\": \"msoInputBox\","
                + " \"shapeStyle\": {\"X\": 100, \"Y\": 400, \"Width\": 300, \"Height\": 80, \"ScaleRatio\": 1, \"Opacity\": 1,"
                + " \"BorderColor\": \"#FF0000\", \"BorderThickness\": 8}}", Presentation.Slide.Shape.class);
        slide.addShapesByType(Collections.singletonList(box), page.width, page.height, page.phoneWidth, page.phoneHeight, null);
        View input = CoursewareScreen.shape(slide, "15");
        CoursewareScreen.pass(300, () -> input.getHeight() > 0);
        Bitmap drawn = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.WHITE);
        // as the slide draws it: a box too low for its text is scrolled to its line
        Canvas canvas = new Canvas(drawn);
        canvas.translate(-input.getScrollX(), -input.getScrollY());
        input.draw(canvas);
        assertEquals(Color.RED, drawn.getPixel(0, input.getHeight() / 2));
        assertEquals(Color.RED, drawn.getPixel(input.getWidth() / 2, 0));
        assertEquals(Color.RED, drawn.getPixel(input.getWidth() / 2, input.getHeight() - 1));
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

    /**
     * After a presentation failed to download, the next one opens, and no loading dialog stays on the main screen.
     * The next one's data comes from a slow host (it answers once the resource list has arrived, or after two seconds,
     * within the download's time-out), and the main screen takes up the download's progress only when the download is
     * done, so the loading dialog is still to show when the download ends.
     */
    @Test
    public void presentationOpensAfterAFailedDownloadAndLeavesNoLoadingDialog() throws Exception {
        CourseWareTemp missing = new CourseWareTemp();
        missing.dataUrl = server.getBaseUrl() + "/files/courseware/missing.json";
        CoursewareLauncher.launch(missing, main, false, true);
        CoursewareScreen.pass(3000, () -> "资源获取失败，请重新进入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("资源获取失败，请重新进入", ShadowToast.getTextOfLatestToast());

        CourseWareTemp lesson = new CourseWareTemp();
        lesson.coursewareId = 9001;
        lesson.resourceUrl = server.getBaseUrl() + "/files/courseware/lesson-resources.json";
        File list = new File(BookDownloader.buildTempPath(6, 0, lesson.resourceUrl));
        byte[] data = Files.readAllBytes(new File("target/courseware-files-courseware-play/courseware/lesson.json").toPath());
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            for (int i = 0; i < 200 && !list.exists(); i++) LockSupport.parkNanos(10_000_000L);
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        slow.start();
        try {
            lesson.dataUrl = "http://" + slow.getAddress().getHostString() + ":" + slow.getAddress().getPort() + "/lesson.json";
            CoursewareLauncher.launch(lesson, main, false, true);
            File arrived = new File(BookDownloader.buildTempPath(6, 0, lesson.dataUrl));
            for (int i = 0; i < 500 && !arrived.exists(); i++) Thread.sleep(10);
            Thread.sleep(100);
            CoursewareScreen.pass(3000, () -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            slow.stop(0);
        }
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        assertEquals(4, player.pptHomeControl.mCurrentSlideView.slideViews.size());
        player.finish();
        Screen.idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialogFragment));
    }

    /** A player that gets a new intent while it plays one presentation plays the presentation the new intent names. */
    @Test
    public void newIntentPlaysThePresentationItNames() throws Exception {
        CoursewareActivity player = CoursewareScreen.assistant(server, main);
        CourseWareTemp lesson = new CourseWareTemp();
        lesson.coursewareId = 9001;
        lesson.dataUrl = server.getBaseUrl() + "/files/courseware/lesson.json";
        lesson.resourceUrl = server.getBaseUrl() + "/files/courseware/lesson-resources.json";
        CoursewareLauncher.launch(lesson, main, false, true);
        CoursewareScreen.pass(3000, () -> shadowOf(main).peekNextStartedActivity() != null);
        player.onNewIntent(shadowOf(main).getNextStartedActivity());
        CoursewareScreen.pass(3000, () -> Screen.texts(player).contains("隐藏图片"));
        assertTrue(Screen.texts(player).toString(), Screen.texts(player).contains("隐藏图片"));
    }

    @Test
    public void jumpWithoutModuleIdOpensNothing() throws Exception {
        CoursewareScreen.jump(main, "{\"subject_id\": 2}");
        assertTrue(server.requests("course.study.getmoduleresourcesbymoduleid").isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
        // A module without courseware opens nothing either, not another module's courseware.
        CoursewareScreen.jump(main, "{\"module_id\": 7, \"subject_id\": 2}");
        assertEquals("7", server.requests("course.study.getmoduleresourcesbymoduleid").get(0).get("module_id").getAsString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
