/*
 * Robolectric tests of the class page's groups against a local backend server, run on a
 * 3000dp-tall screen. Adding a group goes through the name dialog: a name is sent as an add
 * request and then shows on the page, while an empty name is refused with a toast before any
 * request. A further test hands the ungrouped row's recycled view to the list adapter and checks
 * that a group row drawn into it shows its "more" icon again. Each test opens the class page
 * through `ClassPage.open`.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Groups of the class page (a group added from the page shows on it when read again) and the class committee. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ClassCommitteeManageTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("groups");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void groupAddedFromTheClassPageShowsOnItWhenReadAgain() throws Exception {
        // The page is opened through the ClassPage helper with this server, so the group list has
        // loaded before the add button is tapped.
        ClassManagerNewActivity page = ClassPage.open(server);
        page.findViewById(R.id.tv_add_group).performClick();
        Screen.await(() -> Screen.inDialog(R.id.et_name) != null);
        ((EditText) Screen.inDialog(R.id.et_name)).setText("兴趣组");
        Screen.inDialog(R.id.tv_confirm).performClick();
        // Waits on the whole window's texts, since the new group only shows once the page has read
        // its groups again.
        Screen.await(() -> Screen.textsOf(page.getWindow().getDecorView()).contains("兴趣组"));

        // The add request carries the class id of the page, "1" in this test's data, and the name
        // typed in the dialog.
        JsonObject sent = server.requests("ketangbao.student.addclassgroup").get(0);
        assertEquals("1", sent.get("class_id").getAsString());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("兴趣组", sent.get("group_name").getAsString());
        assertTrue(Screen.textsOf(page.getWindow().getDecorView()).contains("兴趣组"));
    }

    /** A group's row keeps its ••• (rename, delete) when the list hands it the row that 未分组, which has none, drew before. */
    @Test
    public void groupRowReusedFromTheUngroupedRowShowsItsMore() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        ExpandableListView groups = page.findViewById(R.id.expand_list_view);
        // The ungrouped row has no "more" icon, which the next line confirms before that row is
        // reused.
        View ungrouped = ClassPage.row(page, R.id.expand_list_view, "未分组");
        assertEquals(View.GONE, ungrouped.findViewById(R.id.img_groupmanager_more).getVisibility());
        // Passing the ungrouped row as the recycled view makes the adapter draw group 0 into it.
        // The icon must be set back to visible instead of keeping the GONE state it had.
        View first = groups.getExpandableListAdapter().getGroupView(0, false, ungrouped, groups);
        assertTrue(Screen.textsOf(first).contains("第一组"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_groupmanager_more).getVisibility());
    }

    @Test
    public void emptyGroupNameIsRefusedWithTheAppsMessage() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        page.findViewById(R.id.tv_add_group).performClick();
        Screen.await(() -> Screen.inDialog(R.id.et_name) != null);
        ((EditText) Screen.inDialog(R.id.et_name)).setText("");
        Screen.inDialog(R.id.tv_confirm).performClick();
        // No request is expected, so one pass of the looper is enough for the toast before
        // checking.
        Screen.idle();
        assertEquals("请输入小组名称", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("ketangbao.student.addclassgroup").isEmpty());
    }
}
