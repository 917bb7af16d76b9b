/*
 * Robolectric tests that edit the signed-in teacher's profile through its screens and check both
 * the requests the BackendServer recorded and the texts shown. Each test gets its own server from
 * Screen.signedIn in setup, and it is stopped after the test. In the first test the 我的 tab opens
 * the profile, each edit screen is opened from the intent the profile started, and its result is
 * handed back through MeSteps.back. Only then is the profile's text checked. The second test opens
 * the term screen on its own, with no profile behind it.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.register.CertificateResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's profile from the 我的 tab: name, school section and head photo are changed on the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("profile");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void teacherEditsNameSectionAndPhoto() throws Exception {
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.rl_infos).performClick();
        // Under Robolectric the click only records the intent; building the activity from it with
        // setup() runs it to resumed, and the controller is kept so that MeSteps.back can deliver
        // each edit screen's result to this same profile.
        ActivityController<UserInfoActivity> shown = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        UserInfoActivity info = shown.get();

        info.findViewById(R.id.rl_name).performClick();
        // The name screen is started for a result, so its intent comes from the for-result queue;
        // the same intent goes back to MeSteps.back so the result can be matched to that request.
        Intent nameIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        ModifySingleInfoActivity name = Screen.open(ModifySingleInfoActivity.class, nameIntent);
        ((EditText) name.findViewById(R.id.cet_content)).setText("Han");
        name.findViewById(R.id.am_right_tv).performClick();
        // "Han" is refused on the screen before anything is sent, so the first updateteacherinfo
        // request checked below is the one for 王小明.
        assertEquals("姓名不合法，真实姓名只能为2-7个中文汉字", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.cet_content)).setText("王小明");
        name.findViewById(R.id.am_right_tv).performClick();
        // Waits until the edit screen has called finish, and only then hands its result back to
        // the profile.
        Screen.await(name::isFinishing);
        MeSteps.back(shown, nameIntent, name);
        assertEquals("王小明", server.requests("information.userinfo.updateteacherinfo").get(0).get("real_name").getAsString());
        assertTrue(Screen.texts(info).contains("王小明"));

        info.findViewById(R.id.rl_schoolSection).performClick();
        Intent sectionIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        SchoolSectionActivity section = Screen.open(SchoolSectionActivity.class, sectionIntent);
        // Tapping the section row at position 2 is expected to send type "2", which the profile
        // then shows as 初中.
        MeSteps.tapRow(section.getWindow().getDecorView(), R.id.recycler_schoolsection, 2);
        section.findViewById(R.id.tv_schoolsection_save).performClick();
        Screen.await(section::isFinishing);
        MeSteps.back(shown, sectionIntent, section);
        // Index 1 is this test's second update, the one after the name change.
        assertEquals("2", server.requests("information.userinfo.updateteacherinfo").get(1).get("type").getAsString());
        assertTrue(Screen.texts(info).contains("初中"));

        // The head photo: picked from the album, cropped, then uploaded.
        info.findViewById(R.id.iv_head).performClick();
        assertTrue(Screen.texts(info).containsAll(Arrays.asList("拍照", "从相册选择", "取消")));
        Screen.inDialog(R.id.choose_picture_btn).performClick();
        // The two answers are given in this order, one for each screen the profile starts while
        // choosing and cropping the photo.
        MeSteps.answerAlbum(info);
        MeSteps.answerCamera(info);
        // The upload has finished once the current user holds an avatar URL.
        Screen.await(() -> App.getCurrentUser().avatar_url != null);
        String photo = server.requests("information.userinfo.uploadavatar").get(0).get("base64_str").getAsString();
        assertTrue(photo.length() > 100);
        // The head view's tag holds the photo's URL, and it is read back over the network;
        // matching it against the decoded base64 shows that the server serves the very bytes that
        // were uploaded.
        try (InputStream head = new URL((String) info.findViewById(R.id.iv_head).getTag()).openStream()) {
            assertArrayEquals(Base64.getDecoder().decode(photo), head.readAllBytes());
        }

        // The profile opened again, once the 我的 tab has read the teacher back from the server, shows the new photo.
        UserInfoActivity reopened = MeSteps.profileReadAgain();
        // The reopened profile must point at the same photo URL as the one that was just uploaded.
        assertEquals(info.findViewById(R.id.iv_head).getTag(), reopened.findViewById(R.id.iv_head).getTag());

        // 教师认证 (已认证) opens the certification result with the server's date.
        reopened.findViewById(R.id.rl_certificate).performClick();
        CertificateResultActivity result = Screen.next(reopened, CertificateResultActivity.class);
        Screen.await(() -> Screen.texts(result).contains("认证成功"));
        assertTrue(Screen.texts(result).toString(), Screen.texts(result).contains("认证时间：2024年02月28日"));
    }

    /** The term screen closes with RESULT_OK once the server has the chosen term, not before it answers. */
    @Test
    public void termScreenClosesWithItsResult() throws Exception {
        // The term screen gets a bare intent, so nothing but its own result and the server request
        // can be checked.
        ModifySemesterActivity term = Screen.open(ModifySemesterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ModifySemesterActivity.class));
        term.findViewById(R.id.ll_next_semester).performClick();
        Screen.await(term::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(term).getResultCode());
        // Tapping the next-semester row is expected to send term "2"; it is request 0 because this
        // test makes no other update.
        assertEquals("2", server.requests("information.userinfo.updateteacherinfo").get(0).get("term").getAsString());
    }
}
