package com.baidu.capture.preview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.custom.UgcSharedPreferences;
import com.baidu.arview.fakevoice.FakeVoiceDialog;
import com.baidu.arview.filter.adapter.FilterAdapter;
import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.arview.highbeauty.FacialMakeupDataManager;
import com.baidu.arview.highbeauty.bean.DuBeautyGroupEntity;
import com.baidu.capture.R;
import com.baidu.capture.preview.camera.CameraManager;
import com.baidu.license.LicenseManager;
import com.baidu.live.LiveApplication;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.processor.VideoSdkManager;
import com.baidu.ugc.record.RecordManager;
import com.pelbelor.enteacher.aphone.Screen;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The capture module on the camera, as the screen that hosts it starts it. */
@RunWith(RobolectricTestRunner.class)
public class CaptureModuleTest {

    @Test
    public void capturePicksBeautyAndFilterIntoTheRecorderWhileTheLicenceIsRefused() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveApplication.init(activity.getApplication());
        // the licence server refuses: the local licence counts as expired
        assertTrue(VideoSdkManager.getInstance().isLocalExpire());
        // the SDK has copied its bundled arsource folder (filter/yuantu, makeup/) at start, before the AR SDK reads it
        assertTrue(new File(DuArResConfig.getFileFilterDir(), "yuantu").exists());

        activity.setContentView(R.layout.ugc_capture_layout);
        final String[] lips = new String[1];
        final float[] lipsValue = new float[1];
        RecordManager recorder = new RecordManager(activity) {
            @Override
            public void setBeautyValue(BeautyType type, String materials) {
                if (type == BeautyType.lips) lips[0] = materials;
                super.setBeautyValue(type, materials);
            }

            @Override
            public void setBeautyValue(BeautyType type, float value) {
                if (type == BeautyType.lips) lipsValue[0] = value;
                super.setBeautyValue(type, value);
            }
        };
        recorder.init(CameraManager.getInstance(activity), 720, false);
        CaptureModule module = new CaptureModule(activity, recorder);
        module.initData();
        idle();

        activity.findViewById(R.id.ugc_capture_reverse_container).performClick();
        assertFalse(recorder.isFrontCamera());
        assertEquals("", recorder.getCameraErrorInfo());

        // filter: the module's own list; a picked filter whose resource is on disk goes to the recorder
        activity.findViewById(R.id.ugc_capture_filter_container).performClick();
        idle();
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(com.baidu.arview.R.id.ugc_capture_filter);
        assertEquals(10, filters.getAdapter().getItemCount());
        FilterAdapter.FilterViewHolder holder = (FilterAdapter.FilterViewHolder) filters.findViewHolderForAdapterPosition(2);
        FilterItem picked = (FilterItem) holder.mData;
        assertEquals("少女", picked.name);
        assertTrue(picked.filter.getFile().mkdirs());
        holder.mRootView.performClick();
        assertSame(picked.filter, recorder.getFilter());
        // 原图, from the bundled yuantu, takes the filter off again
        filters.scrollToPosition(0);
        idle();
        ((FilterAdapter.FilterViewHolder) filters.findViewHolderForAdapterPosition(0)).mRootView.performClick();
        assertNull(recorder.getFilter());
        ShadowDialog.getLatestDialog().dismiss();

        // the plain beauty sheet: while the effect turns face skin off, switching beauty off and on keeps 美白 off
        UgcSharedPreferences.setWhiteLevel(60);
        module.mBeautifulDialog.setFaceSkinEnable(false);
        activity.findViewById(R.id.ugc_capture_beautify_container).performClick();
        View beautySwitch = ShadowDialog.getLatestDialog().findViewById(com.baidu.arview.R.id.beautiful_switch_layout);
        beautySwitch.performClick();
        beautySwitch.performClick();
        assertEquals(0f, recorder.getBeautyWhite(), 1e-6);
        ShadowDialog.getLatestDialog().dismiss();

        // beauty: the groups of the module's beauty data; the picked group's values go to the recorder
        activity.findViewById(R.id.ugc_capture_beautify_container2).performClick();
        Dialog beauty = ShadowDialog.getLatestDialog();
        RecyclerView groups = beauty.findViewById(com.baidu.arview.R.id.beauty_select_rv);
        for (int i = 0; i < 100 && groups.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3, groups.getAdapter().getItemCount());
        idle();
        groups.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(0.7f, recorder.getBeautyWhite(), 1e-6);
        assertEquals(0.4f, recorder.getBigEye(), 1e-6);
        // an unchosen group's name (原生) stands out from the sheet's backdrop
        idle();
        View sheet = beauty.findViewById(com.baidu.arview.R.id.filter_face_container);
        TextView unchosen = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(com.baidu.arview.R.id.name_tv);
        assertTrue(sheet.getBackground() instanceof ColorDrawable && Math.abs(Color.luminance(unchosen.getCurrentTextColor())
                - Color.luminance(((ColorDrawable) sheet.getBackground()).getColor())) > 0.5f);
        // a second tap opens the group's edit panel: its items are named, and a finger on its slider sets the picked 美白
        groups.findViewHolderForAdapterPosition(2).itemView.performClick();
        View faceEdit = beauty.findViewById(com.baidu.arview.R.id.face_edit_layout);
        RecyclerView items = faceEdit.findViewById(com.baidu.arview.R.id.list_rc);
        Screen.await(() -> items.getChildCount() > 4);
        assertEquals("[重置, 美白, 磨皮, 大眼, 瘦脸]", Screen.textsOf(items).toString());
        assertEquals("30%", drag(beauty, faceEdit, 0.3f));
        assertEquals(0.3f, recorder.getBeautyWhite(), 0.015f);
        faceEdit.findViewById(com.baidu.arview.R.id.effect_close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // makeup: 无 and the built-in preset's groups; a group's picked style goes to the recorder and is marked
        beauty.findViewById(com.baidu.arview.R.id.makeup_tv).performClick();
        RecyclerView looks = beauty.findViewById(com.baidu.arview.R.id.makeup_select_rv);
        Screen.await(() -> looks.getChildCount() > 0);
        assertEquals("[无, 口红, 腮红, 眉毛]", Screen.textsOf(looks).toString());
        // the hidden beauty list leaves no empty band: the makeup list takes its place
        assertEquals(groups.getTop(), looks.getTop());
        // a group whose remembered pick is its 重置 entry opens on its first style, which goes to the recorder
        DuBeautyGroupEntity lipGroup = FacialMakeupDataManager.getInstance().getData().mData.get(1);
        assertEquals("口红", lipGroup.name);
        lipGroup.mLastItemPos = 1;
        looks.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView styles = beauty.findViewById(com.baidu.arview.R.id.makeup_edit_layout).findViewById(com.baidu.arview.R.id.list_rc);
        Screen.await(() -> styles.getChildCount() > 3);
        assertEquals("[无, 重置, 正红, 豆沙]", Screen.textsOf(styles).toString());
        idle();
        assertTrue(lips[0], lips[0].endsWith("/arsource/makeup/lips/red"));
        styles.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        assertTrue(lips[0], lips[0].endsWith("/arsource/makeup/lips/bean"));
        TextView bean = styles.findViewHolderForAdapterPosition(3).itemView.findViewById(com.baidu.arview.R.id.name_tv);
        assertEquals(activity.getColor(com.baidu.arview.R.color.ugc_capture_record_progress), bean.getCurrentTextColor());
        assertEquals("90%", drag(beauty, beauty.findViewById(com.baidu.arview.R.id.makeup_edit_layout), 0.9f));
        assertEquals(0.9f, lipsValue[0], 0.015f);
        beauty.dismiss();

        // stickers come from the licence server, which refuses: the module shows the failure
        activity.findViewById(R.id.ugc_capture_sticker_container).performClick();
        idle();
        assertEquals(LicenseManager.REFUSED, ShadowToast.getTextOfLatestToast());

        // voice change: the dialog opens with a row for each of its seven voices
        FakeVoiceDialog voices = new FakeVoiceDialog(activity);
        voices.show();
        idle();
        RecyclerView rows = voices.findViewById(com.baidu.arview.R.id.fake_voice_recycler_view);
        assertEquals(7, rows.getAdapter().getItemCount());
        assertTrue(rows.getChildCount() > 0 && rows.getHeight() > 0);
        // a tap on a voice's row selects it: the row shows its shadow
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        View shadow = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(com.baidu.arview.R.id.iv_select_shadow);
        assertEquals(View.VISIBLE, shadow.getVisibility());
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** A finger on the sheet's window slides along the edit panel's slider, from its start to this part of its width; gives the tip. */
    private static String drag(Dialog sheet, View panel, float part) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the panel slides in
        View bar = panel.findViewById(com.baidu.arview.R.id.value_seekbar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float y = at[1] + bar.getHeight() / 2f, from = at[0] + bar.getPaddingLeft();
        float to = from + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        idle();
        return ((TextView) panel.findViewById(com.baidu.arview.R.id.progress_tv)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
