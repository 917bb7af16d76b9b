/*
 * Starts the structure screen at the root of agency 501 from the main activity, then taps down to
 * a department and then to a colleague. Each step waits for a text from the server's answer before
 * tapping position 0 again, because the same list view is refilled with the next level. The
 * teardown closes all screens before stopping the server.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The organisation's structure shows its department; the department its two colleagues; a colleague's card her details. */
@RunWith(RobolectricTestRunner.class)
public class AgencyStructureNewActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("contacts");
    }

    @After
    public void stop() {
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void departmentListsColleaguesAndACardShowsHerDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The contacts page opens the structure from the organisation's root.
        AgencyStructureNewActivity.start(main, 501, 0, AgencyStructureNewActivity.MODE_ROOT);
        AgencyStructureNewActivity structure = Screen.next(main, AgencyStructureNewActivity.class);
        Screen.await(() -> Screen.texts(structure).contains("语文教研组"));
        assertTrue(Screen.texts(structure).contains("实验小学教研中心"));
        // The bracketed count matches the department's two colleagues.
        assertTrue(Screen.texts(structure).contains("(2)"));
        assertEquals("501", server.requests("organization/teacher/getdepartmentchild").get(0).get("agency_id").getAsString());
        RecyclerView level = structure.findViewById(R.id.rv_current_level_detail);
        level.findViewHolderForAdapterPosition(0).itemView.performClick();
        Screen.await(() -> Screen.texts(structure).contains("钱老师"));
        // The list now holds the department's colleagues, so position 0 is a person and the tap
        // opens the contact card.
        level.findViewHolderForAdapterPosition(0).itemView.performClick();
        ContactInfoActivity card = Screen.next(structure, ContactInfoActivity.class);
        Screen.await(() -> Screen.texts(card).contains("赵老师"));
        assertTrue(Screen.texts(card).contains("13800002001"));
        assertTrue(Screen.texts(card).contains("语文教研组长"));
        // The card's details are requested by the tapped colleague's tim_uid.
        assertEquals("tim2001", server.requests("voicelive/liveroom/getstaffinfo").get(0).get("tim_uid").getAsString());
    }
}
