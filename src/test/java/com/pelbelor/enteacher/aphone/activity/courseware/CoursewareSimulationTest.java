package com.pelbelor.enteacher.aphone.activity.courseware;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SpinAttachViewCollisionEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.powerview.PhHookWeight;
import com.pelbelor.courseware.powerview.PhLevel;
import com.pelbelor.courseware.powerview.PhLevelRotateGroup;
import com.pelbelor.courseware.powerview.PhLevelRulerHookWeightGroup;
import com.pelbelor.courseware.util.PPTJson;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Simulations on slides compute their values from the positions they are given (a lever, a circuit). */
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
        // The lever's board and nuts show their pictures.
        for (String part : new String[]{"221", "222", "223"}) {
            assertNotNull(part, ((PPTImageView) CoursewareScreen.shape(slide, part)).ivContent.getDrawable());
        }
    }

    /** Shapes attached to each other in a ring, hanging from the dragged or spun shape, are each collected once to move along. */
    @Test
    public void shapesAttachedInARingAreCollectedOnce() throws Exception {
        CoursewareSlideView slide = open(0);
        View picture = CoursewareScreen.shape(slide, "12");
        View button = CoursewareScreen.shape(slide, "13");
        WaitBlockEntity dragged = (WaitBlockEntity) CoursewareScreen.shape(slide, "11").getTag();
        dragged.attachViews = Collections.singletonList(picture);
        ((WaitBlockEntity) picture.getTag()).attachViews = Collections.singletonList(button);
        ((WaitBlockEntity) button.getTag()).attachViews = Collections.singletonList(picture);

        List<AttachViewCollisionEntity> moving = new ArrayList<>();
        AttachViewCollisionEntity.getAttachViews(dragged, moving, slide, dragged.TargetId);
        assertEquals(2, moving.size());
        // and so they are to turn along when the shape they hang from spins
        List<SpinAttachViewCollisionEntity> turning = new ArrayList<>();
        SpinAttachViewCollisionEntity.getSpinAttachViews(dragged, turning, slide, dragged.TargetId, new int[2]);
        assertEquals(2, turning.size());
    }

    /** A lever whose group has no extension style is built with its default travel and angles. */
    @Test
    public void leverWithoutExtensionStyleIsBuilt() throws Exception {
        CoursewareSlideView slide = open(1);
        add(slide, 1, "{\"id\": 26, \"name\": \"杠杆\", \"shapeType\": \"msoGroup\", \"func\": \"expPhLever\","
                + " \"shapeStyle\": {\"X\": 200, \"Y\": 500, \"Width\": 800, \"Height\": 200, \"ScaleRatio\": 1, \"Opacity\": 1},"
                + " \"shapeList\": [{\"id\": 261, \"name\": \"尺子\", \"shapeType\": \"msoPicture\", \"func\": \"expPhLeverruler\","
                + " \"media\": \"picture.png\", \"shapeStyle\": {\"X\": 0, \"Y\": 100, \"Width\": 800, \"Height\": 40, \"ScaleRatio\": 1, \"Opacity\": 1}}]}");
        assertTrue(CoursewareScreen.shape(slide, "26") instanceof PhLevel);
        assertNotNull(CoursewareScreen.shape(slide, "261"));
    }

    /**
     * A weight hung on the lever's left hook stays there when a second weight is let go with its lower hook over the
     * first one's upper hook, which the lever's hook holds: the second weight stays loose on the slide.
     */
    @Test
    public void weightHangingOnTheLeverTakesNoWeightAboveIt() throws Exception {
        CoursewareSlideView slide = open(1);
        PhHookWeight first = (PhHookWeight) add(slide, 1, weight(31, 300));
        PhHookWeight second = (PhHookWeight) add(slide, 1, weight(32, 600));
        CoursewareScreen.pass(500, () -> false);

        letGo(slide, first, first.getHookAboveRectF(), rect(slide, CoursewareScreen.shape(slide, "224")));
        settle();
        assertTrue(first.getParent().getParent() instanceof PhLevelRulerHookWeightGroup);

        letGo(slide, second, second.getHookBelowRectF(), first.getHookAboveRectF());
        settle();
        assertTrue(String.valueOf(second.getParent()), second.getParent() instanceof CoursewareSlideView);
        assertTrue(String.valueOf(first.getParent().getParent()), first.getParent().getParent() instanceof PhLevelRulerHookWeightGroup);
    }

    /**
     * Of two weights hanging on the lever's left hook, the lower one held and pulled away leaves the upper one hanging
     * there, and that one then takes no weight above it either.
     */
    @Test
    public void weightLeftOnTheLeverAfterTheOneBelowIsPulledOffTakesNoWeightAboveIt() throws Exception {
        CoursewareSlideView slide = open(1);
        PhHookWeight first = (PhHookWeight) add(slide, 1, weight(31, 300));
        PhHookWeight below = (PhHookWeight) add(slide, 1, weight(33, 900));
        PhHookWeight second = (PhHookWeight) add(slide, 1, weight(32, 600));
        CoursewareScreen.pass(500, () -> false);
        letGo(slide, first, first.getHookAboveRectF(), rect(slide, CoursewareScreen.shape(slide, "224")));
        settle();
        letGo(slide, below, below.getHookAboveRectF(), first.getHookBelowRectF());
        settle();
        assertSame(first.getParent(), below.getParent());

        long t = SystemClock.uptimeMillis();
        below.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        CoursewareScreen.pass(1000, () -> false); // held
        below.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_MOVE, 2, 302, 0));
        below.dispatchTouchEvent(MotionEvent.obtain(t, t + 1020, MotionEvent.ACTION_MOVE, 2, 402, 0));
        below.dispatchTouchEvent(MotionEvent.obtain(t, t + 1030, MotionEvent.ACTION_UP, 2, 402, 0));
        settle();
        assertTrue(first.getParent() != below.getParent());
        assertTrue(first.getParent().getParent() instanceof PhLevelRulerHookWeightGroup);

        letGo(slide, second, second.getHookBelowRectF(), first.getHookAboveRectF());
        CoursewareScreen.pass(500, () -> false);
        assertTrue(String.valueOf(second.getParent()), second.getParent() instanceof CoursewareSlideView);
        assertTrue(String.valueOf(first.getParent().getParent()), first.getParent().getParent() instanceof PhLevelRulerHookWeightGroup);
    }

    /** The lesson (module 5) opened in the player at this page, its shapes laid out. */
    private static CoursewareSlideView open(int page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        CoursewareScreen.jump(main, "{\"module_id\": 5, \"subject_id\": 2}");
        CoursewareActivity player = Screen.next(main, CoursewareActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 4);
        if (page == 1) {
            player.findViewById(R.id.iv_next_page).performClick();
            CoursewareScreen.pass(3000, () -> player.pptHomeControl.getCurrentItem() == 1 && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 7);
        }
        return player.pptHomeControl.mCurrentSlideView;
    }

    /** Puts a shape of the presentation's data on the slide, as the slide puts those of its page. */
    private static View add(CoursewareSlideView slide, int page, String json) {
        Presentation.Slide data = slide.infoEntity.slides.get(page);
        Presentation.Slide.Shape shape = PPTJson.getGsonConverter().fromJson(json, Presentation.Slide.Shape.class);
        slide.addShapesByType(Collections.singletonList(shape), data.width, data.height, data.phoneWidth, data.phoneHeight, null);
        return CoursewareScreen.shape(slide, String.valueOf(shape.id));
    }

    /** A 50 g hook weight at x on the slide's lower part: upper hook, weight, lower hook. */
    private static String weight(int id, int x) {
        String part = "{\"id\": %d, \"name\": \"%s\", \"shapeType\": \"msoPicture\", \"func\": \"%s\", \"media\": \"picture.png\","
                + " \"shapeStyle\": {\"X\": %d, \"Y\": %d, \"Width\": %d, \"Height\": %d, \"ScaleRatio\": 1, \"Opacity\": 1}}";
        return String.format("{\"id\": %d, \"name\": \"钩码\", \"shapeType\": \"msoGroup\", \"func\": \"expPhHookWeight\","
                + " \"shapeStyle\": {\"X\": %d, \"Y\": 560, \"Width\": 40, \"Height\": 120, \"ScaleRatio\": 1, \"Opacity\": 1},"
                + " \"extensionStyle\": {\"ParamList\": [{\"EnName\": \"quality\", \"Value\": \"50\"}]}, \"shapeList\": [%s, %s, %s]}",
                id, x,
                String.format(part, id * 10 + 1, "上钩", "expPhHookWeighthookabove", 15, 0, 10, 20),
                String.format(part, id * 10 + 2, "砝码", "expPhHookWeightweight", 0, 20, 40, 80),
                String.format(part, id * 10 + 3, "下钩", "expPhHookWeighthookbelow", 15, 100, 10, 20));
    }

    /** The view's bounds on the screen. */
    private static RectF rect(CoursewareSlideView slide, View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return new RectF(at[0], at[1], at[0] + v.getWidth() * slide.getScaleX(), at[1] + v.getHeight() * slide.getScaleY());
    }

    /** Moves the weight until its hook's centre lies on the target's centre, and lets it go there. */
    private static void letGo(CoursewareSlideView slide, View weight, RectF hook, RectF onto) {
        weight.setTranslationX(weight.getTranslationX() + (onto.centerX() - hook.centerX()) / slide.getScaleX());
        weight.setTranslationY(weight.getTranslationY() + (onto.centerY() - hook.centerY()) / slide.getScaleY());
        CoursewareScreen.drag(weight, 0);
    }

    /**
     * On the portrait presentation's circuit page, wires drawn from terminal to terminal close a circuit of a 3 V
     * battery, a 10 Ω resistor and the ammeter's 0.6 A range; the ammeter shows the current that the solver computes.
     */
    @Test
    public void ammeterReadsTheCurrentOfTheCircuitItsWiresClose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        CoursewareScreen.jump(main, "{\"module_id\": 6, \"subject_id\": 2}");
        CoursewarePortraitActivity player = Screen.next(main, CoursewarePortraitActivity.class);
        CoursewareScreen.pass(3000, () -> player.pptHomeControl.mCurrentSlideView != null && player.pptHomeControl.mCurrentSlideView.slideViews.size() == 15);
        CoursewareScreen.pass(1500, () -> false);
        CoursewareSlideView slide = player.pptHomeControl.mCurrentSlideView;
        TextView reading = ((PPTRichView) CoursewareScreen.shape(slide, "341")).textView;

        wire(slide, "321", "342"); // battery + to the ammeter's 0.6 A terminal
        wire(slide, "344", "331"); // ammeter - to resistor +
        CoursewareScreen.pass(500, () -> false);
        assertEquals("0A", reading.getText().toString());
        wire(slide, "332", "322"); // resistor - to battery -
        CoursewareScreen.pass(2000, () -> !"0A".equals(reading.getText().toString()));
        assertEquals("0.30A", reading.getText().toString());

        // A wire pulled off the battery's terminal and then off the resistor's leaves the circuit open, also after
        // its first end is put back on the battery: its other end hangs free.
        View battery = CoursewareScreen.shape(slide, "322");
        View resistor = CoursewareScreen.shape(slide, "332");
        float[] b = centre(battery);
        float[] r = centre(resistor);
        float away = 4 * battery.getHeight();
        pull(battery, b[0], b[1], b[0], b[1] + away);
        CoursewareScreen.pass(2000, () -> "0A".equals(reading.getText().toString()));
        assertEquals("0A", reading.getText().toString());
        pull(resistor, r[0], r[1], r[0], r[1] + away);
        pull(battery, b[0], b[1] + away, b[0], b[1]);
        CoursewareScreen.pass(1500, () -> false);
        assertEquals("0A", reading.getText().toString());
    }

    private static float[] centre(View v) {
        int[] a = new int[2];
        v.getLocationOnScreen(a);
        return new float[]{a[0] + v.getWidth() / 2f, a[1] + v.getHeight() / 2f};
    }

    /** A finger put down on a wire's end at (x, y) over the view, moved to (toX, toY) and lifted there. */
    private static void pull(View on, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        on.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        on.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        on.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A wire drawn by a finger: put down on one terminal, moved to the other and lifted there. */
    private static void wire(CoursewareSlideView slide, String from, String to) {
        View start = CoursewareScreen.shape(slide, from);
        View end = CoursewareScreen.shape(slide, to);
        int[] a = new int[2];
        int[] b = new int[2];
        start.getLocationOnScreen(a);
        end.getLocationOnScreen(b);
        float x = b[0] + end.getWidth() / 2f;
        float y = b[1] + end.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0] + start.getWidth() / 2f, a[1] + start.getHeight() / 2f, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The lever swings on a spring and comes to rest within a few seconds. */
    private static void settle() throws InterruptedException {
        CoursewareScreen.pass(4000, () -> false);
    }
}
