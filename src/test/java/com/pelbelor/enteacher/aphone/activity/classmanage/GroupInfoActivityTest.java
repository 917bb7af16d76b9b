/*
 * Robolectric tests, against a server seeded as "group-info", of GroupInfoActivity, which chooses
 * students for a class role, a group or a group leader. Each test reaches it from the committee
 * screen or from a group row in the class settings, selects a student row, confirms, and checks
 * the recorded request fields, the toast and what the earlier screen then shows. The last test
 * taps move with no student selected and expects a toast and no request. The h3000dp qualifier
 * gives a tall screen so the list rows fit.
 */
package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A committee role given to a student, and students added to a group, from the class page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class GroupInfoActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // A fresh server per test, stopped in stop(), so each test's request lists start empty.
        server = Screen.signedIn("group-info");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Class page -> settings -> the group's student management. */
    private GroupInfoActivity manageGroup(ClassManagerNewActivity page, String group) throws InterruptedException {
        // tap waits until the settings show the group's name, so that group's row exists before
        // its manage view is clicked.
        ClassManagerSettingActivity settings = ClassPage.tap(page, R.id.ll_classmanager, ClassManagerSettingActivity.class, group);
        ClassPage.row(settings, R.id.recyclerView_groupmanager, group).findViewById(R.id.tv_groupmanager).performClick();
        Screen.idle();
        return Screen.next(settings, GroupInfoActivity.class);
    }

    @Test
    public void monitorChosenShowsOnTheCommittee() throws Exception {
        // The committee screen is opened from the class page's manager_name view once it shows the
        // monitor role.
        ClassCommitteeManage committee = ClassPage.tap(ClassPage.open(server), R.id.manager_name, ClassCommitteeManage.class, "班长");
        // Before a student is chosen, the monitor row reads as not set and shows the forward-arrow
        // drawable.
        assertTrue(Screen.textsOf(ClassPage.row(committee, R.id.recyclerView, "班长")).contains("未设置"));
        assertEquals(R.drawable.placeholder_forward, shadowOf(((ImageView) ClassPage.row(committee, R.id.recyclerView, "班长").findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        ClassPage.row(committee, R.id.recyclerView, "班长").performClick();
        Screen.idle();
        GroupInfoActivity choose = Screen.next(committee, GroupInfoActivity.class);
        // A student is selected by clicking the group_info_item view inside the row, and
        // am_right_tv then confirms the choice.
        ClassPage.row(choose, R.id.recyclerView, "李小红").findViewById(R.id.group_info_item).performClick();
        choose.findViewById(R.id.am_right_tv).performClick();
        Screen.await(choose::isFinishing);

        JsonObject sent = server.requests("ketangbao.student.submitclassrole").get(0);
        // role_type 1 is sent for the monitor row, and family_id 12 is the chosen student's family
        // id in the seeded data.
        assertEquals("1", sent.get("role_type").getAsString());
        assertEquals("12", sent.get("family_id").getAsString());
        // The chooser's own intent and result code are handed to the committee screen with no
        // data, so the committee's result handling runs before its text is awaited.
        shadowOf(committee).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), null);
        Screen.await(() -> Screen.texts(committee).contains("李小红"));
        assertTrue(Screen.textsOf(ClassPage.row(committee, R.id.recyclerView, "班长")).contains("李小红"));
    }

    @Test
    public void studentAddedToAGroupShowsInItOnTheClassPage() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        GroupInfoActivity group = manageGroup(page, "第二组");
        ClassPage.row(group, R.id.recyclerView, "王小刚").findViewById(R.id.group_info_item).performClick();
        group.findViewById(R.id.add_sure).performClick();
        Screen.await(group::isFinishing);

        JsonObject sent = server.requests("ketangbao.student.setfamilygroup").get(0);
        // The second group is sent as group_id 2, while family_mapping is a JSON array held in a
        // string, so it is parsed again and the first entry's family_group_id, 13, is the added
        // student's.
        assertEquals("2", sent.get("group_id").getAsString());
        JsonObject moved = JsonParser.parseString(sent.get("family_mapping").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("13", moved.get("family_group_id").getAsString());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The second group's header must read one student in total and the ungrouped header zero,
        // which shows the student moved rather than was copied.
        Screen.await(() -> Screen.textsOf(ClassPage.row(page, R.id.expand_list_view, "第二组")).contains("共1位学生"));
        assertTrue(Screen.textsOf(ClassPage.row(page, R.id.expand_list_view, "第二组")).contains("共1位学生"));
        assertTrue(Screen.textsOf(ClassPage.row(page, R.id.expand_list_view, "未分组")).contains("共0位学生"));
    }

    @Test
    public void leaderChosenShowsOnTheClassPage() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        ClassManagerSettingActivity settings = ClassPage.tap(page, R.id.ll_classmanager, ClassManagerSettingActivity.class, "第一组");
        // tv_setting_group in the same group row opens the leader chooser, where tv_groupmanager
        // opens student management.
        ClassPage.row(settings, R.id.recyclerView_groupmanager, "第一组").findViewById(R.id.tv_setting_group).performClick();
        Screen.idle();
        GroupInfoActivity leader = Screen.next(settings, GroupInfoActivity.class);
        ClassPage.row(leader, R.id.recyclerView, "李小红").findViewById(R.id.group_info_item).performClick();
        leader.findViewById(R.id.am_right_tv).performClick();
        Screen.await(leader::isFinishing);

        // The leader request carries the chosen student's family id 12, the same id the monitor
        // test sends.
        assertEquals("12", server.requests("ketangbao.student.setgroupheadman").get(0).get("family_id").getAsString());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Screen.await(() -> Screen.textsOf(ClassPage.row(page, R.id.expand_list_view, "第一组")).contains("组长：李小红"));
        assertTrue(Screen.textsOf(ClassPage.row(page, R.id.expand_list_view, "第一组")).contains("组长：李小红"));
    }

    @Test
    public void movingWithNoStudentChosenIsRefusedWithTheAppsMessage() throws Exception {
        GroupInfoActivity group = manageGroup(ClassPage.open(server), "第一组");
        // The move is tapped with no row selected.
        group.findViewById(R.id.move_student).performClick();
        Screen.idle();
        assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
        assertFalse(group.isFinishing());
        // No group request is recorded, so the empty selection is refused before anything is sent.
        assertTrue(server.requests("ketangbao.student.setfamilygroup").isEmpty());
    }
}
