/*
 * Robolectric tests of the family editor, reached from the class page's student list with a server
 * seeded as "family". The first test moves one student's parent into another student's family
 * through the move dialog and checks the recorded move request. It waits for that family's row to
 * list both parents, then reopens the family and adds a grandfather with a phone number. The
 * second test adds a student by hand from the add dialog and checks the submit request and the new
 * row. rowInDialog lays a dialog's list out at a fixed size before searching it, so its rows exist
 * as child views.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent moved from one student's family to another's, then one added there; the student list read again shows both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class EditFamilyMemberActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // A fresh server per test, stopped in stop(), so each test reads only its own requests.
        server = Screen.signedIn("family");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void parentMovedToAnotherFamilyShowsThereWhenTheListIsReadAgain() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        FamilyStudentManagerActivity list = ClassPage.tap(page, R.id.rl_classmanager_student, FamilyStudentManagerActivity.class, "张小明");
        // The click goes to the family title view inside the row that shows the student, not to
        // the row as a whole.
        ClassPage.row(list, R.id.fastRecyclerView, "张小明").findViewById(R.id.rl_family_title).performClick();
        Screen.idle();
        EditFamilyMemberActivity edit = Screen.next(list, EditFamilyMemberActivity.class);
        // The editor requests the family roles as it starts; waiting for that request and then
        // idling lets the response fill the member rows before row 0 is read.
        Screen.await(() -> !server.requests("ketangbao.student.getfamilyroleinfo").isEmpty());
        Screen.idle();
        // The parent's role shows a drop-down mark (a tap on it picks another role), not a tick.
        assertEquals(R.mipmap.black_arrow_down, shadowOf(((ImageView) ((ViewGroup) edit.findViewById(R.id.recyclerview_edit_familymember)).getChildAt(0).findViewById(R.id.img_editfamily_down)).getDrawable()).getCreatedFromResId());
        ((ViewGroup) edit.findViewById(R.id.recyclerview_edit_familymember)).getChildAt(0).findViewById(R.id.img_move).performClick();
        Screen.idle();

        View target = rowInDialog(R.id.recyclerView_movefamilymember, "李小红家庭");
        // The move dialog must not offer the student's own family as a target.
        assertFalse(Screen.textsOf(Screen.inDialog(R.id.recyclerView_movefamilymember)).contains("张小明家庭"));
        target.performClick();
        Screen.idle();
        // Commit sends the move and the editor then finishes, so awaiting isFinishing also gives
        // the request time to be recorded.
        Screen.inDialog(R.id.tv_dialog_commit).performClick();
        Screen.await(edit::isFinishing);

        JsonObject sent = server.requests("group.classmanage.movemembertonewfamily").get(0);
        // 101 and 12 are the moved parent's mapping id and the target family's id in the seeded
        // data; getAsString reads them the same whether the JSON holds numbers or strings.
        assertEquals("101", sent.get("family_mapping_id").getAsString());
        assertEquals("12", sent.get("family_group_id").getAsString());
        // The row is expected to list each role followed by a space, so two parents read "爸爸 妈妈 "
        // and a third role adds its name and another space.
        Screen.await(() -> Screen.textsOf(ClassPage.row(list, R.id.fastRecyclerView, "李小红")).contains("爸爸 妈妈 "));
        assertTrue(Screen.textsOf(ClassPage.row(list, R.id.fastRecyclerView, "李小红")).contains("爸爸 妈妈 "));

        // A grandfather added to that family with his phone is kept.
        ClassPage.row(list, R.id.fastRecyclerView, "李小红").findViewById(R.id.rl_family_title).performClick();
        Screen.idle();
        EditFamilyMemberActivity added = Screen.next(list, EditFamilyMemberActivity.class);
        added.findViewById(R.id.tv_edit_familymember_add).performClick();
        // The relationship dialog is looked up until inDialog no longer returns null, since it
        // appears only after the add click has been handled.
        Screen.await(() -> Screen.inDialog(R.id.recyclerView_relationship) != null);
        rowInDialog(R.id.recyclerView_relationship, "爷爷").performClick();
        Screen.idle();
        // The added member is the last child of the member list, and the phone is typed into that
        // row.
        ViewGroup members = added.findViewById(R.id.recyclerview_edit_familymember);
        ((EditText) members.getChildAt(members.getChildCount() - 1).findViewById(R.id.et_familymember_phone)).setText("13900000031");
        added.findViewById(R.id.tv_edit_familymember_commit).performClick();
        Screen.await(added::isFinishing);
        Screen.await(() -> Screen.textsOf(ClassPage.row(list, R.id.fastRecyclerView, "李小红")).contains("爸爸 妈妈 爷爷 "));
        assertTrue(Screen.textsOf(ClassPage.row(list, R.id.fastRecyclerView, "李小红")).contains("爸爸 妈妈 爷爷 "));
    }

    @Test
    public void studentAddedByHandShowsInTheClassWithTheParentGiven() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        // tv_manualadd is the way of adding picked in the add dialog; addStudent returns the list,
        // and the editor is the screen the list started.
        FamilyStudentManagerActivity list = ClassPage.addStudent(page, R.id.tv_manualadd);
        EditFamilyMemberActivity add = Screen.next(list, EditFamilyMemberActivity.class);
        Screen.await(() -> !server.requests("ketangbao.student.getfamilyroleinfo").isEmpty());
        Screen.idle();
        ((EditText) add.findViewById(R.id.et_edit_familymember_name)).setText("陈小雨");
        ViewGroup members = add.findViewById(R.id.recyclerview_edit_familymember);
        ((EditText) members.getChildAt(0).findViewById(R.id.et_familymember_phone)).setText("13900000021");
        add.findViewById(R.id.tv_edit_familymember_commit).performClick();
        Screen.await(add::isFinishing);

        // A hand-added student is sent with gid 0, where the rename test sends the existing
        // student's id 11.
        assertEquals("0", server.requests("ketangbao.student.submitfamilygroupinfo").get(0).get("gid").getAsString());
        Screen.await(() -> Screen.texts(list).contains("陈小雨"));
        assertTrue(Screen.textsOf(ClassPage.row(list, R.id.fastRecyclerView, "陈小雨")).contains("爸爸 "));
    }

    /** The row of the list in the showing dialog that shows this text, laid out as the screen shows it. */
    private static View rowInDialog(int listId, String text) {
        ViewGroup rows = (ViewGroup) Screen.inDialog(listId);
        // The list is measured exactly 720 px wide and at most 1280 px tall, then laid out at 720
        // by 1280, so rows are created for that space; rows that fall beyond it stay absent.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 720, 1280);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screen.textsOf(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        // Null when no laid-out row shows the text, so a caller's performClick then throws a
        // NullPointerException instead of failing an assertion.
        return null;
    }
}
