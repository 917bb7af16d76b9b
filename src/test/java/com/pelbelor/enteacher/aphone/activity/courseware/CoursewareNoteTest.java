package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.courseware.IActivityHandleListener;
import com.pelbelor.courseware.dialog.PPTConfirmQuitDialog;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.feedback.DrawImageView;
import com.pelbelor.courseware.feedback.PPTFeedbackDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A note on a slide. Kept on closing, it comes back with its drawing when the note is opened again on that
 * slide; saved, it goes to the player's host with the slide's page and courseware, and the kept copy is dropped.
 * Feedback from the AI page: in landscape its sheet keeps 提交 on the screen, and a tap on it hands the feedback to the host;
 * made again with its screen, the sheet closes, as does the player's quit prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareNoteTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = CoursewareScreen.start("courseware-note");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void keptNoteComesBackAndSavedNoteGoesToTheHost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        List<PPTFeedbackEntity> saved = handedToHost(player, "submitNoteData");

        player.pptHomeControl.doNoteEdit();
        Screen.idle();
        // the picked pen is a full disc with a tick, the others smaller discs, see-through at the top
        Screen.inDialog(R.id.iv_blue).performClick();
        assertTrue(alphaAtTop(R.id.iv_blue) > 0 && alphaAtTop(R.id.iv_red) == 0);
        CoursewareScreen.drag(Screen.inDialog(R.id.iv_content), 30);
        ((EditText) Screen.inDialog(R.id.et_content)).setText("杠杆的五个要素");
        Screen.inDialog(R.id.iv_close).performClick();
        Screen.inDialog(R.id.tv_retain).performClick();
        Screen.idle();
        assertNull(Screen.inDialog(R.id.et_content));

        Thread.sleep(1100); // the note button takes one press a second
        player.pptHomeControl.doNoteEdit();
        CoursewareScreen.pass(500, () -> false);
        assertEquals("杠杆的五个要素", ((EditText) Screen.inDialog(R.id.et_content)).getText().toString());
        assertEquals(1, ((DrawImageView) Screen.inDialog(R.id.iv_content)).getToolBoxes().size());

        Screen.inDialog(R.id.tv_save).performClick();
        Screen.idle();
        assertEquals(1, saved.size());
        assertEquals("杠杆的五个要素", saved.get(0).feedback_content);
        assertEquals(9001L, saved.get(0).courseware_id);
        assertEquals(0, saved.get(0).courseware_page_no);

        Thread.sleep(1100);
        player.pptHomeControl.doNoteEdit();
        CoursewareScreen.pass(500, () -> false);
        assertEquals("", ((EditText) Screen.inDialog(R.id.et_content)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void landscapeFeedbackSheetSendsFromItsSubmit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        CoursewareActivity player = CoursewareScreen.assistant(server, main);
        List<PPTFeedbackEntity> sent = handedToHost(player, "submitFeedbackData");

        player.findViewById(R.id.iv_ai_feedback).performClick();
        Screen.idle();
        ((EditText) Screen.inDialog(R.id.et_content)).setText("第二页的图片不显示");
        View submit = Screen.inDialog(R.id.tv_submit);
        View sheet = submit.getRootView();
        int[] at = new int[2];
        submit.getLocationInWindow(at);
        assertTrue(sheet.getHeight() + " " + at[1], sheet.getHeight() <= 360 && at[1] + submit.getHeight() <= sheet.getHeight());
        long t = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        Screen.idle();
        assertEquals(1, sent.size());
        assertEquals("第二页的图片不显示", sent.get(0).feedback_content);
        assertEquals(1, sent.get(0).feedback_type);
        assertNull(Screen.inDialog(R.id.tv_submit));
    }

    /**
     * The feedback sheet and the quit prompt open while their screen is made again (the screen turning) come back
     * without the player's listener, screenshot and layout, or the prompt's texts and quit: they close, leaving no
     * 提交 that sends nothing and no 退出 that does nothing.
     */
    @Test
    public void feedbackSheetAndQuitPromptCloseWhenTheirScreenIsMadeAgain() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        PPTFeedbackDialog.newInstance("", false, entity -> { }).show(controller.get().getSupportFragmentManager(), "PPTFeedbackDialog");
        PPTConfirmQuitDialog.instance("确定退出？", "继续学习", "退出").show(controller.get().getSupportFragmentManager()).setOnQuitClick(() -> { });
        Screen.idle();
        assertNotNull(Screen.inDialog(R.id.tv_submit));
        assertNotNull(Screen.inDialog(R.id.tv_quit));

        controller.recreate();
        Screen.idle();
        assertNull(Screen.inDialog(R.id.tv_submit));
        assertNull(Screen.inDialog(R.id.tv_quit));
        controller.pause().stop().destroy();
    }

    private static int alphaAtTop(int pen) {
        return Color.alpha(Screen.pixel(Screen.inDialog(pen), 0.5, 0.1));
    }

    /** What the player hands its host through the named call, the host still getting each. */
    private static List<PPTFeedbackEntity> handedToHost(CoursewareActivity player, String call) {
        List<PPTFeedbackEntity> handed = new ArrayList<>();
        IActivityHandleListener host = player.pptHomeControl.listener;
        player.pptHomeControl.listener = (IActivityHandleListener) Proxy.newProxyInstance(CoursewareNoteTest.class.getClassLoader(),
                new Class<?>[]{IActivityHandleListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals(call)) handed.add((PPTFeedbackEntity) args[0]);
                    return method.invoke(host, args);
                });
        return handed;
    }
}
