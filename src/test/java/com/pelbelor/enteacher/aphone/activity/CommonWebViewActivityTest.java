package com.pelbelor.enteacher.aphone.activity;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.me.MeSteps;
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;
import com.pelbelor.enteacher.aphone.utils.record.audio.AudioPlayer;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.UrlConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web pages: the 我的 tab's gold page opens at the mall address, and the page's script reaches the app through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    private BackendServer server;
    private CommonWebViewActivity page;
    private ProgressWebView web;
    private String opened;
    private int gold;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("web");
        MainActivity main = MeSteps.meTab();
        // The tab's rows read as the code names them: BC_manager opens 我的专属客户经理's page, ll_guli the market (给我们评分).
        assertTrue(Screen.texts(main).containsAll(Arrays.asList("我的专属客户经理", "给我们评分")));
        gold = App.getCurrentUser().gold;
        main.findViewById(R.id.ll_teacher_gold_pu).performClick();
        ActivityController<CommonWebViewActivity> shown = Robolectric.buildActivity(CommonWebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).create();
        page = shown.get();
        web = page.findViewById(R.id.web_view);
        opened = shadowOf(web).getLastLoadedUrl();
        shown.start().postCreate(null).resume().visible();
        Screen.idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String pageSees() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void pageScriptReachesTheApp() throws Exception {
        assertTrue(opened, opened.startsWith(UrlConfig.getTeacherMallUrl() + "/my-gold.html?gold=" + gold));

        // share: the share stand-in answers, and the page is told
        int shares = UMShareAPI.getShares().size();
        MeSteps.callPage(web, "zhlWebView", "toShare", "https://teacher.example/a.html", "https://teacher.example/a.png", "金币攻略", "看看怎么赚金币");
        Screen.await(() -> "javascript:shareSuccess()".equals(pageSees()));
        assertEquals("https://teacher.example/a.html?subject_id=2", ((UMWeb) UMShareAPI.getShares().get(shares).getMedia()).toUrl());

        // upload audio: the recording goes to the server, the page gets its id and address
        File audio = new File(page.getCacheDir(), "answer.mp3");
        Files.write(audio.toPath(), new byte[512]);
        MeSteps.callPage(web, "zhlWebView", "upLoadAudio", audio.getPath(), "onAudio");
        Screen.await(() -> pageSees().contains("onAudio("));
        assertTrue(server.requests("file.uploadfile").get(0).get("file").getAsString().endsWith("(512 bytes)"));
        assertTrue(pageSees(), pageSees().contains("\"audio_id\":1"));

        // play audio, customer service, a jump by type
        String url = server.getBaseUrl() + "/files/answer.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MeSteps.callPage(web, "zhlWebView", "playAudioForOnlineWithUrl", url, "onStop", "onEnd");
        assertTrue(AudioPlayer.getPlayer().isPlaying());
        int consults = Unicorn.getConsults().size();
        MeSteps.callPage(web, "zhlWebView", "openNativeCustomerServices");
        assertEquals(consults + 1, Unicorn.getConsults().size());
        MeSteps.callPage(web, "zhlWebView", "openActivity", 100001, "{\"op_type\":100001}");
        assertEquals(CertificateResultActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A link on the page to the app's own pages opens in the page; one to another site opens in the browser, away from the bridges. */
    @Test
    public void linksToOtherSitesOpenOutsideThePage() throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        String rule = UrlConfig.getTeacherMallUrl() + "/gold-rule.html";
        client.shouldOverrideUrlLoading(web, rule);
        assertEquals(rule, pageSees());
        client.shouldOverrideUrlLoading(web, "https://other-site.example/offer.html");
        Screen.idle();
        assertEquals(rule, pageSees());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other-site.example/offer.html", browser.getDataString());
    }

    /** The teacher's profile is handed to the app's own pages when they finish loading, not to another site's. */
    @Test
    public void onlyOwnPagesGetTheProfile() throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, opened);
        assertTrue(pageSees(), pageSees().startsWith("javascript:getAppUserInfo('{"));
        client.onPageFinished(web, "https://other-site.example/offer.html");
        assertEquals("javascript:zhlWebView.setTitle(document.title)", pageSees());
    }

    /** The page's script calls the bridge on its own thread: its record button asks the screen for the microphone. */
    @Test
    public void pageRecordAsksForTheMicrophone() throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("zhlWebView");
        Method record = bridge.getClass().getDeclaredMethod("onTouchEventToRecord", int.class, boolean.class);
        record.setAccessible(true);
        Thread script = new Thread(() -> {
            try {
                record.invoke(bridge, 1, false);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        script.start();
        script.join();
        Screen.idle();
        assertTrue(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void pageLogsOut() throws Exception {
        MeSteps.callPage(web, "zhlWebView", "loginOut", "");
        assertFalse(OauthApplicationLike.isLoggedIn());
        assertEquals(GuideActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
