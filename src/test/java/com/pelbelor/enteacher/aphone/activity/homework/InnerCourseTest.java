/*
 * Exercises the recite-book and recite-word screens against the "innercourse" data, signed in with
 * its own phone number and password. Each test starts a screen through its static start method
 * from a bare caller activity, then reads rows through HomeworkSteps.row, which waits for the row
 * and lays the list out at phone size so its view holders exist. Picks are checked in PrefHelper,
 * where the screens keep the chosen lessons and words as JSON, and in the requests the server
 * recorded.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.entity.homework.CourseTypeEntity;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;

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
import static org.junit.Assert.assertTrue;

/**
 * The inner-course practice of the older assignment flow: its screens open as their own
 * start methods build them, for the grade of the example teacher 1009.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerCourseTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("innercourse", "13800000009", "secret123");
    }

    @After
    public void stop() {
        // Screen.closeAll runs before server.stop, so the screens this test opened are ended
        // before their backend goes away.
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void reciteBookListsTheLessonsByUnitKeepsThePickedOneAndShowsItsSentences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain Activity, built and set up, only gives start a context to launch from;
        // Screen.next then takes the intent it started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Grade 3 is passed here, and the lesson-list request below must carry that same grade_id.
        ReciteBookActivity.start(caller, 3);
        ReciteBookActivity screen = Screen.next(caller, ReciteBookActivity.class);
        assertTrue(Screen.textsOf(HomeworkSteps.row(screen, R.id.rv_book, 0)).containsAll(List.of("Unit 1 Hello", "Lesson 1")));
        // Row 2 belongs to the second unit, so each row shows its own unit heading together with
        // its lesson.
        assertTrue(Screen.textsOf(HomeworkSteps.row(screen, R.id.rv_book, 2)).containsAll(List.of("Unit 2 Colours", "Lesson 3")));
        assertEquals(3, server.requests("exercise.homeworkresource.getlessonlist").get(0).get("grade_id").getAsInt());

        // Tapping tv_select on row 0 stores the picked lesson as JSON under KEY_RECITE_BOOK, where
        // lesson_id 311 must appear.
        HomeworkSteps.tap(screen, R.id.rv_book, 0, R.id.tv_select);
        String picked = PrefHelper.getString(app, "KEY_RECITE_BOOK");
        assertTrue(picked, picked.contains("\"lesson_id\":311"));
        // Once picked, the same button reads 移除, so a second tap would remove the lesson.
        assertEquals("移除", ((TextView) HomeworkSteps.row(screen, R.id.rv_book, 0).findViewById(R.id.tv_select)).getText().toString());

        HomeworkSteps.tap(screen, R.id.rv_book, 0, R.id.tv_book_detail);
        // The sentences open in a dialog, so the test waits until Screen.inDialog finds the list
        // instead of reading it at once.
        Screen.await(() -> Screen.inDialog(R.id.rv_book_detail) != null);
        RecyclerView sentences = (RecyclerView) Screen.inDialog(R.id.rv_book_detail);
        // The dialog list is measured and laid out by hand at 1080×1920, as HomeworkSteps.row does
        // for activity lists, so its item views exist before they are read.
        sentences.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sentences.layout(0, 0, 1080, 1920);
        // Two entries in the adapter, whose texts hold the English sentence and its Chinese
        // translation.
        assertEquals(2, sentences.getAdapter().getItemCount());
        assertTrue(Screen.textsOf(sentences).containsAll(List.of("Hello, I'm Sarah.", "你好，我是萨拉。")));
    }

    @Test
    public void selectingTheImportantWordsPicksOnlyTheGreenOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The course type handed to start has only name and type set; type 10 is the value this
        // screen is started with here.
        CourseTypeEntity reciteWords = new CourseTypeEntity();
        reciteWords.name = "背单词";
        reciteWords.type = 10;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReciteWordActivity.start(caller, 3, reciteWords);
        ReciteWordActivity screen = Screen.next(caller, ReciteWordActivity.class);
        // Asking for row 2 first waits until three words have loaded and lays the list out, so the
        // word and status reads for rows 0 to 2 find their holders.
        HomeworkSteps.row(screen, R.id.rv_words, 2);
        assertEquals(List.of("cat", "dog", "bird"), List.of(word(screen, 0), word(screen, 1), word(screen, 2)));
        assertEquals("Unit 1 Animals", ((TextView) screen.findViewById(R.id.tv_unit)).getText().toString());

        screen.findViewById(R.id.tv_select_important).performClick();
        Screen.idle();
        String picked = PrefHelper.getString(app, "KEY_RECITE_WORD");
        // The first and third words (material ids 2101 and 2103) are picked and the second (2102)
        // is not.
        assertTrue(picked, picked.contains("\"material_id\":2101") && picked.contains("\"material_id\":2103"));
        assertTrue(picked, !picked.contains("\"material_id\":2102"));
        // The labels follow the stored pick: 移除 on the two picked rows and 选择 on the one left out.
        assertEquals(List.of("移除", "选择", "移除"), List.of(status(screen, 0), status(screen, 1), status(screen, 2)));
    }

    private static String status(ReciteWordActivity screen, int row) throws InterruptedException {
        // Each call goes through HomeworkSteps.row, which measures and lays the list out again
        // before the holder is read.
        return ((TextView) HomeworkSteps.row(screen, R.id.rv_words, row).findViewById(R.id.tv_status)).getText().toString();
    }

    private static String word(ReciteWordActivity screen, int row) throws InterruptedException {
        return ((TextView) HomeworkSteps.row(screen, R.id.rv_words, row).findViewById(R.id.tv_word)).getText().toString();
    }
}
