package com.pelbelor.enteacher.aphone.activity.register;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.CalendarTest;
import com.pelbelor.enteacher.aphone.activity.calendar.OptionActivity;
import com.pelbelor.enteacher.aphone.activity.me.MeSteps;
import com.pelbelor.enteacher.aphone.activity.me.UserInfoActivity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher certification: a teacher who has not applied sends the three steps; a refused one is told why. */
@RunWith(RobolectricTestRunner.class)
public class CertificateNewActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Screen.signedIn("certificate");
        Application app = RuntimeEnvironment.getApplication();
        // The example data's second teacher has not applied for certification yet.
        assertTrue(Screen.signIn(app, "13800000004", "secret456"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A finger's tap where the view shows on the screen, scrolled to as a person scrolls: it reaches whatever lies on top there. */
    private static void tap(Activity activity, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screen.idle();
    }

    @Test
    public void uncertifiedTeacherSendsThreeSteps() throws Exception {
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.rl_infos).performClick();
        UserInfoActivity info = Screen.next(main, UserInfoActivity.class);
        assertTrue(Screen.texts(info).contains("未认证"));
        info.findViewById(R.id.rl_certificate).performClick();
        CertificateNewActivity cert = Screen.next(info, CertificateNewActivity.class);
        Screen.await(() -> !server.requests("information.userinfo.getsubjectlistforqjregistry").isEmpty());

        // The school picked on the form comes back into the same form (its launch mode), the typed name kept.
        ((EditText) cert.findViewById(R.id.et_name)).setText("Han");
        cert.findViewById(R.id.rl_school).performClick();
        InitialsListActivity schools = Screen.next(cert, InitialsListActivity.class);
        InitialsListActivityTest.pickFurong(schools);
        MeSteps.tapRow(schools.getWindow().getDecorView(), R.id.lv_initials, 1);
        Intent back = shadowOf(schools).getNextStartedActivity();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, cert.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(cert, back);
        assertEquals("芙蓉区第二小学", ((TextView) cert.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals("Han", ((EditText) cert.findViewById(R.id.et_name)).getText().toString());

        // A finger's tap on 下一步 reaches the form's checks: a Latin name is refused, a Chinese one goes on.
        tap(cert, cert.findViewById(R.id.btn_one_next));
        assertEquals("姓名不合法，真实姓名只能为2-7个中文汉字", ShadowToast.getTextOfLatestToast());
        ((EditText) cert.findViewById(R.id.et_name)).setText("李老师");

        // Without a type step one stops; the type row is on step one, where a finger's tap reaches it.
        tap(cert, cert.findViewById(R.id.btn_one_next));
        assertEquals("您还未选择您的教师类型", ShadowToast.getTextOfLatestToast());
        tap(cert, cert.findViewById(R.id.rl_teacher_type));
        ShadowActivity.IntentForResult pick = shadowOf(cert).getNextStartedActivityForResult();
        OptionActivity types = Screen.open(OptionActivity.class, pick.intent);
        Screen.await(() -> CalendarTest.find(types.findViewById(R.id.check_box), "学科教师") != null);
        CalendarTest.find(types.findViewById(R.id.check_box), "学科教师").performClick();
        shadowOf(cert).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("学科教师", ((TextView) cert.findViewById(R.id.tv_teacher_type)).getText().toString());

        // Step one and two keep the teacher's name, school and subject; each is saved on the server.
        tap(cert, cert.findViewById(R.id.btn_one_next));
        Screen.await(() -> cert.findViewById(R.id.sv_content_two).isShown());
        assertTrue(Screen.texts(cert).contains("主教科目"));
        cert.findViewById(R.id.ll_certificate_secondstep_first).performClick();
        Screen.idle();
        MeSteps.tapRow(Screen.inDialog(R.id.gv_subject).getRootView(), R.id.gv_subject, 0);
        // a subject not picked shows the empty ring, see-through in its middle
        assertEquals(0, Color.alpha(Screen.pixel(((RecyclerView) Screen.inDialog(R.id.gv_subject)).getChildAt(1).findViewById(R.id.img_subject_check), 0.5, 0.5)));
        Screen.inDialog(R.id.tv_confirm_certificateSteptwo).performClick();
        Screen.idle();
        tap(cert, cert.findViewById(R.id.btn_two_next));
        Screen.await(() -> cert.findViewById(R.id.sv_content_three).isShown());
        assertTrue(cert.findViewById(R.id.btn_three_next).isShown());
        List<JsonObject> updates = server.requests("information.userinfo.updateteacherinfo");
        assertEquals("1", updates.get(updates.size() - 1).get("subject").getAsString());

        // Certification opened again from the profile, once the 我的 tab has read the teacher back from the server, shows the chosen type.
        UserInfoActivity profile = MeSteps.profileReadAgain();
        profile.findViewById(R.id.rl_certificate).performClick();
        CertificateNewActivity reopened = Screen.next(profile, CertificateNewActivity.class);
        assertEquals("学科教师", ((TextView) reopened.findViewById(R.id.tv_teacher_type)).getText().toString());

        // Step three: the sample screen takes the photo, uploads it and hands its id back.
        cert.findViewById(R.id.rl_upload).performClick();
        CertificateSampleActivity sample = Screen.next(cert, CertificateSampleActivity.class);
        sample.findViewById(R.id.btn_take_photo).performClick();
        MeSteps.answerCamera(sample);
        Screen.await(sample::isFinishing);
        assertTrue(server.requests("file.uploadfile").get(0).get("file").getAsString().endsWith("bytes)"));
        cert.findViewById(R.id.btn_three_next).performClick();
        Screen.await(cert::isFinishing);
        assertEquals("1", server.requests("information.userinfo.submitteacheraudits").get(0).get("user_pic").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(cert).getNextStartedActivity().getComponent().getClassName());
        // The server now holds the certification under review, and the profile says so.
        MainActivity again = MeSteps.meTab();
        Screen.await(() -> App.getCurrentUser().audit_status == 0);
        again.findViewById(R.id.rl_infos).performClick();
        UserInfoActivity reviewing = Screen.next(again, UserInfoActivity.class);
        assertTrue(Screen.texts(reviewing).contains("审核中"));
        assertEquals(1, App.getCurrentUser().subject_id);   // the main subject 数学 was kept
    }

    /** A teacher whose certification was refused, tapping the teacher space that needs it, is told the server's reason and can certify again. */
    @Test
    public void refusedTeacherIsToldWhyAndCertifiesAgain() throws Exception {
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13800000021", "secret021"));
        MainActivity main = MeSteps.meTab();
        Screen.await(() -> App.getCurrentUser().audit_status == 2);
        main.findViewById(R.id.ll_teacher_space).performClick();
        Screen.await(() -> Screen.inDialog(R.id.fail_reason) != null && ((TextView) Screen.inDialog(R.id.fail_reason)).length() > 0);
        assertEquals("原因：证书照片不清晰", ((TextView) Screen.inDialog(R.id.fail_reason)).getText().toString());
        Screen.inDialog(R.id.btn_resend).performClick();
        Screen.idle();
        assertEquals(CertificateNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The refusal's notice (push 100002) opens the result page, with the server's date.
        JumpOpEntity notice = new JumpOpEntity();
        notice.op_type = 100002;
        JumpDispatcher.jump(main, notice, false);
        CertificateResultActivity result = Screen.next(main, CertificateResultActivity.class);
        Screen.await(() -> Screen.texts(result).contains("认证失败"));
        assertTrue(Screen.texts(result).toString(), Screen.texts(result).contains("认证时间：2024年03月05日"));
    }
}
