/*
 * Walks registration from LoginActivity against a local BackendServer. "register" opens a
 * RegisterActivity for the phone, which starts a second RegisterActivity for the code, which
 * starts SetPasswordActivity for a name and password. Confirming the success dialog finishes the
 * first LoginActivity and starts a new one carrying the account. next waits for each screen's
 * started intent and opens it, and sent reads the latest journal params for an op, or null. The
 * login field keeps the first LoginActivity so that the test can check it closed.
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.LoginActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.register.RegisterActivity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity "register" -> phone -> SMS code from the stand-in -> name and password reach it; the app then signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private BackendServer server;
    /**
     * Set by registerScreen; the first test checks this instance finishes once registration is
     * confirmed.
     */
    private LoginActivity login;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-register.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA); // what LoginActivity asks for
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits until from has started an activity, then builds that intent as cls; the caller names
     * the class it expects the intent to open.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        Screen.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Screen.open(cls, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Keeps the last matching entry's params, or returns null if the op was never sent.
     */
    private JsonObject sent(String op) {
        return server.journal().stream().filter(e -> op.equals(e.get("op").getAsString()))
                .reduce((a, b) -> b).map(e -> e.getAsJsonObject("params")).orElse(null);
    }

    /** The sign-in screen (as SetPasswordActivity opens it), agreement ticked, "register" tapped. */
    private RegisterActivity registerScreen() throws InterruptedException {
        login = Screen.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login.findViewById(R.id.fl_login_check).performClick();
        Screen.idle(); // ButterKnife's debouncing takes one tap a frame
        login.findViewById(R.id.tv_register).performClick();
        return next(login, RegisterActivity.class);
    }

    @Test
    public void phoneCodeNameAndPasswordReachTheStandIn() throws Exception {
        RegisterActivity phoneStep = registerScreen();
        // The first screen asks only for the phone: the code label, its resend button and the password eye come later.
        assertFalse(phoneStep.findViewById(R.id.tv_code_alert).isShown() || phoneStep.findViewById(R.id.certificate_code).isShown()
                || phoneStep.findViewById(R.id.iv_show_psw).isShown());
        ((EditText) phoneStep.findViewById(R.id.et_phone)).setText("13800000003");
        phoneStep.findViewById(R.id.btn_next).performClick();
        // The code step is a new RegisterActivity started by the phone step, not the same instance
        // updated.
        RegisterActivity codeStep = next(phoneStep, RegisterActivity.class);
        assertTrue(ShadowToast.showedToast("验证码请求成功，请注意查收短信"));
        assertEquals("13800000003", sent("message.security.applyregist").get("phone").getAsString());
        assertTrue(Screen.texts(codeStep).contains("请输入验证码"));
        assertTrue(codeStep.findViewById(R.id.tv_code_alert).isShown() && codeStep.findViewById(R.id.certificate_code).isShown());

        ((EditText) codeStep.findViewById(R.id.et_phone)).setText("1357");
        codeStep.findViewById(R.id.btn_next).performClick();
        SetPasswordActivity setPassword = next(codeStep, SetPasswordActivity.class);

        ((EditText) setPassword.findViewById(R.id.et_name)).setText("Han");
        ((EditText) setPassword.findViewById(R.id.et_psw)).setText("register8");
        setPassword.findViewById(R.id.btn_next).performClick();
        // A name in Latin letters fails the local name rule, so the toast is read at once and
        // nothing is submitted.
        assertEquals("真实姓名只能 2-7 个汉字", ShadowToast.getTextOfLatestToast());
        assertNull(sent("information.userinfo.submitteacherinfo"));
        ((EditText) setPassword.findViewById(R.id.et_name)).setText("李老师");
        setPassword.findViewById(R.id.btn_next).performClick();
        // Success shows a dialog; waiting for its positive button (android.R.id.button1) means the
        // submit has been answered.
        Screen.await(() -> Screen.inDialog(android.R.id.button1) != null);
        assertTrue(Screen.texts(setPassword).contains("注册成功，点击确定立即登录"));
        JsonObject submitted = sent("information.userinfo.submitteacherinfo");
        assertEquals("李老师", submitted.get("real_name").getAsString());
        // The submission carries the typed name and the user_id 1003 the server assigned.
        assertEquals("1003", submitted.get("user_id").getAsString());

        Screen.inDialog(android.R.id.button1).performClick();
        assertTrue(login.isFinishing()); // the sign-in screen the registration began on closes
        // peek leaves this intent in place so that next() below can still open it.
        Intent autoLogin = shadowOf(setPassword).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), autoLogin.getComponent().getClassName());
        // The "user" extra is a serialized UserEntity holding the phone from the first step and
        // the password from this one.
        UserEntity user = (UserEntity) autoLogin.getSerializableExtra("user");
        assertEquals("13800000003", user.phone);
        assertEquals("register8", user.password);
        // The sign-in screen fills in the new account and asks for the agreement first, as on any start.
        LoginActivity signIn = next(setPassword, LoginActivity.class);
        assertEquals("请阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        signIn.findViewById(R.id.fl_login_check).performClick();
        Screen.idle();
        signIn.findViewById(R.id.btn_login).performClick();
        Screen.await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPhoneAndWrongCodeShowTheMessages() throws Exception {
        RegisterActivity phoneStep = registerScreen();
        // With the phone empty the check is local: the toast is read immediately and no screen
        // starts.
        phoneStep.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phoneStep).getNextStartedActivity());

        ((EditText) phoneStep.findViewById(R.id.et_phone)).setText("13800000003");
        phoneStep.findViewById(R.id.btn_next).performClick();
        RegisterActivity codeStep = next(phoneStep, RegisterActivity.class);
        ((EditText) codeStep.findViewById(R.id.et_phone)).setText("9999");
        codeStep.findViewById(R.id.btn_next).performClick();
        Screen.await(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // A refused code keeps the code step open.
        assertNull(shadowOf(codeStep).getNextStartedActivity());
    }
}
