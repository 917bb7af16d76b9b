package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.services.LiveVideoDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 62: a replay video the teacher chose to cache is downloaded by the cache service and listed as cached. */
@RunWith(RobolectricTestRunner.class)
public class LiveCachedActivityTest {
    private BackendServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void chosenReplayIsDownloadedAndListedAsCached() throws Exception {
        server = Screen.signedIn("qk-cache");
        Application app = RuntimeEnvironment.getApplication();
        // Lets bindService reach the cache service, as Android does for a service in the manifest.
        Intent bind = new Intent(app, LiveVideoDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, LiveVideoDownloadService.class),
                Robolectric.buildService(LiveVideoDownloadService.class, bind).create().get().onBind(bind));
        File video = new File("src/test/resources/backend/files/qk-page.png");
        LiveVideoCacheEntity entity = new LiveVideoCacheEntity();
        entity.liveId = 71;
        entity.courseNo = 7101;
        entity.videoTitle = "分数的初步认识";
        entity.videoUrl = server.getBaseUrl() + "/files/qk-page.png";
        entity.videoSize = video.length();
        entity.cacheStatus = 1;
        entity.time = System.currentTimeMillis();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LiveCachedActivity.start(caller, entity);
        LiveCachedActivity cached = Screen.next(caller, LiveCachedActivity.class);

        File saved = new File(LiveVideoDownloadService.downloadDir, "课程号-7101.mp4");
        Screen.await(saved::exists);
        RecyclerView list = cached.findViewById(R.id.rv_container);
        Screen.await(() -> Rows.adapter(list).getData().size() == 1
                && ((LiveVideoCacheEntity) Rows.adapter(list).getData().get(0)).progress == 100);
        assertEquals(video.length(), saved.length());
        assertTrue(server.journal().stream().anyMatch(r -> "qk-page.png".equals(r.get("op").getAsString())));
        // The service's download thread ends here, so what it posts last reaches this test's screen, not a later test's.
        Screen.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")));
        Screen.idle();
    }
}
