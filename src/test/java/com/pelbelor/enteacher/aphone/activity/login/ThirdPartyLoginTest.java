/*
 * Covers the phone-binding step of third-party sign-in. The tests subscribe to the default
 * EventBus and collect every LoginEvent in bound, then check what the password screen posts.
 * start() launches the server, sets backend.url, grants permissions and registers the test. stop()
 * unregisters before stopping the server. Each test opens PhoneVerificationActivity from a bare
 * opener activity, then fills fields with type() and presses buttons with tap().
 */
package com.pelbelor.enteacher.aphone.activity.login;

import android.Manifest;
import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.eventbus.LoginEvent;
import com.pelbelor.enteacher.aphone.ui.IntegrateEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Third-party sign-in, its phone-binding part: PhoneVerificationActivity in its bind-phone mode (as LoginActivity's
 * third-party check opens it) -> SMS code from the stand-in -> BindPasswordActivity, whose phone and
 * password go to LoginActivity as a LoginEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private BackendServer server;
    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     */
    private final List<LoginEvent> bound = new ArrayList<>();

    /**
     * EventBus's default posting mode calls this on the thread that posts the event. That is why
     * the first test checks bound right after the tap, without waiting.
     */
    @Subscribe
    public void onBind(LoginEvent event) {
        bound.add(event);
    }

    @Before
    public void start() throws Exception {
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"), new File("target/backend-journal-thirdparty.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Registration happens in start, so an event posted at any step of a test lands in bound.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default bus is shared by all tests. Without this call, earlier test instances would
        // go on receiving events.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private static PhoneVerificationActivity bindPhoneScreen() {
        // A bare activity opens the screen, so the intent launch() starts can be read back from
        // its shadow.
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneVerificationActivity.launch(opener, PhoneVerificationActivity.BIND_PHONE_TYPE);
        return Screen.open(PhoneVerificationActivity.class, shadowOf(opener).getNextStartedActivity());
    }

    /**
     * The id must point to an IntegrateEditText. Any other view makes the cast throw.
     */
    private static void type(Activity activity, int id, String text) {
        ((IntegrateEditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screen.idle(); // ButterKnife's debouncing takes one tap a frame
    }

    @Test
    public void phoneAndCodeFromTheStandInLeadToAPasswordHandedToTheLogin() throws Exception {
        PhoneVerificationActivity verify = bindPhoneScreen();
        // The bind-phone mode shows the title "绑定手机号". Seeing it confirms that launch() passed
        // BIND_PHONE_TYPE through.
        assertTrue(Screen.texts(verify).contains("绑定手机号"));
        type(verify, R.id.et_phone, "13800000003");
        tap(verify, R.id.tv_ver_code);
        Screen.await(() -> ShadowToast.showedToast("短信发送成功，请查收"));
        // This takes the first applyregist entry, unlike lastCall in the code-login test. get()
        // throws if the app never sent one.
        JsonObject sms = server.journal().stream().filter(e -> "message.security.applyregist".equals(e.get("op").getAsString()))
                .findFirst().get().getAsJsonObject("params");
        assertEquals("13800000003", sms.get("phone").getAsString());
        assertEquals("6", sms.get("type").getAsString());

        type(verify, R.id.et_ver_code, "1357");
        tap(verify, R.id.btn_finish);
        Screen.await(() -> shadowOf(verify).peekNextStartedActivity() != null);
        BindPasswordActivity password = Screen.open(BindPasswordActivity.class, shadowOf(verify).getNextStartedActivity());
        // The verification screen finishes once it opens the password screen, so Back does not
        // return to it.
        assertTrue(verify.isFinishing());

        type(password, R.id.et_new_password, "bind8888");
        type(password, R.id.et_confirm_password, "bind8888");
        // Both password fields hide what is typed and show the eye that reveals it.
        for (int id : new int[] {R.id.et_new_password, R.id.et_confirm_password}) {
            View field = password.findViewById(id);
            // Each password field is a compound view. The masking is checked on its inner
            // edit_text, and the eye icon is its iv_visible.
            assertTrue(((EditText) field.findViewById(R.id.edit_text)).getTransformationMethod() instanceof PasswordTransformationMethod);
            assertTrue(field.findViewById(R.id.iv_visible).isShown());
        }
        tap(password, R.id.btn_finish);
        // Exactly one event is expected. A double post from a second tap would show up here as
        // two.
        assertEquals(1, bound.size());
        assertEquals("13800000003", bound.get(0).phone);
        assertEquals("bind8888", bound.get(0).password);
        assertTrue(password.isFinishing());
    }

    @Test
    public void emptyAndWrongCodeShowTheMessagesAndStay() throws Exception {
        PhoneVerificationActivity verify = bindPhoneScreen();
        type(verify, R.id.et_phone, "13800000003");
        // No code has been typed yet, so the finish button is refused locally with "请输入验证码".
        tap(verify, R.id.btn_finish);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(verify, R.id.et_ver_code, "0000");
        tap(verify, R.id.btn_finish);
        Screen.await(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(ShadowToast.showedToast("验证码错误"));
        // With the wrong code, no password screen starts and no LoginEvent is posted.
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertTrue(bound.isEmpty());
    }
}
