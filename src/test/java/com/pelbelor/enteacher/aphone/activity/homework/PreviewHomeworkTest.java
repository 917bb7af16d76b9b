/*
 * Robolectric tests of the homework preview: each signs in with the "homework-preview" data,
 * selects the first content, assigns it, and follows the preview's text row into its course guide.
 * The first test goes on to the words of the text. The others open the guide's second chapter
 * through openSecondChapter after changing the server's JSON in place. That edit has to come
 * before the screens ask for the data, which is why it happens before openSecondChapter runs.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.homework.course.WordsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import zhl.common.base.ProgressDialogFragment;

import static com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The preview of picked content lists the text; its course guide opens the words of the text. */
@RunWith(RobolectricTestRunner.class)
public class PreviewHomeworkTest {
    /**
     * One server per test, started in start and stopped in stop, so edits to its data never reach
     * another test.
     */
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-preview");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the text of the view with this id inside a list row; the cast fails if that view is
     * not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void previewShowsThePickedTextAndItsWords() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.contentPage();
        // Selecting content row 0 enables the assignment button that the next line clicks.
        tap(category, R.id.rv_content, 0, R.id.tv_select);
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(category, HomeworkPreviewActivity.class);
        // A title row for the homework item, then the picked text.
        assertEquals("课文跟读", text(HomeworkSteps.row(preview, R.id.homework_preview_rv, 0), R.id.tv_homework_category));
        assertEquals("Hello! I'm Sarah.", text(HomeworkSteps.row(preview, R.id.homework_preview_rv, 1), R.id.tv_morning_read_title));
        // The check-detail view of row 1, the picked text, leads to that text's course guide.
        tap(preview, R.id.homework_preview_rv, 1, R.id.tv_morning_read_check_detail);
        CourseGuideActivity guide = Screen.next(preview, CourseGuideActivity.class);
        // Chapters load after the guide opens, so the test waits for the words chapter before
        // checking the speaking one.
        Screen.await(() -> Screen.texts(guide).contains("单词"));
        assertTrue(Screen.texts(guide).contains("练口语"));
        ((ViewGroup) guide.findViewById(R.id.ll_guide)).getChildAt(0).findViewById(R.id.iv_guide_chapter).performClick();
        // Lets the chapter tap finish its work on the main looper before the started words screen
        // is looked up.
        Screen.idle();
        WordsActivity words = Screen.next(guide, WordsActivity.class);
        // The word list arrives later, so the word is awaited before the example sentence is
        // checked.
        Screen.await(() -> Screen.texts(words).contains("hello"));
        assertTrue(Screen.texts(words).contains("Hello, I'm Sarah."));
    }

    /** A speaking chapter without material says so and closes its loading dialog, so the guide stays usable. */
    @Test
    public void chapterWithoutMaterialSaysSoAndLeavesNoLoadingDialog() throws Exception {
        // Reads the server's private "data" object by reflection; changes to it alter what the
        // server answers.
        JsonObject data = ReflectionHelpers.getField(server, "data");
        // The second catalogue resource keeps its entry, but its content becomes an empty array.
        data.getAsJsonArray("course.study.getcatalogresources").get(1).getAsJsonObject().add("content", new JsonArray());
        CourseGuideActivity guide = openSecondChapter();
        assertEquals("暂无详细数据", ShadowToast.getTextOfLatestToast());
        // No ProgressDialogFragment may stay among the guide's fragments once the toast has shown.
        assertTrue(guide.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialogFragment));
    }

    /** A question chapter (source 8) with neither question guids nor material says so instead of crashing. */
    @Test
    public void questionChapterWithoutMaterialSaysSo() throws Exception {
        // Same second resource as above, but here it is turned into source 8 and its content key
        // is removed rather than emptied.
        JsonObject chapter = ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonArray("course.study.getcatalogresources").get(1).getAsJsonObject();
        chapter.addProperty("source", 8);
        chapter.remove("content");
        // Only the toast matters here, so the returned guide is not used.
        openSecondChapter();
        assertEquals("暂无详细数据", ShadowToast.getTextOfLatestToast());
    }

    /** Assigns the first content, opens its speaking homework's guide and taps the guide's second chapter. */
    private static CourseGuideActivity openSecondChapter() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.contentPage();
        tap(category, R.id.rv_content, 0, R.id.tv_select);
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(category, HomeworkPreviewActivity.class);
        tap(preview, R.id.homework_preview_rv, 1, R.id.tv_morning_read_check_detail);
        CourseGuideActivity guide = Screen.next(preview, CourseGuideActivity.class);
        Screen.await(() -> Screen.texts(guide).contains("练口语"));
        ((ViewGroup) guide.findViewById(R.id.ll_guide)).getChildAt(1).findViewById(R.id.iv_guide_chapter).performClick();
        // Runs the main looper so the chapter tap's request and toast are handled before the
        // caller asserts.
        Screen.idle();
        return guide;
    }
}
