/*
 * Drives offline exercise-book homework against the "homework-paper" data. Two tests reach the
 * confirm page through HomeworkSteps.contentPage, the preview and its assign button, switch the
 * paper option on and pick a unit from the dialog list that dialogRow lays out. One of them
 * completes the handwriting page and commits. The other points backend.url at a port nothing
 * listens on, then removes one answer from the server's data, to drive the handwriting page's
 * retry. The third test starts from a popular item on the calendar tab and assigns a single photo
 * page.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

import backend.BackendServer;

import static com.pelbelor.enteacher.aphone.activity.homework.HomeworkSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The confirm page's offline list offers exercise-book homework; the book's units open the handwriting
 * page, whose picked questions come back as the offline item's content and reach the server with the assignment. An
 * exercise book shown as photos lists its pages in tiles, and a picked page is assigned.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperHomeworkTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-paper");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The row at position of a list in a dialog, once it holds it, laid out on a phone-sized screen. */
    private static View dialogRow(int position) throws InterruptedException {
        // Screen.inDialog gives null until the dialog shows, hence the null check before the
        // adapter's count is read.
        Screen.await(() -> {
            RecyclerView shown = (RecyclerView) Screen.inDialog(R.id.recyclerView);
            return shown != null && shown.getAdapter().getItemCount() > position;
        });
        RecyclerView list = (RecyclerView) Screen.inDialog(R.id.recyclerView);
        // One layout pass without scrolling, so only rows that fit the first 1920 pixels get
        // holders; the positions read here are 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickedExerciseBookQuestionsGoWithTheAssignment() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.contentPage();
        // Selecting the first content row is enough to enable the assign button that leads to the
        // preview.
        tap(category, R.id.rv_content, 0, R.id.tv_select);
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(category, HomeworkPreviewActivity.class);
        // settle lets half a second of looper time pass so the preview's delayed work has run
        // before its button is tapped.
        HomeworkSteps.settle();
        preview.findViewById(R.id.tv_assignment).performClick();
        ConfirmAssignActivity confirm = Screen.next(preview, ConfirmAssignActivity.class);
        Screen.await(() -> Screen.texts(confirm).contains("练习册书写"));
        // The paper option is switched on first; tv_select_paper then opens the dialog of units
        // that dialogRow reads.
        confirm.findViewById(R.id.tv_paper_state).performClick();
        Screen.idle();
        confirm.findViewById(R.id.tv_select_paper).performClick();
        assertEquals("Unit 1", ((TextView) dialogRow(0).findViewById(R.id.pager_unit_name)).getText().toString());
        // A unit without its pages is not offered yet.
        dialogRow(1).performClick();
        Screen.idle();
        assertEquals("资源制作中", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the unit without pages gives only the toast.
        assertNull(Shadows.shadowOf(confirm).peekNextStartedActivity());
        dialogRow(0).performClick();
        Screen.idle();
        HandWriteActivity write = Screen.next(confirm, HandWriteActivity.class);
        // tv_setup exists only once the book's pages have loaded, the same signal the retry test
        // waits on.
        Screen.await(() -> write.findViewById(R.id.tv_setup) != null);
        write.findViewById(R.id.tv_setup).performClick();
        Screen.idle();
        View part = HomeworkSteps.row(write, R.id.rv_content, 0);
        // On a phone's screen the part's name and its 全选 keep off the screen's edges.
        View page = write.getWindow().getDecorView(), all = part.findViewById(R.id.tv_all);
        page.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 360, 640);
        int[] name = new int[2], end = new int[2];
        part.findViewById(R.id.tv_part).getLocationInWindow(name);
        all.getLocationInWindow(end);
        // Both checks keep the views inside the 360-pixel width: a 全选 at x 300 that is 70 wide
        // ends at 370 and fails.
        assertTrue(name[0] + " " + end[0], name[0] > 0 && end[0] + all.getWidth() < 360);
        ((ViewGroup) part.findViewById(R.id.tfl_question)).getChildAt(0).performClick();
        // Confirming closes the handwriting page and hands the picked questions back to the
        // confirm page as the offline item's text.
        write.findViewById(R.id.btn_confirm).performClick();
        Screen.idle();
        assertTrue(write.isFinishing());
        Screen.await(() -> Screen.texts(confirm).contains("同步练习册\nUnit 1-Part A:1"));

        HomeworkSteps.assign(confirm);
        String items = server.requests("exercise.thomework.submithomework").get(0).get("homework_item_list").getAsString();
        // The newline in the item's text reaches the server JSON-escaped as \n inside
        // homework_content, alongside item_type_id 40.
        assertTrue(items, items.contains("\"item_type_id\":40") && items.contains("\"homework_content\":\"同步练习册\\nUnit 1-Part A:1\""));
    }

    /**
     * With the server out of reach, then refusing the pages, the exercise book's handwriting page keeps its loader up
     * with the message and the retry button, which loads it once the server has the pages.
     */
    @Test
    public void handwritingPageThatFailsToLoadOffersRetry() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.contentPage();
        tap(category, R.id.rv_content, 0, R.id.tv_select);
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(category, HomeworkPreviewActivity.class);
        HomeworkSteps.settle();
        preview.findViewById(R.id.tv_assignment).performClick();
        ConfirmAssignActivity confirm = Screen.next(preview, ConfirmAssignActivity.class);
        Screen.await(() -> Screen.texts(confirm).contains("练习册书写"));
        confirm.findViewById(R.id.tv_paper_state).performClick();
        Screen.idle();
        confirm.findViewById(R.id.tv_select_paper).performClick();
        View unit = dialogRow(0);
        // Kept so the real URL can be put back for the second half of the test.
        String backend = System.getProperty("backend.url");
        // Port 0 asks the system for a free port, and the socket closes when the try block ends,
        // so nothing listens at the URL set here.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("backend.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        // The unit is tapped only after the URL changed, so the handwriting page's first load goes
        // to the empty port.
        unit.performClick();
        Screen.idle();
        HandWriteActivity write = Screen.next(confirm, HandWriteActivity.class);
        View loading = write.findViewById(R.id.rl_loading), retry = loading.findViewById(R.id.app_rlv_retry);
        View progress = loading.findViewById(R.id.app_rlv_progress);
        // Waits until loading ends either way, shown by the loader or its spinner going away; a
        // failure keeps the loader up with retry in place of the spinner.
        Screen.await(() -> loading.getVisibility() != View.VISIBLE || progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        System.setProperty("backend.url", backend);                     // then an answer the server refuses
        // The server's private data object is keyed by method name; taking out the page-image
        // entry makes the next request come back without data.
        JsonObject data = ReflectionHelpers.getField(server, "data");
        JsonElement pages = data.remove("resource.book.getbookpageimageinfo");
        retry.performClick();
        // The message shown is the server's answer for the missing method, "没有数据: " followed by
        // its name.
        Screen.await(() -> Screen.texts(write).contains("没有数据: resource.book.getbookpageimageinfo"));
        assertTrue(Screen.texts(write).contains("没有数据: resource.book.getbookpageimageinfo"));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Puts the entry back, so the second retry loads the pages and the loader goes to GONE.
        data.add("resource.book.getbookpageimageinfo", pages);
        retry.performClick();
        Screen.await(() -> write.findViewById(R.id.tv_setup) != null);
        assertNotNull(write.findViewById(R.id.tv_setup));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void exerciseBookShownAsPhotosListsItsPagesAndOneIsAssigned() throws Exception {
        HomeworkCategoryActivity category = HomeworkSteps.popularItemPage(2);                  // 同步练习册, shown as photos
        View unit = HomeworkSteps.row(category, R.id.recyclerView, 0);
        assertEquals("Unit 1 Hello", ((TextView) unit.findViewById(R.id.tv_title)).getText().toString());
        View page = unit.findViewById(R.id.item_left);
        assertEquals("Hello! I'm Sarah.", ((TextView) page.findViewById(R.id.tv_item_title)).getText().toString());
        page.findViewById(R.id.tv_tag).performClick();
        Screen.idle();
        // The summary counts picked kinds, so tagging one page gives 同步练习册等1类.
        assertTrue(Screen.texts(category).contains("同步练习册等1类"));
        category.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(category, HomeworkPreviewActivity.class);
        HomeworkSteps.settle();
        preview.findViewById(R.id.tv_assignment).performClick();
        HomeworkSteps.assign(Screen.next(preview, ConfirmAssignActivity.class));
        String items = server.requests("exercise.thomework.submithomework").get(0).get("homework_item_list").getAsString();
        // The check is a plain substring, so the fields must come in this order: item_type_id 20,
        // the name, then catalog_ids holding 101.
        assertTrue(items, items.contains("\"item_type_id\":20,\"name\":\"同步练习册\",\"catalog_ids\":[101]"));
    }
}
