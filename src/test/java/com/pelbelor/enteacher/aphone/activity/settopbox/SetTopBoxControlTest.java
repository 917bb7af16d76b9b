package com.pelbelor.enteacher.aphone.activity.settopbox;

import android.widget.ImageView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home "机顶盒" entry opens the set-top-box remote, whose keys say that no box is connected. */
@RunWith(RobolectricTestRunner.class)
public class SetTopBoxControlTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("settopbox");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void nextKeyShowsTheNextMarkAndReportsNoBox() {
        SetTopBoxControlActivity remote = Screen.fromHome(R.id.home_topbox_control, SetTopBoxControlActivity.class);
        ImageView next = remote.findViewById(R.id.img_topbox_tonext);
        // 下一个 shows the ▶| that pairs with 上一个's |◀, not a row's chevron.
        assertEquals(R.drawable.placeholder_next, shadowOf(next.getDrawable()).getCreatedFromResId());
        next.performClick();
        Screen.idle();
        assertEquals("未连接机顶盒", ShadowToast.getTextOfLatestToast());
    }
}
