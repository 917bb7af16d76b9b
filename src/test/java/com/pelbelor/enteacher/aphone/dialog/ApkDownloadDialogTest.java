package com.pelbelor.enteacher.aphone.dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.entity.ApkVersionInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The download dialog of an app update. */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadDialogTest {

    /** A forced update whose download link is empty: the dialog says so and closes, leaving no retry button to tap. */
    @Test
    public void updateWithoutLinkClosesTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ApkVersionInfoEntity info = new ApkVersionInfoEntity();
        info.app_url = "";
        ApkDownloadDialog.getOrCreate(info, true).showDialog(activity);
        Screen.idle();
        assertEquals("启动下载失败，下载列表为空", ShadowToast.getTextOfLatestToast());
        assertNull(Screen.inDialog(R.id.btn_pause));
    }
}
