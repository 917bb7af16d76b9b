/*
 * Full-screen camera that captures one photo and hands it to KTBPhotoActivity. An
 * OrientationListener keeps photoRotation up to date from the device's tilt, and the take-photo
 * tap enables it. When the JPEG arrives, the listener is disabled and the bytes are decoded and
 * saved to PhotoUploadUtil.KTB_PICTURE_PATH with that rotation. The same rotation is passed to the
 * next screen, and this one then finishes.
 */
package com.pelbelor.enteacher.aphone.activity.ketangbao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.CameraSurfaceView;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;

import zhl.common.base.BaseActivity;

/**
 * @disc 课堂宝遥控拍照
 */
public class KTBCameraActivity extends BaseActivity {

    @BindView(R.id.cv_camera)
    CameraSurfaceView cvCamera;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.bt_take_photo)
    Button btTakePhoto;

    private OrientationListener orientationListener;
    /**
     * Rotation used when saving and sent as an extra; stays 0 until the listener reports an
     * orientation inside one of its four bands.
     */
    private int photoRotation;

    private void disableOrientationListener() {
        orientationListener.disable();
    }

    private void enableOrientationListener() {
        orientationListener.enable();
    }

    /**
     * Called once from onCreate; onDestroy relies on it having set orientationListener. When the
     * sensor cannot report orientation, the listener is left disabled.
     */
    private void startOrientationListener() {
        orientationListener = new OrientationListener(KTBCameraActivity.this);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, KTBCameraActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the layout extends under a transparent status bar so the preview
        // covers the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_remote_control_camera);
        ButterKnife.bind(this);
        initData();
        initView();
        startOrientationListener();

    }

    public void initData() {

    }

    public void initView() {

    }

    @Override
    protected void onDestroy() {
        disableOrientationListener();
        super.onDestroy();
    }

    @OnClick({R.id.iv_left, R.id.bt_take_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_take_photo:
                // Enabled at capture time so readings keep arriving until the picture callback
                // switches it off.
                enableOrientationListener();
                try {
                    // Any exception from getting the camera or starting the capture is caught and
                    // ignored, so the tap then has no effect.
                    Camera camera = cvCamera.getCamera();
                    camera.takePicture(null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(final byte[] data, Camera camera) {
                            //关闭拍照方向监听
                            disableOrientationListener();
                            // The disable above freezes photoRotation, so the saved file and the
                            // extra passed below carry the same value.
                            PhotoUploadUtil.decodeAndSaveImage(data, null, PhotoUploadUtil.KTB_PICTURE_PATH, photoRotation);

                            KTBPhotoActivity.start(KTBCameraActivity.this, photoRotation);
                            finish();
                        }
                    });
                } catch (Exception e) {

                }
                break;
        }
    }


    private class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN, reported when the device lies close to flat, leaves the last
            // rotation in place.
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }
            // Each band around a right angle maps to that angle plus 90, wrapping at 360: a
            // reading of 265 gives 0 and one of 85 gives 180. Band ends are exclusive (10 and 350
            // fall outside), and readings between bands, such as 45, keep the previous value.
            if (orientation > 350 || orientation < 10) {//0度

                photoRotation = 90;
            } else if (orientation > 80 && orientation < 100) {//90度

                photoRotation = 180;

            } else if (orientation > 170 && orientation < 190) {//180度

                photoRotation = 270;

            } else if (orientation > 260 && orientation < 280) {//270度

                photoRotation = 0;

            }


        }


    }
}
