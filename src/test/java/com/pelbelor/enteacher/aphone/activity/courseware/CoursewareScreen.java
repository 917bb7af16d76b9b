package com.pelbelor.enteacher.aphone.activity.courseware;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.TtfFontManager;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import backend.BackendServer;
import zhl.common.base.BaseActivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the courseware tests: the served presentation, a jump that opens it, the app's time passing, taps and drags on slides. */
final class CoursewareScreen {
    private CoursewareScreen() {}

    /**
     * Signs in against the stand-in and serves the example presentation of files/courseware, its resource list naming
     * this server, and the player's two fonts at the font host's paths (the app's own copies of the machine's fonts).
     */
    static BackendServer start(String name) throws Exception {
        BackendServer server = Screen.signedIn(name);
        File dir = new File("target/courseware-files-" + name);
        new File(dir, "courseware").mkdirs();
        for (File f : new File("src/test/resources/backend/files/courseware").listFiles()) {
            byte[] bytes = Files.readAllBytes(f.toPath());
            if (f.getName().endsWith(".json")) {
                bytes = new String(bytes, StandardCharsets.UTF_8).replace("${backend}", server.getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            }
            Files.write(new File(dir, "courseware/" + f.getName()).toPath(), bytes);
        }
        font(dir, "YAHEI_URL", "src/main/assets/fonts/yahei.ttf");
        font(dir, "LORA_URL", "src/main/assets/fonts/lora/Lora-Regular.ttf");
        server.serve(dir);
        return server;
    }

    /** Puts the font file where the address in TtfFontManager's constant names it on the font host. */
    private static void font(File dir, String constant, String copy) throws Exception {
        String url = ReflectionHelpers.getStaticField(TtfFontManager.class, constant);
        File served = new File(dir, new URL(url.trim()).getPath());
        served.getParentFile().mkdirs();
        Files.copy(new File(copy).toPath(), served.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** A jump of type 16 with this remark, as a push, an H5 page or a banner hands it to JumpDispatcher. */
    static void jump(BaseActivity from, String remark) throws InterruptedException {
        JumpOpEntity op = new JumpOpEntity();
        op.op_type = 16;
        op.remark = remark;
        JumpDispatcher.jump(from, op, false);
        pass(2000, () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Opens the AI courseware (9002: chapters and audio) from the main screen as its launcher does, and waits for its slide. */
    static CoursewareActivity assistant(BackendServer server, BaseActivity main) throws InterruptedException {
        CourseWareTemp courseware = new CourseWareTemp();
        courseware.coursewareId = 9002;
        courseware.dataUrl = server.getBaseUrl() + "/files/courseware/assistant.json";
        courseware.resourceUrl = server.getBaseUrl() + "/files/courseware/lesson-resources.json";
        CoursewareLauncher.launch(courseware, main, false, true);
        pass(3000, () -> shadowOf(main).peekNextStartedActivity() != null);
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && !player.pptHomeControl.mCurrentSlideView.slideViews.isEmpty());
        return player;
    }

    /**
     * Lets up to ms of the app's time pass in 10 ms steps (delayed posts and animations run), until done holds;
     * the app's time runs no faster than the machine's, so a busy machine's slow loading lets no timed block pass early.
     */
    static void pass(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The view of the shape with this id on the slide. */
    static View shape(CoursewareSlideView slide, String id) {
        for (View v : slide.slideViews) {
            if (v.getTag() instanceof WaitBlockEntity && id.equals(((WaitBlockEntity) v.getTag()).TargetId)) {
                return v;
            }
        }
        throw new AssertionError("no shape " + id);
    }

    /** A finger put down on the view, moved by dx and lifted (dx 0: a tap). */
    static void drag(View v, float dx) {
        assertNotNull(v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        if (dx != 0) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2 + dx, 2, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 2 + dx, 2, 0));
    }
}
