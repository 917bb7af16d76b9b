/*
 * Runs the result round trip by hand. ChooseTeamActivity.start is called on the personal-info
 * page, and the started intent is taken from the page's shadow to open the chooser. After a team
 * is tapped, the chooser's result code and intent are fed back with receiveResult. Robolectric
 * does not pass results between activities built separately, so without that last step the page
 * would never show the team.
 */
package com.pelbelor.enteacher.aphone.activity.contact;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team chooser opened by its start from the personal-info page lists the area's teams; the one tapped comes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTeamActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("choose-team");
    }

    @After
    public void stop() {
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void tappedTeamComesBackToTheCaller() throws Exception {
        WritePersonalInfoActivity page = Screen.open(WritePersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WritePersonalInfoActivity.class));
        ChooseTeamActivity.start(page, 3, "420102");
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // receiveResult looks up the request code by the started intent, so the page gets 123 back
        // and must act on it.
        assertEquals(123, started.requestCode);
        ChooseTeamActivity choose = Screen.open(ChooseTeamActivity.class, started.intent);
        Screen.await(() -> Screen.texts(choose).contains("城西学区语文中心"));
        ((RecyclerView) choose.findViewById(R.id.rv_choose_team)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a team ends the chooser at once, with no confirm step.
        assertTrue(choose.isFinishing());
        shadowOf(page).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("城西学区语文中心", ((TextView) page.findViewById(R.id.tv_team)).getText().toString());
    }
}
