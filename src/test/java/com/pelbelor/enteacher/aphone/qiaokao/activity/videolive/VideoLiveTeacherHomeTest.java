/*
 * Walks the home page's live entry through the live teacher home, its course row, the share
 * button, the fans list, the settings screen and the course detail, each screen taken from the one
 * before it with Screen.next. Every test starts its own BackendServer through Screen.signedIn and
 * keeps it in the server field, so stop can shut it down whichever assertion fails. The second
 * test clears the cached teacher info and removes that info's answer from the server's data to
 * check that settings ask again. The third uses another scenario and account, where the live entry
 * starts no screen.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.app.Application;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.qiaokao.HomeEntries;
import com.pelbelor.enteacher.aphone.qiaokao.Rows;
import com.pelbelor.enteacher.aphone.qiaokao.activity.FansListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TeacherInfoCache;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's live entry opens the live teacher home for a teacher with the live role, and only for one. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveTeacherHomeTest {
    private BackendServer server;

    @After
    public void stop() {
        // The null check covers a test that failed before any server was started.
        if (server != null) server.stop();
    }

    @Test
    public void liveEntryShowsTheTeachersLiveHomeAndItsFans() throws Exception {
        server = Screen.signedIn("qk-live-home");
        MainActivity main = HomeEntries.tap(server, R.id.home_live);
        VideoLiveTeacherHomeActivity home = Screen.next(main, VideoLiveTeacherHomeActivity.class);
        RecyclerView courses = home.findViewById(R.id.rvScheduleList);
        // getAdapter() is checked first so that Rows.adapter is never called on a list that has no
        // adapter yet; the wait ends only when there is exactly one course row and the fans text
        // is also on screen.
        Screen.await(() -> courses.getAdapter() != null && Rows.adapter(courses).getData().size() == 1
                && Screen.texts(home).contains("12 粉丝"));
        TextView title = Rows.row(courses, 0).findViewById(R.id.tv_title);
        assertEquals("分数的初步认识", title.getText().toString());
        assertEquals("直播课程号：1071", ((TextView) Rows.row(courses, 0).findViewById(R.id.tv_live_number)).getText().toString());
        List<String> texts = Screen.texts(home);
        assertTrue(texts.toString(), texts.contains("直播讲师"));
        assertTrue(texts.toString(), texts.contains("12 粉丝"));
        // The course's share button shares the server's live share content, pointing at this course.
        int before = UMShareAPI.getShares().size();
        Rows.row(courses, 0).findViewById(R.id.iv_share).performClick();
        Screen.await(() -> UMShareAPI.getShares().size() > before);
        // The share's media is cast to UMWeb, a web link, so that its URL and title can be checked
        // against the course's live id 71 and its title.
        UMWeb web = (UMWeb) UMShareAPI.getShares().get(UMShareAPI.getShares().size() - 1).getMedia();
        assertTrue(web.toUrl(), web.toUrl().endsWith("video.html?live_id=71"));
        assertTrue(web.getTitle(), web.getTitle().endsWith("老师正在视频直播分数的初步认识"));
        // Tapping the fans count opens FansListActivity, whose list must load two fans.
        home.findViewById(R.id.tv_fans_count).performClick();
        FansListActivity fans = Screen.next(home, FansListActivity.class);
        RecyclerView fanRows = fans.findViewById(R.id.rv_content);
        Screen.await(() -> fanRows.getAdapter() != null && Rows.adapter(fanRows).getData().size() == 2);
        assertTrue(Screen.texts(fans).toString(), Screen.texts(fans).contains("刘小东"));

        // Settings switch the gesture password off on the server; the course then opens without it.
        home.getRightImageView().performClick();
        LiveSettingActivity settings = Screen.next(home, LiveSettingActivity.class);
        ((Switch) settings.findViewById(R.id.switch_gesture)).setChecked(false);
        Screen.await(() -> ShadowToast.showedToast("手势密码已关闭"));
        assertTrue(ShadowToast.showedToast("手势密码已关闭"));
        // Only the first submitteachersecretcode request is read, and its type must be "2" for
        // switching off.
        assertEquals("2", server.requests("teacher.teacherinfo.submitteachersecretcode").get(0).get("type").getAsString());
        Rows.row(courses, 0).findViewById(R.id.tb_btn_enter).performClick();
        VideoLiveCourseDetailActivity detail = Screen.next(home, VideoLiveCourseDetailActivity.class);
        Screen.await(() -> Screen.texts(detail).contains("分数的初步认识"));
        assertTrue(Screen.texts(detail).toString(), Screen.texts(detail).containsAll(List.of("直播详情", "分数的初步认识", "三年级直播课")));
    }

    /** Without the teacher's info (its request answered no), settings ask for it again instead of failing. */
    @Test
    public void settingsWithoutTheTeachersInfoAskForItAgain() throws Exception {
        // The teacher info request's op name, counted below to see how many times it was sent.
        String info = "teachertaskvideorecording.taskvideorecording.getteachertaskvideorecordinghome";
        server = Screen.signedIn("qk-live-home");
        // Clearing the cache makes the screen fetch the info, not reuse it from an earlier
        // sign-in.
        TeacherInfoCache.saveTeacherInfo(null);
        ((JsonObject) ReflectionHelpers.getField(server, "data")).remove(info);
        VideoLiveTeacherHomeActivity home = Screen.next(HomeEntries.tap(server, R.id.home_live), VideoLiveTeacherHomeActivity.class);
        // The first request is sent when the home opens; Screen.idle then lets its failed answer
        // be handled before the tap.
        Screen.await(() -> server.requests(info).size() == 1);
        Screen.idle();
        home.getRightImageView().performClick();
        // The tap on the settings button must send the info request a second time.
        Screen.await(() -> server.requests(info).size() == 2);
        assertFalse(home.isFinishing());
    }

    @Test
    public void teacherWithoutTheLiveRoleGetsTheAppsMessage() throws Exception {
        server = Screen.signedIn("qk-live-denied");
        Application app = RuntimeEnvironment.getApplication();
        // Signs in with a second account in the denied scenario; the helper reports success as a
        // boolean.
        assertTrue(Screen.signIn(app, "13800000007", "record444"));
        MainActivity main = HomeEntries.tap(server, R.id.home_live);
        assertTrue(ShadowToast.showedToast("没有直播权限"));
        // No started activity means the live entry only showed the toast.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
