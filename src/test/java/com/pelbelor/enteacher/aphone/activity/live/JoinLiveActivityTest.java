/*
 * Walks the live join flow and the live-now list on a Robolectric MainActivity backed by the
 * BackendServer stub set up as "live-join". The first test types three live numbers into the join
 * screen in turn. For each number it checks whether a wait question shows, which screen opens and
 * which requests reached the server. The second test pads the stub's live-now list, then checks
 * the row's share button, the shared link and paging to the list's end. After each test every
 * screen is closed and the server stopped.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.entity.live.LiveSkipEntity;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining a live: the live home's join entry takes a live number, asks the server for the live, its room and entry, and opens the live. */
@RunWith(RobolectricTestRunner.class)
public class JoinLiveActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("live-join");
    }

    @After
    public void stop() {
        // Closing the screens before stopping the server leaves none running against a stopped
        // stub.
        Screen.closeAll();
        server.stop();
    }

    @Test
    public void liveNumberJoinsTheStartedLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The group chat's live button opens the live home.
        LiveHomePageActivity.startLive(main);
        LiveHomePageActivity home = Screen.next(main, LiveHomePageActivity.class);
        home.findViewById(R.id.tv_joinlive).performClick();
        JoinLiveActivity join = Screen.next(home, JoinLiveActivity.class);
        View go = join.findViewById(R.id.tv_gotolive);
        // With the number field still empty, the go button starts disabled.
        assertFalse(go.isEnabled());
        // A live that has not started asks first; cancelling stays on the join screen.
        ((EditText) join.findViewById(R.id.ed_livenum)).setText("7003");
        go.performClick();
        // Waits for the question dialog, found through its cancel button.
        Screen.await(() -> Screen.inDialog(R.id.bt_cancel) != null);
        assertTrue(Screen.texts(join).contains("直播尚未开始，是否进入直播间等待？"));
        Screen.inDialog(R.id.bt_cancel).performClick();
        Screen.idle();
        // peek leaves any started intent in place; null here shows that cancelling started
        // nothing.
        assertNull(shadowOf(join).peekNextStartedActivity());
        // An ended live opens for its replay without the question.
        ((EditText) join.findViewById(R.id.ed_livenum)).setText("7002");
        go.performClick();
        Screen.await(() -> shadowOf(join).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the 7002 intent, so the peek for 7001 below waits
        // for a new one instead of seeing this one at once.
        assertEquals(7002, ((LiveSkipEntity) shadowOf(join).getNextStartedActivity().getParcelableExtra("KEY_FIRST")).live_id);
        assertNull(Screen.inDialog(R.id.bt_cancel));
        ((EditText) join.findViewById(R.id.ed_livenum)).setText("7001");
        go.performClick();
        Screen.await(() -> shadowOf(join).peekNextStartedActivity() != null);
        Intent watch = shadowOf(join).getNextStartedActivity();
        assertNotNull(watch);
        assertEquals(LiveWatchActivity.class.getName(), watch.getComponent().getClassName());
        LiveSkipEntity live = watch.getParcelableExtra("KEY_FIRST");
        assertEquals(7001, live.live_id);
        assertEquals("语文教研公开课", live.title);
        // Index 2 expects one lookup per attempt, made for 7003, 7002 and then 7001, in that
        // order.
        assertEquals("7001", server.requests("voicelive.liveinfo.getvoiceliveinfobyid").get(2).get("live_id").getAsString());
        // Index 1 expects one room-entry request before the one for 7001.
        assertEquals("7001", server.requests("voicelive.liveroom.submitstudententervoiceliveroom").get(1).get("live_id").getAsString());
    }

    /** The live-now tab's row shows its share as a picture; a tap shares that live. */
    @Test
    public void liveNowRowShowsItsShare() throws Exception {
        // Reads the stub's private data object and appends rows to its canned answer for the
        // status=1 list, so the live-now tab has many pages to load.
        JsonArray living = ((JsonObject) ReflectionHelpers.getField(server, "data")).getAsJsonArray("voicelive.liveinfo.getallteachlivelist?status=1");
        for (int id = 7101; id < 7204; id++) {   // 104 lives
            // Each row has live_status 1 and a title of 教研直播 followed by its id, so the last
            // appended row's title ends in 7203.
            living.add(JsonParser.parseString("{\"id\": " + id + ", \"live_status\": 1, \"title\": \"教研直播" + id + "\", \"teacher_name\": \"赵老师\", \"start_time\": 1765000000}"));
        }
        MainActivity main = Screen.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LiveHomePageActivity.startLive(main);
        LiveHomePageActivity home = Screen.next(main, LiveHomePageActivity.class);
        ((TabLayout) home.findViewById(R.id.tab_live)).getTabAt(1).getCustomView().performClick();
        RecyclerView lives = null;
        // Of the fragments, the one with a view and a TYPE argument of 1 gives the list; a
        // fragment with no view yet is skipped before its arguments are read.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("TYPE") == 1) lives = f.getView().findViewById(R.id.recycler);
        }
        // lives is reassigned in the loop, and a lambda may capture only an effectively final
        // variable, hence this copy.
        RecyclerView now = lives;
        Screen.await(() -> !Rows.adapter(now).getData().isEmpty());
        View share = Rows.row(now, 0).findViewById(R.id.img_livelist_share);
        // Requires the icon to be visible and laid out with a real size, not merely present in the
        // tree.
        assertTrue(share.isShown() && share.getWidth() > 0 && share.getHeight() > 0);
        // Tapping it shares the row's live (214, type 62) with its teacher and name in the link.
        int before = UMShareAPI.getShares().size();
        share.performClick();
        Screen.await(() -> UMShareAPI.getShares().size() > before);
        UMWeb web = (UMWeb) UMShareAPI.getShares().get(before).getMedia();
        assertEquals("赵老师邀请您观看教研直播", web.getTitle());
        // The failure message shows the whole link; row 0 is expected to carry live 7001, with its
        // title and teacher URL-encoded.
        assertTrue(web.toUrl(), web.toUrl().contains("live_number=7001&live_name=" + URLEncoder.encode("语文教研公开课") + "&teacher_name=" + URLEncoder.encode("赵老师")));
        // Scrolled to its end page after page, the list shows the last of the 104 lives.
        for (int shown = 10; shown < 104; shown += 10) {
            now.scrollToPosition(Rows.adapter(now).getItemCount() - 1);
            // page is an effectively final copy of shown, for the lambda.
            int page = shown;
            Screen.await(() -> Rows.adapter(now).getData().size() > page);
        }
        // A last scroll brings the final rows into view, so the last title can be found on screen.
        now.scrollToPosition(Rows.adapter(now).getItemCount() - 1);
        Screen.await(() -> Screen.texts(home).contains("教研直播7203"));
        assertTrue(Screen.texts(home).contains("教研直播7203"));
    }
}
