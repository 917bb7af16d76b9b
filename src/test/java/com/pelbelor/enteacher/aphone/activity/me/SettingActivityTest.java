/*
 * Drives the settings reached from the 我的 tab against a server from Screen.signedIn("settings"),
 * with a teacher already signed in. Most tests open SettingActivity through settings(). The
 * password test instead enters through a web page that calls the app's bridge. The
 * apk.version.code system property makes the server report an older version when set to 2300, and
 * stop() clears it along with stopping the server. Phone and password changes are confirmed at the
 * end by signing in again through Screen.signIn with the new details.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.login.LoginHomePageActivity;
import com.pelbelor.enteacher.aphone.ui.ProgressWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.TokenStore;
import zhl.common.utils.DensityUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the 我的 tab: the app's version shows, an older one on the server is not offered and a newer one is downloaded, log-out, a phone and a password change. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Screen.signedIn both starts the server and leaves the teacher signed in, so setup needs
        // nothing else.
        server = Screen.signedIn("settings");
    }

    @After
    public void stop() {
        // System properties are global to the JVM. Clearing the property here means a test that
        // fails while it is set cannot change what later tests see.
        System.clearProperty("apk.version.code");
        server.stop();
    }

    /**
     * Opens the 我的 tab, taps its gear icon, and returns the SettingActivity that Screen.next
     * builds from the started intent.
     */
    private SettingActivity settings() {
        MainActivity main = MeSteps.meTab();
        main.findViewById(R.id.iv_top_setting).performClick();
        return Screen.next(main, SettingActivity.class);
    }

    @Test
    public void newerVersionIsDownloaded() throws Exception {
        // The served file is 4096 bytes, all 7, so the downloaded copy can be compared byte for
        // byte.
        File served = Files.createTempDirectory("apk").toFile();
        byte[] apk = new byte[4096];
        Arrays.fill(apk, (byte) 7);
        Files.write(new File(served, "teacher.apk").toPath(), apk);
        server.serve(served);
        SettingActivity settings = settings();
        // The app's own version label.
        assertTrue(Screen.texts(settings).contains("V2.3.3.1"));
        // An older version on the server is not offered.
        System.setProperty("apk.version.code", "2300");
        settings.findViewById(R.id.rl_version).performClick();
        // With the server reporting 2300, the check finds nothing newer. The test waits for the
        // toast because the check is a server request.
        Screen.await(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        // With the property cleared, the server offers version 9.0.0 again, so the same tap now
        // opens the update dialog.
        System.clearProperty("apk.version.code");
        settings.findViewById(R.id.rl_version).performClick();
        Screen.await(() -> Screen.inDialog(R.id.btn_update) != null);
        assertTrue(Screen.texts(settings).contains("新版本：9.0.0"));
        Screen.inDialog(R.id.btn_update).performClick();
        // The finished download goes to the system installer.
        Screen.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        // The download is saved under DensityUtils.getRootPath() at a fixed subpath. Its bytes
        // must equal the array the server served.
        File downloaded = new File(DensityUtils.getRootPath() + "/zhlenteacher/apk/zhlenteacher.apk");
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        Intent install = shadowOf(settings).getNextStartedActivity();
        // The finished download is handed to the system installer as an ACTION_VIEW intent. It has
        // the package-archive type, and its data points at the saved file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/zhlenteacher/apk/zhlenteacher.apk"));
        // Once it is installed the server has nothing newer: settings opened again check again and drop the badge.
        System.setProperty("apk.version.code", "2300");
        // A new SettingActivity checks the version again on opening. That is why the test waits
        // for the badge to disappear before asserting INVISIBLE.
        SettingActivity again = settings();
        Screen.await(() -> again.findViewById(R.id.iv_new).getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void logOutLandsOnLoginWithTokenGone() {
        SettingActivity settings = settings();
        // The stored token for uid 1001 exists before logging out, so its absence at the end
        // really comes from the log-out.
        assertTrue(TokenStore.getInstance(settings).getToken(1001) != null);
        settings.findViewById(R.id.tv_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle();
        // Confirming the dialog starts the login home page.
        assertEquals(LoginHomePageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(OauthApplicationLike.isLoggedIn());
        // Log-out clears both the in-memory OAuth access token and the token stored for uid 1001.
        assertNull(OauthApplicationLike.getOauthInfo().access_token);
        assertNull(TokenStore.getInstance(settings).getToken(1001));
    }

    @Test
    public void phoneIsChangedWithTheNewNumbersCode() throws Exception {
        SettingActivity settings = settings();
        // All five setting rows are listed.
        assertTrue(Screen.texts(settings).containsAll(Arrays.asList("修改手机号", "修改密码", "版本更新", "应用分享", "关于我们")));
        settings.findViewById(R.id.rl_modify_phone).performClick();
        ModifyPhoneActivity change = Screen.next(settings, ModifyPhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000005");
        change.findViewById(R.id.btn_get_code).performClick();
        // Sending the code is a server request, so the test waits until applyregist appears before
        // typing the code.
        Screen.await(() -> !server.requests("message.security.applyregist").isEmpty());
        ((EditText) change.findViewById(R.id.et_ver_code)).setText("5555");
        // Idles so the work from typing the code runs before confirm is pressed.
        Screen.idle();
        change.findViewById(R.id.btn_confirm).performClick();
        Screen.await(change::isFinishing);
        // The update request carries the new number as new_phone.
        assertEquals("13900000005", server.requests("message.security.updatephone").get(0).get("new_phone").getAsString());
        assertEquals(LoginHomePageActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Signing in with the new number and the unchanged password "secret123" succeeds, so the
        // server now holds the new number.
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13900000005", "secret123"));
    }

    /** A number corrected after its code was asked for is the number checked and the one changed to. */
    @Test
    public void correctedNumberIsTheOneChanged() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.rl_modify_phone).performClick();
        ModifyPhoneActivity change = Screen.next(settings, ModifyPhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000004");
        change.findViewById(R.id.btn_get_code).performClick();
        Screen.await(() -> !server.requests("message.security.applyregist").isEmpty());
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000005");
        ((EditText) change.findViewById(R.id.et_ver_code)).setText("5555");
        Screen.idle();
        change.findViewById(R.id.btn_confirm).performClick();
        Screen.await(change::isFinishing);
        // The code was requested for 13900000004, but the number was then edited. The update must
        // carry the edited 13900000005.
        assertEquals("13900000005", server.requests("message.security.updatephone").get(0).get("new_phone").getAsString());
    }

    /** The password screen that a web page opens: a wrong old password is refused with the message shown, a right one is kept. */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        MainActivity main = MeSteps.meTab();
        // ll_pu_member opens a CommonWebViewActivity. Its page bridge is what opens the password
        // screen.
        main.findViewById(R.id.ll_pu_member).performClick();
        CommonWebViewActivity page = Screen.next(main, CommonWebViewActivity.class);
        // The String[] is cast to Object so the varargs call passes it as one argument. Without
        // the cast it would become the args array itself, and the method would get a plain String.
        MeSteps.callPage((ProgressWebView) page.findViewById(R.id.web_view), "zhlWebView", "openAnyActivity",
                (Object) new String[] {".activity.me.ModifyPasswordActivity"});
        ModifyPasswordActivity change = Screen.next(page, ModifyPasswordActivity.class);
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("wrongpass1");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("newpass123");
        change.findViewById(R.id.btn_confirm).performClick();
        Screen.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal, the screen stays open so the user can correct the old password.
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("secret123");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("newpass123");
        Screen.idle();
        change.findViewById(R.id.btn_confirm).performClick();
        Screen.await(change::isFinishing);
        assertEquals(LoginHomePageActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Signing in with the original number and the new password succeeds, so the server kept
        // the change.
        assertTrue(Screen.signIn(RuntimeEnvironment.getApplication(), "13800000001", "newpass123"));
    }
}
