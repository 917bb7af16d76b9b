package com.pelbelor.enteacher.aphone.activity.classmanage;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.entity.classmanage.JoinClassAuditEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A join request approved from the class page's badge leaves the pending list and its student joins the class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class JoinClassAuditActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("joinaudit");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void approvedRequestLeavesThePendingListAndTheStudentJoinsTheClass() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        assertFalse(Screen.texts(page).contains("赵小强"));
        JoinClassAuditActivity audit = ClassPage.tap(page, R.id.tv_classinvite_message, JoinClassAuditActivity.class, "赵小强");
        View pending = ClassPage.row(audit, R.id.recycler_joinclassAudit, "赵小强");
        // The request shows the server's time for it, not the epoch's.
        String asked = ((TextView) pending.findViewById(R.id.tv_joinclass_audit_time)).getText().toString();
        assertTrue(asked, asked.startsWith("2024-02-28"));
        List<Fragment> tabs = audit.getSupportFragmentManager().getFragments();
        View pendingList = tabs.get(0).getView(), doneList = tabs.get(1).getView();
        // The handled list's first load answers before the approval, so its reload is the last answer.
        BaseQuickAdapter<?, ?> handled = (BaseQuickAdapter<?, ?>) ((RecyclerView) doneList.findViewById(R.id.recycler_joinclassAudit)).getAdapter();
        Screen.await(() -> handled.getData().size() == 20);
        pending.findViewById(R.id.tv_joinclass_audit_agree).performClick();
        Screen.await(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("1", server.requests("group.sharejoinclassapproval.agreejoinclassapplication").get(0).get("id").getAsString());
        Screen.await(() -> Screen.textsOf(doneList).contains("赵小强") && Screen.texts(page).contains("赵小强"));
        assertFalse(Screen.textsOf(pendingList).contains("赵小强"));
        assertTrue(Screen.textsOf(doneList).contains("赵小强"));
        assertTrue(Screen.texts(page).contains("赵小强"));
    }

    @Test
    public void theHandledListLoadsPageAfterPageAndStartsAgainFromItsFirstAfterAnApproval() throws Exception {
        ClassManagerNewActivity page = ClassPage.open(server);
        JoinClassAuditActivity audit = ClassPage.tap(page, R.id.tv_classinvite_message, JoinClassAuditActivity.class, "赵小强");
        RecyclerView done = audit.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_joinclassAudit);
        BaseQuickAdapter<?, ?> handled = (BaseQuickAdapter<?, ?>) done.getAdapter();
        Screen.await(() -> handled.getData().size() == 20);
        // The stamps tell the agreed 钱一鸣 (green) from the refused 孙二妹 (red).
        assertEquals(Arrays.asList(true, false), Arrays.asList(greenStamp(done.getChildAt(0)), greenStamp(done.getChildAt(1))));
        // 41 handled requests, 20 a page: scrolling to the end twice brings the second page, then the third with the last one.
        done.scrollToPosition(handled.getItemCount() - 1);
        Screen.await(() -> handled.getData().size() == 40);
        done.scrollToPosition(handled.getItemCount() - 1);
        Screen.await(() -> handled.getData().size() == 41);
        assertEquals("苏语桐", ((JoinClassAuditEntity) handled.getData().get(40)).getStudent_name());

        ClassPage.row(audit, R.id.recycler_joinclassAudit, "赵小强").findViewById(R.id.tv_joinclass_audit_agree).performClick();
        Screen.await(() -> "已同意".equals(ShadowToast.getTextOfLatestToast()));
        // The approval reloads the handled list: its first page, with the request just approved on top.
        Screen.await(() -> handled.getData().size() != 41);
        assertEquals(Arrays.asList("赵小强", "钱一鸣"), handled.getData().stream().limit(2)
                .map(row -> ((JoinClassAuditEntity) row).getStudent_name()).collect(Collectors.toList()));
    }

    private static boolean greenStamp(View row) {
        int top = Screen.pixel(row.findViewById(R.id.img_audited), 0.5, 0.125);
        return Color.green(top) > Color.red(top);
    }
}
