/*
 * Walks one request to join the organisation from the signed-in main screen through the requests
 * list, the request's details and the department chooser, then reads back what reached the server.
 * FriendRequestInfoActivity starts ChooseDepartmentActivity for a result, and the test hands that
 * result back itself before the approval is sent. The recorded approval request and the
 * organisation's structure page then show where the applicant landed.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A request to join the organisation, accepted on screen into a chosen department, reaches the server,
 * and the new colleague shows in the organisation's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Each test gets its own BackendServer from Screen.signedIn, and the later assertions read
        // the requests this server recorded.
        server = Screen.signedIn("requests");
    }

    @After
    public void stop() {
        // Open screens are closed first, and the server is stopped after that.
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void acceptedRequestReachesTheServerAndTheColleagueShowsInTheContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The add page opens the organisation's requests.
        FriendRequestActivity.start(main, 501, "实验小学教研中心", 0);
        FriendRequestActivity requests = Screen.next(main, FriendRequestActivity.class);
        // The list is filled from the server, so the applicant's name is waited for before any row
        // is touched.
        Screen.await(() -> Screen.texts(requests).contains("孙老师"));
        // Each tab's page lists it; the first page found opens it.
        RecyclerView list = requests.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the click
        // below would fail without this wait.
        Screen.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FriendRequestInfoActivity info = Screen.next(requests, FriendRequestInfoActivity.class);
        assertTrue(Screen.texts(info).contains("13800002003"));

        info.findViewById(R.id.tv_agree).performClick();
        // The intent started for a result is peeked rather than taken, so it stays available for
        // Screen.next and can be passed back to receiveResult below.
        ShadowActivity.IntentForResult pick = shadowOf(info).peekNextStartedActivityForResult();
        ChooseDepartmentActivity chooser = Screen.next(info, ChooseDepartmentActivity.class);
        Screen.await(() -> Screen.texts(chooser).contains("语文教研组"));
        View confirm = chooser.findViewById(R.id.tv_join);
        // The join button stays disabled until a department is ticked.
        assertFalse(confirm.isEnabled());
        RecyclerView departments = chooser.findViewById(R.id.rv_current_level_detail);
        departments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_choice).performClick();
        // The tick's effects are processed before the button is checked again.
        Screen.idle();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals(321, shadowOf(chooser).getResultCode());
        // The chooser's result is not routed between screens on its own, so the result code and
        // intent are delivered to the details screen by hand.
        shadowOf(info).receiveResult(pick.intent, 321, shadowOf(chooser).getResultIntent());
        Screen.await(() -> info.isFinishing());
        assertEquals("审核完毕", ShadowToast.getTextOfLatestToast());
        // The approval carries the request's id 31, the first department's id 601 and status 1.
        JsonObject approval = server.requests("organization/teacher/approveapply").get(0);
        assertEquals("31", approval.get("id").getAsString());
        assertEquals("601", approval.get("department_id").getAsString());
        assertEquals("1", approval.get("status").getAsString());

        // The structure page is opened fresh from the main screen, so the name it shows has to
        // come from the server.
        AgencyStructureNewActivity.start(main, 501, 0, AgencyStructureNewActivity.MODE_ROOT);
        AgencyStructureNewActivity contacts = Screen.next(main, AgencyStructureNewActivity.class);
        Screen.await(() -> Screen.texts(contacts).contains("孙老师"));
        assertTrue(Screen.texts(contacts).contains("孙老师"));
    }
}
