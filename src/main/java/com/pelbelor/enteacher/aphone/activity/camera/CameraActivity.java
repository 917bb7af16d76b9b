/*
 * Captures a photo from the live camera preview or picks one from the gallery, saves it to a fixed
 * file with a rotation correction, and opens OcrImageActivity with that file and the class read
 * from the launching intent. Both paths end in recognizePhoto, which stops orientation tracking
 * and runs RecognizeTask off the main thread. The gallery path first copies the picked image to a
 * temp file and reads its bytes on a worker thread, which hands them back through the main-thread
 * handler. RotationListener keeps rotationDegree current, and useCameraRotation decides whether
 * that angle is applied (camera) or replaced by 0 (gallery). A StatusEvent with status 1 arriving
 * over EventBus closes the screen; registration starts in onCreate and ends in onDestroy.
 */
package com.pelbelor.enteacher.aphone.activity.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.eventbus.StatusEvent;
import com.pelbelor.enteacher.aphone.ui.CameraSurfaceView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.PhotoUploadUtil;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.UriPathResolver;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;

/**
 * 相机
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ties the gallery pick started in onClick to its handling in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10001;
    private CameraSurfaceView cameraSurfaceView;
    private boolean flashOn;
    private ImageView flashButton;
    private RelativeLayout exampleLayout;
    private TextView exampleButton;
    /**
     * Extra key under which start3 stores the class and readClassFromIntent reads it back.
     */
    private static final String EXTRA_CURRENT_CLASS = "KEY_CURRENT_CLASS";
    /**
     * Class handed on to OcrImageActivity; it is null when the launching intent carried no such
     * extra.
     */
    ClassListEntity currentClass;

    private static final String TAG = CameraActivity.class.getSimpleName();

    // 方向监听类
    private RotationListener orientationListener;
    // 正上方角度
    private int rotationDegree;
    // 记录拍照或相册选取时图片的转正角度，默认true，则二次编码使用
    private boolean useCameraRotation = true;

    /**
     * The entity travels as a Serializable extra, which matches the getSerializableExtra read in
     * readClassFromIntent.
     */
    public static void start3(Context context, ClassListEntity currentClass) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(EXTRA_CURRENT_CLASS, currentClass);
        context.startActivity(intent);
    }

    private void initView() {
        cameraSurfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        cameraSurfaceView.setNeedLine(true);
        findViewById(R.id.btn_takePic).setOnClickListener(this);
        findViewById(R.id.btn_photo_album).setOnClickListener(this);
        findViewById(R.id.btn_photo_light).setOnClickListener(this);
        findViewById(R.id.btn_photo_example).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.btn_photo_light);
        exampleLayout = (RelativeLayout) findViewById(R.id.rl_camera_example);
        exampleButton = (TextView) findViewById(R.id.btn_photo_example);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with data is handled; a cancelled pick does nothing.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // On API 24 and later, the picked uri is resolved to a file path and rewrapped as a
            // FileProvider uri under authority packageName + ".fileprovider" before copying; older
            // versions copy the picked uri directly.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                String path = UriPathResolver.getPathFromUri(this, data.getData());
                File file = new File(path);
                uri  = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
            // The image is copied to a temp file first; an empty path means the copy failed, so a
            // toast is shown and no recognition starts.
            final String path = UriPathResolver.copyUriToTempFile(this, getContentResolver(), uri);
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showTextToast("图片获取异常");
            } else {
                // This progress dialog is hidden again in RecognizeTask.onPostExecute.
                showProgressDialog();
                // The file is read off the main thread, and its bytes go to the handler, which
                // then calls recognizePhoto on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bitmap = FileUtils2.readFileBytes(new File(path));
                        Message message = handler.obtainMessage();
                        message.obj = bitmap;
                        handler.sendMessage(message);
                    }
                }).start();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatchAddSuccessEvent(StatusEvent addEvent) {
        // Only status 1 closes the camera screen; every other status is ignored.
        if (addEvent.getStatus() == 1) {
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_takePic:
                // While the example overlay is visible, a tap on take-picture, flash or album only
                // hides it. Tracking is called before the early return because the
                // trackViewOnClick at the end of the method is skipped.
                if (exampleLayout.getVisibility() == View.VISIBLE) {
                    exampleLayout.setVisibility(View.GONE);
                    showExampleIcon(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Re-enables orientation tracking, which recognizePhoto turns off, so
                // rotationDegree reflects the current pose; useCameraRotation true makes
                // RecognizeTask apply that angle.
                enableOrientationListener();
                useCameraRotation = true;
                // No shutter or raw callback is given, so data holds the JPEG bytes. The camera
                // stops its preview after taking the picture, and onPostExecute restarts it when
                // saving fails.
                cameraSurfaceView.getCamera().takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        Log.e(TAG, "拍照回调");
                        showProgressDialog();
                        recognizePhoto(data);
                    }
                });
                break;
            case R.id.btn_photo_light:
                if (exampleLayout.getVisibility() == View.VISIBLE) {
                    exampleLayout.setVisibility(View.GONE);
                    showExampleIcon(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Toggles between torch mode and off; flashOn changes only when setParameters
                // succeeds.
                if (flashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
                break;
            case R.id.btn_photo_album:
                if (exampleLayout.getVisibility() == View.VISIBLE) {
                    exampleLayout.setVisibility(View.GONE);
                    showExampleIcon(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                // Gallery images are saved with rotation 0 rather than the sensor angle.
                useCameraRotation = false;
                albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    albumIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    albumIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The result comes back in onActivityResult under REQUEST_CODE_PICK_IMAGE.
                activity.startActivityForResult(albumIntent, REQUEST_CODE_PICK_IMAGE);
                break;
            case R.id.btn_photo_example:
                if (exampleLayout.getVisibility() == View.VISIBLE) {
                    exampleLayout.setVisibility(View.GONE);
                    showExampleIcon(false);
                } else {
                    exampleLayout.setVisibility(View.VISIBLE);
                    showExampleIcon(true);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Swaps the example button's left drawable. setBounds is required because setCompoundDrawables
     * draws nothing for a drawable without bounds.
     */
    private void showExampleIcon(boolean isOpen) {
        if (isOpen) {
            Drawable exampleDrawable = getResources().getDrawable(R.mipmap.icon_camera_example_open);
            exampleDrawable.setBounds(0, 0, exampleDrawable.getMinimumWidth(), exampleDrawable.getMinimumHeight());
            exampleButton.setCompoundDrawables(exampleDrawable, null, null, null);
        } else {
            Drawable exampleDrawable = getResources().getDrawable(R.mipmap.icon_photo_example);
            exampleDrawable.setBounds(0, 0, exampleDrawable.getMinimumWidth(), exampleDrawable.getMinimumHeight());
            exampleButton.setCompoundDrawables(exampleDrawable, null, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent with dark icons and lays the content out beneath it, so
        // the preview fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0x00000000);
        }
        // The layout must be set before initView looks up views; the orientation listener is
        // started last.
        setContentView(R.layout.activity_camera_layout);
        EventBus.getDefault().register(this);
        initView();
        readClassFromIntent();
        initOrientationListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops sensor callbacks once the activity is destroyed.
        if (orientationListener != null) orientationListener.disable();
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffFlash() {
        // Exceptions from getParameters or setParameters are swallowed, which leaves flashOn and
        // the icon unchanged.
        if (cameraSurfaceView == null) return;
        try {
            Camera.Parameters parameters = cameraSurfaceView.getCamera().getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.cameraSurfaceView.getCamera().setParameters(parameters);
            flashOn = false;
            flashButton.setImageResource(R.mipmap.icon_photolight_close);
        } catch (Exception e) {
        }
    }

    /**
     * 打开闪光灯
     */
    private void turnOnFlash() {
        if (cameraSurfaceView == null) return;
        try {
            Camera.Parameters parameters = cameraSurfaceView.getCamera().getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.cameraSurfaceView.getCamera().setParameters(parameters);
            flashOn = true;
            flashButton.setImageResource(R.mipmap.icon_photolight_open);
        } catch (Exception e) {
        }
    }

    /**
     * Built by a field initializer during construction on the main thread, so handleMessage and
     * recognizePhoto run there; it receives byte arrays from the gallery worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            byte[] data = (byte[]) msg.obj;
            recognizePhoto(data);
        }
    };

    private void readClassFromIntent() {
        currentClass = (ClassListEntity) getIntent().getSerializableExtra(EXTRA_CURRENT_CLASS);
    }

    /**
     * 打开方向监听
     */
    private void initOrientationListener() {
        orientationListener = new RotationListener(CameraActivity.this);
        // When the device cannot detect orientation, rotationDegree keeps its default 0, so camera
        // shots are saved unrotated.
        if (orientationListener.canDetectOrientation()) orientationListener.enable();
        else orientationListener.disable();
    }

    private class RotationListener extends OrientationEventListener {

        public RotationListener(Context context) {
            super(context);
        }

        // orientation的范围是0~359。0表示手机方向为正上方，顺时针增长
        @Override
        public void onOrientationChanged(final int orientation) {
            // 如果orientation == 0表示手机方向垂直于地面且朝上
            Log.e("orientation", "角度：" + orientation);
            // -1 is the unknown-orientation value, for example with the phone lying flat, and it
            // maps to 90.
            if (orientation == -1) {
                rotationDegree = 90;
                return;
            }
            // Maps a device angle within about 10 degrees of each quadrant to a save rotation: 0
            // gives 90, 90 gives 180, 180 gives 270, 270 gives 0. An angle between windows keeps
            // the previous value; for example, 95 sets 180 and a later 130 leaves it at 180.
            if (orientation > 350 || orientation < 10) { //0度
                rotationDegree = 90;
            } else if (orientation > 80 && orientation < 100) {//90度
                rotationDegree = 180;
            } else if (orientation > 170 && orientation < 190) {//180度
                rotationDegree = 270;
            } else if (orientation > 260 && orientation < 280) {//270度
                rotationDegree = 0;
            }
            Log.e("orientation", "转换角度：" + rotationDegree);
        }
    }

    /**
     * OCR识别
     *
     * @param bitmapBytes bitmap
     */
    private void recognizePhoto(byte[] bitmapBytes) {
        // Tracking stops so that rotationDegree stays fixed while RecognizeTask reads it in the
        // background.
        disableOrientationListener();
        new RecognizeTask().execute(bitmapBytes);
    }

    /**
     * 关闭方向监听
     */
    private void disableOrientationListener() {
        orientationListener.disable();
    }

    /**
     * 打开方向监听
     */
    private void enableOrientationListener() {
        orientationListener.enable();
    }

    /**
     * Writes the image bytes to PhotoUploadUtil.ORC_PICTURE_PATH in the background and returns
     * that path, or null when nothing was written.
     */
    class RecognizeTask extends AsyncTask<byte[], Integer, String> {

        @Override
        protected String doInBackground(byte[]... params) {
            File file = new File(PhotoUploadUtil.ORC_PICTURE_PATH);
            // Deleting and recreating the file leaves it empty, so file.length() reflects only
            // this run's output.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    file.getParentFile().mkdirs(); // the app's folder is not there on a first start
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            final String path = PhotoUploadUtil.ORC_PICTURE_PATH;
            // Rotation is rotationDegree for camera shots and 0 for gallery picks, as chosen by
            // useCameraRotation.
            PhotoUploadUtil.decodeAndSaveImage(params[0], null, path, useCameraRotation ? rotationDegree : 0);
            // The fixed path is returned only when decoding wrote data to the file.
            return file.length() > 0 ? path : null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // On success this screen stays open underneath OcrImageActivity. On failure the
            // preview is restarted because takePicture stopped it, and any camera exception is
            // ignored.
            if(!TextUtils.isEmpty(result)) OcrImageActivity.start(CameraActivity.this, result, currentClass);
            else {
                Log.e(TAG, "PATH为空");
                try {
                    cameraSurfaceView.getCamera().startPreview();
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
