/*
 * Tests the two ways a teacher asks to join an organisation. Both tests start at the contacts' add
 * page. joinPage checks that the page's three rows fit in the window, that the invite row and the
 * new-requests row each start their screen, and then opens the join page. Each test then searches
 * by team number or by a member's phone. Input that is rejected, either on screen or by the
 * server, must leave no submitjoinapply request, while an accepted choice sends one and closes its
 * screen.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining an organisation: the contacts' add page shows its rows, each opening its screen; from it the teacher asks to join an organisation, found by its team number or by a member's phone. */
@RunWith(RobolectricTestRunner.class)
public class JoinAgencyTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("join-agency");
    }

    @After
    public void stop() {
        Screen.closeAll();
        server.stop();
    }

    /**
     * Both tests begin here, so a broken add page fails both before any search is tried.
     */
    private JoinAgencyActivity joinPage() {
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The contacts' add entry, as a manager of the organisation opens it.
        AddActivity.start(main, 501, "实验小学教研中心", 1, 0);
        AddActivity add = Screen.next(main, AddActivity.class);
        assertTrue(Screen.texts(add).containsAll(Arrays.asList("添加成员", "加入组织", "新的申请")));
        for (int row : new int[] {R.id.rl_add, R.id.rl_join_org, R.id.rl_new_apply}) {
            // Each row must have a height and end above the bottom of the decor view, so it is
            // drawn inside the window.
            assertTrue(add.findViewById(row).getHeight() > 0 && add.findViewById(row).getBottom() <= add.getWindow().getDecorView().getHeight());
        }
        add.findViewById(R.id.rl_add).performClick();
        AddMemberActivity invite = Screen.next(add, AddMemberActivity.class);
        assertTrue(Screen.texts(invite).containsAll(Arrays.asList("微信邀请", "二维码邀请", "复制链接邀请")));
        // getNextStartedActivity removes the new-requests intent from the started list instead of
        // peeking it, so the join row's screen is the one Screen.next takes below.
        add.findViewById(R.id.rl_new_apply).performClick();
        assertEquals(FriendRequestActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        Screen.idle();
        add.findViewById(R.id.rl_join_org).performClick();
        return Screen.next(add, JoinAgencyActivity.class);
    }

    @Test
    public void teamNumberIsCheckedThenTheApplicationReachesTheServer() throws Exception {
        JoinAgencyActivity join = joinPage();
        assertTrue(Screen.texts(join).containsAll(Arrays.asList("通过二维码加入", "通过组织号加入", "通过组织名称加入", "通过成员手机号加入")));
        join.findViewById(R.id.rl_join_by_search_team_num).performClick();
        SearchAgencyByIdActivity byId = Screen.next(join, SearchAgencyByIdActivity.class);
        EditText number = byId.findViewById(R.id.et_org_num);
        View go = byId.findViewById(R.id.tv_join);
        // An empty number is refused with a toast asking for one.
        go.performClick();
        Screen.idle();
        assertEquals("请输入团队号", ShadowToast.getTextOfLatestToast());
        // A number with a leading zero, such as 0502, is refused as invalid even though 502 is
        // accepted further on.
        number.setText("0502");
        go.performClick();
        Screen.idle();
        assertEquals("请输入有效的团队号", ShadowToast.getTextOfLatestToast());
        // 999 passes the on-screen checks and is refused by the server, so the toast is awaited
        // rather than read at once.
        number.setText("999");
        go.performClick();
        Screen.await(() -> "组织不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button is still enabled for another try, and none of the three
        // attempts sent an application.
        assertTrue(go.isEnabled());
        assertTrue(server.requests("organization/teacher/submitjoinapply").isEmpty());

        // 502 is accepted: the page finishes and the application names agency 502 and the
        // applicant's real name.
        number.setText("502");
        go.performClick();
        Screen.await(byId::isFinishing);
        assertEquals("加入申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject apply = server.requests("organization/teacher/submitjoinapply").get(0);
        assertEquals("502", apply.get("agency_id").getAsString());
        assertEquals("王老师", apply.get("real_name").getAsString());
    }

    @Test
    public void memberPhoneFindsHerOrganisationsAndOnlyAnotherOneIsApplied() throws Exception {
        JoinAgencyActivity join = joinPage();
        join.findViewById(R.id.rl_join_by_member).performClick();
        SearchAgencyByPhoneActivity byPhone = Screen.next(join, SearchAgencyByPhoneActivity.class);
        ((EditText) byPhone.findViewById(R.id.et_org_name)).setText("数学中心");
        ((EditText) byPhone.findViewById(R.id.et_phone)).setText("1380000200");
        // A ten-digit phone, 1380000200, is refused, while the eleven-digit 13800002001 below
        // starts the search.
        byPhone.findViewById(R.id.tv_done).performClick();
        Screen.idle();
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) byPhone.findViewById(R.id.et_phone)).setText("13800002001");
        byPhone.findViewById(R.id.tv_done).performClick();
        // The results screen is started once the server has answered, so it is awaited before
        // Screen.next takes it.
        Screen.await(() -> shadowOf(byPhone).peekNextStartedActivity() != null);
        SearchAgencyResultActivity results = Screen.next(byPhone, SearchAgencyResultActivity.class);
        assertTrue(Screen.texts(results).contains("城东学区数学中心"));
        RecyclerView rows = results.findViewById(R.id.rv_search_agency_result);
        // The first row answers with the 已加入该团队 toast and sends nothing.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_join_org).performClick();
        assertEquals("已加入该团队", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("organization/teacher/submitjoinapply").isEmpty());
        // The second row submits agency 502 and closes the results screen.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_join_org).performClick();
        Screen.await(results::isFinishing);
        assertEquals("502", server.requests("organization/teacher/submitjoinapply").get(0).get("agency_id").getAsString());
    }
}
