package com.pelbelor.enteacher.aphone.activity.register;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.me.MeSteps;
import com.pelbelor.enteacher.aphone.activity.me.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher certification (job 8): a teacher who has not applied sends the three steps; a refused one is told why. */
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

    @Test
    public void uncertifiedTeacherSendsThreeSteps() throws Exception {
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.rl_infos).performClick();
        UserInfoActivity info = Screen.next(main, UserInfoActivity.class);
        assertTrue(Screen.texts(info).contains("未认证"));
        info.findViewById(R.id.rl_certificate).performClick();
        CertificateNewActivity cert = Screen.next(info, CertificateNewActivity.class);
        Screen.await(() -> !server.requests("information.userinfo.getsubjectlistforqjregistry").isEmpty());

        // Step one and two keep the teacher's name, school and subject; each is saved on the server.
        cert.findViewById(R.id.btn_one_next).performClick();
        Screen.await(() -> cert.findViewById(R.id.sv_content_two).isShown());
        cert.findViewById(R.id.btn_two_next).performClick();
        Screen.await(() -> cert.findViewById(R.id.sv_content_three).isShown());
        assertEquals("2", server.requests("information.userinfo.updateteacherinfo").get(1).get("subject").getAsString());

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
    }
}
