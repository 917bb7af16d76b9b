/*
 * Follows an ended live from the live list through the cache service's download to the
 * cached-videos screen, then reaches it again from the live's details and deletes it. The cache
 * service is registered for binding before any screen opens, so a later bindService call reaches
 * it. Each check waits with Screen.await, since the download runs on its own thread and its
 * results arrive later.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveDetialActivity;
import com.pelbelor.enteacher.aphone.activity.live.LiveHomePageActivity;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.services.LiveVideoDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ended live's replay, offered for caching on the live list, is downloaded by the cache service and listed as cached. */
@RunWith(RobolectricTestRunner.class)
public class LiveCachedActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        // Stops the server after the test, if signing in got far enough to create it.
        if (server != null) server.stop();
    }

    @Test
    public void endedLivesReplayIsDownloadedAndListedAsCached() throws Exception {
        server = Screen.signedIn("qk-cache");
        Application app = RuntimeEnvironment.getApplication();
        // Lets bindService reach the cache service, as Android does for a service in the manifest.
        Intent bind = new Intent(app, LiveVideoDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LiveVideoDownloadService.class),
                Robolectric.buildService(LiveVideoDownloadService.class, bind).create().get().onBind(bind));
        MainActivity main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // Starts the live home from the main screen, and Screen.next returns the screen that this
        // call started.
        LiveHomePageActivity.startLive(main);
        LiveHomePageActivity home = Screen.next(main, LiveHomePageActivity.class);
        // Takes the list from an attached fragment that has a view and the TYPE argument 0, and
        // the fixture gives that list a single live.
        RecyclerView lives = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments().getInt("TYPE") == 0) lives = f.getView().findViewById(R.id.recycler);
        }
        // Copied into a variable that is never reassigned, since the lambdas below need one that
        // is effectively final.
        RecyclerView all = lives;
        Screen.await(() -> Rows.adapter(all).getData().size() == 1);
        // The ended live's replay button asks whether to cache the replay.
        Rows.row(all, 0).findViewById(R.id.tv_livelist_tonext).performClick();
        Screen.await(() -> Screen.inDialog(R.id.bt_ok) != null);
        Screen.inDialog(R.id.bt_ok).performClick();
        // Confirming the cache dialog opens the cached screen and asks the server to merge the
        // watermarked video for live 7002.
        LiveCachedActivity cached = Screen.next(home, LiveCachedActivity.class);
        assertEquals("7002", server.requests("voicelive.liveinfo.mergevoicelivewatermarkmp4").get(0).get("live_id").getAsString());

        // The server sends this file as the download body, and the saved copy must match its
        // length.
        File video = new File("src/test/resources/backend/files/qk-page.png");
        // The download saves into the service's directory under a name that ends in the live id
        // 7002.
        File saved = new File(LiveVideoDownloadService.downloadDir, "课程号-7002.mp4");
        Screen.await(saved::exists);
        RecyclerView list = cached.findViewById(R.id.rv_container);
        // Waits until the single cached entry reaches progress 100, not merely until the file
        // appears.
        Screen.await(() -> Rows.adapter(list).getData().size() == 1
                && ((LiveVideoCacheEntity) Rows.adapter(list).getData().get(0)).progress == 100);
        assertEquals("数学教研回顾", ((LiveVideoCacheEntity) Rows.adapter(list).getData().get(0)).videoTitle);
        assertEquals(video.length(), saved.length());
        // The server journal records the file fetch with the file's name as its op.
        assertTrue(server.journal().stream().anyMatch(r -> "qk-page.png".equals(r.get("op").getAsString())));
        // The service's download thread ends here, so what it posts last reaches this test's screen, not a later test's.
        Screen.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")));
        Screen.idle();
        // The finished file is registered by a media scan, with no error.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().stream().anyMatch(p -> p.endsWith(saved.getName())));
        assertFalse(ShadowToast.showedToast("数学教研回顾 下载异常"));

        // The live's details offer its replay too, with the same watermarked video.
        Rows.row(all, 0).performClick();
        LiveDetialActivity detail = Screen.next(home, LiveDetialActivity.class);
        Screen.await(() -> detail.findViewById(R.id.tv_livedetial_toreplay).isShown());
        detail.findViewById(R.id.tv_livedetial_toreplay).performClick();
        Screen.await(() -> Screen.inDialog(R.id.bt_ok) != null);
        Screen.inDialog(R.id.bt_ok).performClick();
        // Confirming from the details starts the cached screen, and the intent carries an entity
        // equal to the one already listed.
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveCachedActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(Rows.adapter(list).getData().get(0), again.getSerializableExtra("KEY_CACHE_ENTITY"));

        // A long press deletes the cached video, its file too.
        Rows.row(list, 0).findViewById(R.id.root_view).performLongClick();
        Screen.await(() -> Screen.inDialog(R.id.bt_ok) != null);
        Screen.inDialog(R.id.bt_ok).performClick();
        // Idles so the delete confirmed in the dialog runs before the list and the file are
        // checked.
        Screen.idle();
        assertTrue(Rows.adapter(list).getData().isEmpty());
        assertFalse(saved.exists());
    }
}
