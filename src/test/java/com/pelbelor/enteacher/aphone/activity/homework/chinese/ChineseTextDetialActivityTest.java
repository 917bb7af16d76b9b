package com.pelbelor.enteacher.aphone.activity.homework.chinese;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Oral evaluation from the text-reading screen: a voiced recording shows its score; a silent one ends in the engine's no-voice error, which the screen shows as its record error. */
@RunWith(RobolectricTestRunner.class)
public class ChineseTextDetialActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("chinesetext");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the screen, feeds the microphone a second of this loudness and holds the record button down. */
    private static void holdRecord(int amplitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChineseTextDetialActivity screen = Screen.open(ChineseTextDetialActivity.class,
                new Intent(app, ChineseTextDetialActivity.class).putExtra(ChineseTextDetialActivity.EXTRA_IS_READ, true));
        Screen.speak(amplitude, 1.0);
        View mic = screen.findViewById(R.id.iv_record_sound);
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void silentRecordingShowsTheRecordError() throws Exception {
        holdRecord(0);
        Screen.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("录音失败，请检查录音权限是否开启",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A voiced recording is scored, and the screen shows its score (the constant 50) in the score dialog. */
    @Test
    public void voicedRecordingShowsItsScore() throws Exception {
        holdRecord(8000);
        Screen.await(() -> Screen.inDialog(R.id.tv_score_high) != null);
        assertNotNull(Screen.inDialog(R.id.tv_score_high));
        assertEquals("50", ((TextView) Screen.inDialog(R.id.tv_score_high)).getText().toString());
    }
}
