package com.baidu.capture.preview.view;

import android.hardware.Camera;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.arview.filter.adapter.FilterAdapter;
import com.baidu.arview.filter.bean.FilterItem;
import com.baidu.capture.R;
import com.baidu.capture.preview.camera.CameraManager;
import com.baidu.live.LiveApplication;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.ugc.record.RecordManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 70: 原图 takes the picked filter off, from the bundled arsource/filter/yuantu the SDK copies at start. */
@RunWith(RobolectricTestRunner.class)
public class CaptureOriginalFilterTest {

    @Test
    public void originalTakesTheFilterOff() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LiveApplication.init(activity.getApplication());
        // the SDK copies its arsource assets on an IO thread
        for (int i = 0; i < 100 && !new File(DuArResConfig.getFileFilterDir(), "yuantu").exists(); i++) Thread.sleep(20);
        activity.setContentView(R.layout.ugc_capture_layout);
        RecordManager recorder = new RecordManager(activity);
        recorder.init(CameraManager.getInstance(activity), 720, false);
        new CaptureModule(activity, recorder).initData();
        activity.findViewById(R.id.ugc_capture_filter_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(com.baidu.arview.R.id.ugc_capture_filter);
        FilterAdapter.FilterViewHolder girl = (FilterAdapter.FilterViewHolder) filters.findViewHolderForAdapterPosition(2);
        ((FilterItem) girl.mData).filter.getFile().mkdirs();
        girl.mRootView.performClick();
        assertNotNull(recorder.getFilter());
        filters.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ((FilterAdapter.FilterViewHolder) filters.findViewHolderForAdapterPosition(0)).mRootView.performClick();
        assertNull(recorder.getFilter());
    }
}
