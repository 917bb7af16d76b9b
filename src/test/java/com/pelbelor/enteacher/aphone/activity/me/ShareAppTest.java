package com.pelbelor.enteacher.aphone.activity.me;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sharing the app from the 我的 tab: the server's share content goes to the chosen platform and the app hears back. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("share");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void appIsSharedWithServerContent() throws Exception {
        MainActivity main = MeSteps.meTab();
        int before = UMShareAPI.getShares().size();
        main.findViewById(R.id.ll_share).performClick();
        Screen.await(() -> UMShareAPI.getShares().size() > before && "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        List<ShareAction> shares = UMShareAPI.getShares();
        ShareAction shared = shares.get(shares.size() - 1);
        // The board's first platform is WeChat, which gets the WeChat entry of the server's content.
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        UMWeb web = (UMWeb) shared.getMedia();
        assertEquals("教师助手", web.getTitle());
        assertTrue(web.toUrl(), web.toUrl().startsWith("https://teacher.example/app/download.html"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
