/*
 * Drives the launcher screen through its privacy agreement under Robolectric. Each test starts
 * GuideActivity from the package's launch intent. It taps views of the showing dialogs that
 * Screen.inDialog finds, and runs the main looper with Screen.idle after each tap so posted work
 * has happened before it checks anything. It then checks which dialog shows, what the
 * KEY_FIRST_IN_APP preference holds and which activity, if any, was started. The shadow hands out
 * each started intent once, so one test can count how many starts a step made.
 */
package com.pelbelor.enteacher.aphone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import zhl.common.utils.PrefsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Sets the activity up through resume and idles the looper, so the agreement dialog shown
     * during start is already up when the caller looks for tv_agree.
     */
    private ActivityController<GuideActivity> launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Granted earlier, so the launch asks for none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The manifest's launcher must be GuideActivity, or every test here would be driving
        // another screen.
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        Screen.idle();
        return c;
    }

    @Test
    public void firstLaunchShowsTheAgreement() {
        try (ActivityController<GuideActivity> c = launch()) {
            assertNotNull(Screen.inDialog(R.id.tv_agree));
            assertTrue(Screen.texts(c.get()).contains(c.get().getString(R.string.kop_agreement_title)));
            // Until the agreement is answered, no other screen is started.
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void agreeingExplainsThenOpensTheLoginHome() {
        try (ActivityController<GuideActivity> c = launch()) {
            Screen.inDialog(R.id.tv_agree).performClick();
            Screen.idle();
            // Agreeing alone stores the preference, before the explanation's OK is tapped.
            assertTrue(PrefsUtils.getBoolean(c.get(), "KEY_FIRST_IN_APP", false));
            // the SDKs start on agreeing: Umeng finds its asms library, so it neither logs nor toasts that its start failed
            assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().noneMatch(l -> l.msg.contains("SDK 初始化失败")));
            // and accepts the share SDK it finds, so it gives no notice of an old version
            assertTrue(ShadowLog.getLogsForTag("UMLog").stream().noneMatch(l -> l.msg.contains("仅支持")));
            Screen.inDialog(R.id.tv_ok).performClick();
            Screen.idle();
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            // Only the OK on the explanation opens the login home, and the guide finishes itself
            // so it is not left behind it.
            assertEquals("com.pelbelor.enteacher.aphone.activity.login.LoginHomePageActivity", next.getComponent().getClassName());
            assertTrue(c.get().isFinishing());
        }
    }

    @Test
    public void refusingShowsTheTipAndSeeAgainReturnsToTheAgreement() {
        try (ActivityController<GuideActivity> c = launch()) {
            Screen.inDialog(R.id.tv_not_agree).performClick();
            Screen.idle();
            assertNotNull(Screen.inDialog(R.id.tv_see_again));
            // Refusing stores nothing; the tip's tv_see_again brings the agreement dialog back.
            assertFalse(PrefsUtils.getBoolean(c.get(), "KEY_FIRST_IN_APP", false));
            Screen.inDialog(R.id.tv_see_again).performClick();
            Screen.idle();
            assertNotNull(Screen.inDialog(R.id.tv_agree));
        }
    }

    /**
     * With KEY_IS_FIRST_IN already equal to App.processName, agreeing starts nothing by itself;
     * the start waits for the explanation's OK.
     */
    @Test
    public void agreeingWithoutAVersionChangeWaitsForTheExplanation() {
        // an earlier start stored this version, but the agreement was never given
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "KEY_IS_FIRST_IN", App.processName);
        try (ActivityController<GuideActivity> c = launch()) {
            Screen.inDialog(R.id.tv_agree).performClick();
            Screen.idle();
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            Screen.inDialog(R.id.tv_ok).performClick();
            Screen.idle();
            assertNotNull(shadowOf(c.get()).getNextStartedActivity());
            // A second null read shows OK started exactly one activity.
            assertNull(shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void answeringThePermissionPromptKeepsTheAgreementOpen() {
        // No permissions are granted here, unlike in launch(), so the guide asks for them at
        // start.
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        try (ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class, intent).setup()) {
            Screen.idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
            // The request is itself a started intent; it is consumed so the later null check sees
            // only what answering started.
            shadowOf(c.get()).getNextStartedActivity(); // the prompt itself
            // A new int array is all zeros, which is PERMISSION_GRANTED for each asked permission.
            c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            Screen.idle();
            // Answering the prompt neither moves on nor stores the agreement; the agreement dialog
            // stays up.
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            assertNotNull(Screen.inDialog(R.id.tv_agree));
            assertFalse(PrefsUtils.getBoolean(c.get(), "KEY_FIRST_IN_APP", false));
        }
    }
}
