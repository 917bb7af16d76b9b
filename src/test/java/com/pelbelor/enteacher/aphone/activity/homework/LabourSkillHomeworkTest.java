/*
 * Runs the labour-skill assignment path end to end against the "homework-labour" data. The path
 * goes through the class page, the edition and grade-band dialog opened from the category title, a
 * check-item list, the preview, the confirm page and the commit. The band choice is verified
 * through two recorded requests: the saved edition, and the latest item-type query with its
 * grade_tag. The committed homework is verified through the item list sent with submithomework.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A labour-skill teacher picks the grade band of his book, then ticks the check items of a lesson for the class. */
@RunWith(RobolectricTestRunner.class)
public class LabourSkillHomeworkTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("homework-labour", "13800000008", "secret123");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void gradeBandAndTickedItemsReachTheServer() throws Exception {
        ChooseGradeActivity grade = HomeworkSteps.classPage(0);
        HomeworkSteps.pickClass(grade);
        grade.findViewById(R.id.bt_next).performClick();
        HomeworkCategoryActivity category = Screen.next(grade, HomeworkCategoryActivity.class);
        // Waiting for the first category row makes sure the first item-type request has already
        // happened before the title opens the dialog.
        HomeworkSteps.row(category, R.id.recyclerView, 0);
        category.findViewById(R.id.toolbar_title).performClick();
        Screen.idle();
        // The band list and the edition list sit in the same dialog; the band adapter changes with
        // the edition picked.
        RecyclerView bands = (RecyclerView) Screen.inDialog(R.id.rv_grade_detail);
        // Another edition lists its own bands, and one of them must be picked before confirming.
        RecyclerView books = (RecyclerView) Screen.inDialog(R.id.rv_book_detail);
        books.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 1080, 1920);
        books.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.idle();
        // Edition 1 offers a single band and leaves confirm disabled until one is picked.
        assertEquals(1, bands.getAdapter().getItemCount());
        assertFalse(Screen.inDialog(R.id.tv_confirm).isEnabled());
        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.idle();
        // The band list is laid out again after switching back to edition 0, because its adapter
        // now holds that edition's bands.
        bands.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        bands.layout(0, 0, 1080, 1920);
        // Position 1 of edition 0's bands is 中年级; picking it and confirming should save edition_id
        // 30 and query with grade_tag 2.
        assertTrue(Screen.textsOf(bands.findViewHolderForAdapterPosition(1).itemView).contains("中年级"));
        bands.findViewHolderForAdapterPosition(1).itemView.performClick();
        Screen.inDialog(R.id.tv_confirm).performClick();
        // More than one request is needed: the first was sent before the dialog opened, and the
        // second carries the chosen band.
        Screen.await(() -> server.requests("exercise.thomework.gethomeworkitemtype").size() > 1);
        JsonObject saved = server.requests("resource.book.saveteachereditionchoose").get(0);
        assertEquals("30", saved.get("edition_id").getAsString());
        List<JsonObject> types = server.requests("exercise.thomework.gethomeworkitemtype");
        // The last request, not the first, is read, since only the requests after confirming carry
        // the new grade_tag.
        assertEquals("2", types.get(types.size() - 1).get("grade_tag").getAsString());

        HomeworkSteps.tap(category, R.id.recyclerView, 0, 0);
        LaoJiCheckItemActivity items = Screen.next(category, LaoJiCheckItemActivity.class);
        View item = HomeworkSteps.row(items, R.id.recyclerView, 0);
        assertEquals("书包整理检查", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        items.findViewById(R.id.tv_assignment).performClick();
        // With nothing ticked the assign button only shows a toast and opens no screen.
        assertEquals("请至少选择一个题目", ShadowToast.getTextOfLatestToast());
        item.performClick();
        Screen.idle();
        // tv_counts shows 1 after the single item is ticked.
        assertEquals("1", ((TextView) items.findViewById(R.id.tv_counts)).getText().toString());
        items.findViewById(R.id.tv_assignment).performClick();
        HomeworkPreviewActivity preview = Screen.next(items, HomeworkPreviewActivity.class);
        HomeworkSteps.settle();
        preview.findViewById(R.id.tv_assignment).performClick();
        ConfirmAssignActivity confirm = Screen.next(preview, ConfirmAssignActivity.class);
        // Waiting for the coin text ensures the confirm page has loaded its data before
        // HomeworkSteps.assign sets the deadline and commits.
        Screen.await(() -> Screen.texts(confirm).contains("20个园丁币"));
        HomeworkSteps.assign(confirm);
        String sent = server.requests("exercise.thomework.submithomework").get(0).get("homework_item_list").getAsString();
        // The committed list must hold item_type_id 50 with module_ids holding 61.
        assertTrue(sent, sent.contains("\"item_type_id\":50") && sent.contains("\"module_ids\":[61]"));
    }
}
