/*
 * Drives an android.hardware.Camera preview on a SurfaceView and records video, or audio alone,
 * with MediaRecorder into outputDir/fileName. setSurfaceView registers this object as the holder
 * callback; surfaceCreated then opens the camera, picks a video size, resizes the view and builds
 * the recording profile. prepareRecorder reads the camera, profile, mode, output location and the
 * device angle tracked by an OrientationEventListener. stopAndSave keeps finished files in
 * savedFiles and discardRecording deletes them. surfaceDestroyed releases both camera and
 * recorder. setOutputDir and setFileName must be called before recording starts, and video mode
 * needs the surface already created.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils.media;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.Logger;

public class MediaRecorderHelper implements SurfaceHolder.Callback {

    private static final String TAG = "MediaUtils";
    public static final int MODE_AUDIO = 0;
    public static final int MODE_VIDEO = 1;

    private Activity activity;
    private Camera camera;
    /**
     * Starts on the front camera; switchCamera flips it, and startCameraPreview uses it to look up
     * the camera id.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Degrees passed to setDisplayOrientation, set on every preview start; used to swap width and
     * height and to build the recording orientation hint.
     */
    private int displayRotation;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private File outputDir;
    private String fileName;
    private File outputFile;
    private GestureDetector gestureDetector;
    private CamcorderProfile profile;
    private OrientationEventListener orientationListener;
    /**
     * Full paths of recordings finished by stopAndSave; discardRecording deletes each one and
     * clears the list.
     */
    private List<String> savedFiles = new ArrayList<>();
    private MediaRecorder recorder;
    private boolean recording;
    /**
     * Defaults to 0, which is MODE_AUDIO. For any value other than the two modes, prepareRecorder
     * sets only the output file.
     */
    private int recordMode;
    /**
     * Raw degrees from the orientation listener, or its unknown value when the device lies flat;
     * prepareRecorder snaps it to a multiple of 90.
     */
    private int deviceOrientation;
    /**
     * Toggled by double tap to switch between zoom level 20, clamped to the camera maximum, and
     * level 0.
     */
    private boolean zoomed = false;
    /**
     * Chosen video size in camera orientation; both are still 0 if setSurfaceView runs before any
     * preview has started.
     */
    private int videoWidth;
    private int videoHeight;

    public MediaRecorderHelper(Activity activity) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {

            @Override
            public void onOrientationChanged(int orientation) {
                deviceOrientation = orientation;
            }
        };
        // Enabled at construction so deviceOrientation is tracked even before the surface exists.
        orientationListener.enable();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Re-enabled because surfaceDestroyed disables it, so a recreated surface resumes
        // tracking.
        orientationListener.enable();
        startCameraPreview(surfaceHolder);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera and drops the recorder without calling stop. A recording in progress
        // is therefore not added to savedFiles.
        if (camera != null) {
            Logger.log(TAG, "surfaceDestroyed: ");
            releaseCamera();
        }
        if (recorder != null) {
            releaseRecorder();
            recording = false;
        }
        orientationListener.disable();
    }

    /**
     * Creates a new recorder on each call and returns false, with the recorder released, if any
     * step or prepare throws. The setters follow MediaRecorder's required order: camera and
     * sources first, then profile or format and encoder, then the output file, then prepare.
     */
    private boolean prepareRecorder() {
        try {
            recorder = new MediaRecorder();
            if (recordMode == MODE_VIDEO) {

                // Unlocking hands the camera to the recorder; stopRecording locks it again after
                // stopping.
                camera.unlock();
                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                recorder.setProfile(profile);
                Logger.d(TAG, "当前屏幕手持角度方法:" + deviceOrientation+"°");

                // Snaps to the nearest quarter turn: 100 becomes 90 and 330 becomes 0. The
                // listener's unknown value of -1 falls to the else branch and becomes 0.
                if ((deviceOrientation >= 0 && deviceOrientation <= 45) || deviceOrientation > 315) {//0
                    deviceOrientation = 0;
                } else if (deviceOrientation > 45 && deviceOrientation <= 135) { // 90
                    deviceOrientation = 90;
                } else if (deviceOrientation > 135 && deviceOrientation <= 225) { // 180
                    deviceOrientation = 180;
                } else if (deviceOrientation > 225 && deviceOrientation <= 315) { // 270
                    deviceOrientation = 270;
                }else {
                    deviceOrientation = 0;
                }
                Logger.d(TAG, "使用手持角度:" + deviceOrientation+"°");


                // Back camera with displayRotation 90 and device 0 gives (720-90-0)%360 = 270.
                // Front camera with sensor 270 has displayRotation 90, so device 0 gives
                // (540-90+0)%360 = 90. The 720 and 540 offsets keep the sum non-negative, since
                // each angle is at most 270.
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    recorder.setOrientationHint((720 - displayRotation - deviceOrientation) % 360);//后置
                } else {
                    recorder.setOrientationHint((540 - displayRotation + deviceOrientation) % 360);//前置
                }
            } else if (recordMode == MODE_AUDIO) {
                // Audio mode touches no camera, so it works without a preview.
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // The same file is overwritten on each recording unless setFileName is called again
            // with a new name.
            outputFile = new File(outputDir, fileName);
            recorder.setOutputFile(outputFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("MediaRecorder", "Exception prepareRecord: ");
            releaseRecorder();
            return false;
        }
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            Logger.log("MediaRecorder", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        } catch (IOException e) {
            Logger.log("MediaRecorder", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
            return false;
        }
        return true;
    }


    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            Logger.log("Recorder", "release Camera");
        }
    }

    /**
     * Reset runs before release, and the field is nulled, so a second call does nothing.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            Logger.log("Recorder", "release Recorder");
        }
    }

    /**
     * Does nothing when there is no camera, zoom is unsupported or the maximum zoom is 0.
     */
    private void setZoom(int level) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return;
            }
            int zoomValue = parameters.getMaxZoom();

            if (zoomValue == 0) {
                return;
            }

            // The level is clamped to the camera maximum: 20 on a camera whose maximum is 10 sets
            // 10.
            parameters.setZoom(level > zoomValue ? zoomValue : level);
            camera.setParameters(parameters);
        }
    }

    private void startCameraPreview( final SurfaceHolder surfaceHolder) {

        // findCameraId falls back to id 0 when no camera has the wanted facing. A camera already
        // opened by switchCamera is kept as is.
        int cameraId = findCameraId(cameraFacing);
        if (camera == null) {
            camera = Camera.open(cameraId);
        }
        if (camera == null) {
            return;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation ;
        // Front camera with sensor orientation 270 gives (360-270)%360 = 90. Back camera with 90
        // gives 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (360 - info.orientation % 360) % 360;
        } else {
            rotation = (info.orientation + 360) % 360;
        }
        displayRotation = rotation;
        camera.setDisplayOrientation(rotation);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> mSupportedPreviewSizes = params.getSupportedPreviewSizes();
            for (Camera.Size size : mSupportedPreviewSizes) {
                Logger.d(TAG,"mSupportedPreviewSizes:("+size.width+","+size.height+")");
            }
            List<Camera.Size> mSupportedVideoSizes = params.getSupportedVideoSizes();
            if (mSupportedVideoSizes == null) {
                // getSupportedVideoSizes returns null when video and preview sizes are shared, so
                // the preview list is used instead.
                mSupportedVideoSizes = mSupportedPreviewSizes;
            }
            for (Camera.Size size : mSupportedVideoSizes) {
                Logger.d(TAG,"mSupportedVideoSizes:("+size.width+","+size.height+")");
            }
            int width = surfaceView.getWidth();
            int height = surfaceView.getHeight();
            // On a quarter turn the view size is swapped with three XOR steps, so 1080x1920
            // becomes 1920x1080 to match the camera's landscape sizes.
            if (displayRotation % 180 != 0) {
                width ^= height;
                height ^= width;
                width ^= height;
            }
            Camera.Size optimalSize = CameraSizeUtils.chooseOptimalSize(mSupportedVideoSizes, mSupportedPreviewSizes, width, height);
            videoWidth=optimalSize.width;
            videoHeight=optimalSize.height;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            int w = videoWidth;
            int h = videoHeight;
            // Swaps the chosen size back to screen orientation before comparing it with the view.
            if (displayRotation % 180 != 0) {
                w ^= h;
                h ^= w;
                w ^= h;
            }
            // Enlarges one side so the view keeps the video's aspect ratio. For example, video
            // 1080x1920 has ratio 0.5625, and a 1080x2000 view has ratio 0.54. Since 0.54 is
            // smaller, the width becomes 2000*0.5625 = 1125.
            layoutParams.width=surfaceView.getMeasuredWidth();
            layoutParams.height=surfaceView.getMeasuredHeight();
            if(layoutParams.width>0||w>0){
                double v1 = w * 1.0 / h;
                double v2 = layoutParams.width * 1.0 / layoutParams.height;
                if (v2 > v1) {
                    layoutParams.height = (int) (layoutParams.width / v1);
                } else {
                    layoutParams.width = (int) (layoutParams.height * v1);
                }
            }
            surfaceView.setLayoutParams(layoutParams);
            surfaceView.requestLayout();


            // Starts from the 720p profile, then replaces its frame size with the chosen size.
            // This local shadows the field until it is assigned to this.profile for
            // prepareRecorder.
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            profile.videoFrameWidth = optimalSize.width;
            profile.videoFrameHeight = optimalSize.height;
            // Bit rate is width*height*3; for example, 1280x720 gives 2,764,800 bps.
            profile.videoBitRate = optimalSize.width * 3 * optimalSize.height;
            this.profile = profile;

            // Picks the first supported mode in this order: continuous video, auto, fixed, then
            // whatever the camera lists first.
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    Logger.d(TAG, "focusModes:" + Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                } else if (focusModes.size() > 0) {
                    params.setFocusMode(focusModes.get(0));
                }
            }
            // Parameters are applied before startPreview. Only the IOException from
            // setPreviewDisplay is caught here, and in that case the preview is not started.
            camera.setParameters(params);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * recording becomes true only after start succeeds; on a start failure the recorder is
     * released and recording stays false.
     */
    public void startRecording() {
        if (prepareRecorder()) {
            try {
                recorder.start();
                recording = true;
                Logger.log("Recorder", "Start Record");
            } catch (RuntimeException e) {
                releaseRecorder();
                Logger.log("Recorder", "RuntimeException: start() is called immediately after stop()");
            }
        }
    }

    /**
     * Returns false when there is no file yet, the file is missing or the delete fails.
     */
    public boolean deleteOutputFile() {
        return outputFile != null && outputFile.exists() && outputFile.delete();
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * outputFile is null until prepareRecorder has run once.
     */
    public String getOutputPath() {
        return outputFile.getPath();
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Clears recording before stopping. The path is saved only when stop succeeds, and the
     * recorder is released either way. Unlike stopRecording, this does not call camera.lock().
     */
    public void stopAndSave() {
        Logger.log("Recorder", "stopRecordSave");
        if (recording) {
            recording = false;
            try {
                recorder.stop();
                Logger.log("Recorder", outputFile.getPath());
                // This builds the same path as outputFile, from outputDir and fileName.
                savedFiles.add(outputDir + "/" + fileName);
            } catch (RuntimeException e) {
                Logger.log("Recorder", "RuntimeException: stop() is called immediately after start()");
            } finally {
                releaseRecorder();
            }
        }
    }

    /**
     * Works as a toggle: while recording it stops and relocks the camera, otherwise it starts a
     * new recording.
     */
    public void stopRecording() {
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Logger.log(TAG, "RuntimeException: stop() is called immediately after start()");
                // A failed stop leaves no usable file, so the partial output is deleted.
                outputFile.delete();
            }
            releaseRecorder();
            camera.lock();
            recording = false;
            return;
        }
        startRecording();
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceHolder = surfaceView.getHolder();
        // Passes videoWidth and videoHeight, which are set only by startCameraPreview.
        surfaceHolder.setFixedSize(videoWidth, videoHeight);//这里是设置分辨率的地方
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        gestureDetector = new GestureDetector(activity, new DoubleTapListener());
        // Returns true to consume every touch, so all events reach the gesture detector for
        // double-tap zoom.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    public void setOutputDir(File outputDir) {
        // Missing directories are created before the path is stored for prepareRecorder.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        this.outputDir = outputDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            super.onDoubleTap(e);
            //缩放（最大值20）
            Logger.log(TAG, "onDoubleTap: 双击事件");
            // The first double tap zooms to level 20, clamped by setZoom, and the next one returns
            // to level 0.
            if (!zoomed) {
                setZoom(20);
                zoomed = true;
            } else {
                setZoom(0);
                zoomed = false;
            }
            return true;
        }
    }

    /**
     * Deletes every saved file first, then stops any current recording and deletes its output too.
     */
    public void discardRecording() {
        Logger.log("Recorder", "stopRecordUnSave");
        for (int i = 0; i < savedFiles.size(); i++) {
            File temp = new File(savedFiles.get(i));
            temp.delete();
        }
        savedFiles.clear();

        if (recording) {
            recording = false;

            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Logger.log("Recorder", "RuntimeException: stop() is called immediately after start()");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } finally {
                releaseRecorder();
            }

            // Runs after both a successful and a failed stop, so the current output is removed in
            // either case.
            if (outputFile.exists()) {
                outputFile.delete();
            }
        }
    }

    /**
     * Scans for the first camera facing the other way and restarts the preview on it. If there is
     * none, the current camera stays in use.
     */
    public void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCnt = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCnt; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    startCameraPreview(surfaceHolder);
                    return;
                }
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = Camera.open(i);
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                startCameraPreview(surfaceHolder);
                return;
            }
        }
    }

    /**
     * Returns the first camera id whose facing matches, or 0 when none does.
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }
}
