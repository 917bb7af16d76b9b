/*
 * Wraps the legacy android.hardware.Camera API as a lazily created singleton that implements
 * RecordManager.ICamera. init stores the requested size, orientation, frame rate and facing.
 * startPreview first closes any open camera, then picks one by facing, matches the preview size
 * and fps range to the request, applies the parameters, queues three reusable frame buffers and
 * starts the preview on the given SurfaceTexture, passing each frame to the RecordManager
 * callback. stopPreview releases the camera and resets zoom and the focus matrix, so switchCamera
 * and any repeated start reopen the camera from scratch. doFocus, zoom and switchFlash act on the
 * open camera and do nothing when none is open.
 */
package com.baidu.capture.preview.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.baidu.capture.preview.captureutils.CameraUtils;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.utils.BdLog;
import com.baidu.ugc.utils.ScreenUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraManager implements RecordManager.ICamera {
    private static final int PREVIEW_BUFFER_COUNT = 3;
    private static final String TAG = "CameraManager";
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile CameraManager mInstance;
    /**
     * Static, so it outlives release; it is filled at most once per process and returned by
     * getCameraInfo.
     */
    private static String sSizeInfo;
    private Camera mCamera;
    private Camera.Parameters mCameraParams;
    private SurfaceTexture mCameraSurfaceTexture;
    private int mCurrentZoom;
    private int mDisplayHeight;
    private int mDisplayWidth;
    private String mErrorMsg;
    private boolean mIsCameraFront;
    private boolean mLandscape;
    private Matrix mMatrix;
    private int mMaxZoom;
    private int mParamFrameRate;
    private int mParamsHeight;
    private int mParamsWidth;
    private RecordManager.PreviewCallback mPreviewCallback;
    private int mPreviewHeight;
    private int mPreviewWidth;
    /**
     * Holds PREVIEW_BUFFER_COUNT arrays of width*height*3/2 bytes each, 1.5 bytes per pixel; for
     * example 1280x720 gives 1382400 bytes per array.
     */
    byte[][] previewCallbackBuffer;
    /**
     * Set by initFps; while it stays 0, startPreview refuses to configure the camera.
     */
    private int mVideoFPS = 0;
    private boolean mIsFlashOn = false;
    /**
     * Stays -1 until startPreview picks a camera; calculateTapArea passes it to
     * CameraUtils.prepareMatrix.
     */
    private int mCameraId = -1;
    private Activity mContext;
    private List<Camera.Area> mFocusAreaList;
    private List<Camera.Area> mMeteringAreaList;

    private CameraManager(Activity activity) {
        this.mContext = activity;
        // Each list holds a single Area whose Rect calculateTapArea overwrites in place, so every
        // doFocus reuses the same objects.
        this.mFocusAreaList = new ArrayList();
        this.mFocusAreaList.add(new Camera.Area(new Rect(0, 0, 0, 0), 1));
        this.mMeteringAreaList = new ArrayList();
        this.mMeteringAreaList.add(new Camera.Area(new Rect(0, 0, 0, 0), 1));
    }

    /**
     * Builds a fw*weight by fh*weight box around the tap, clamped with CameraUtils.clamp between 0
     * and the preview size minus the box size, then maps it through the cached inverse matrix and
     * writes it into the given Rect. Example: fw=200 and weight 1.5 give a 300-wide box whose left
     * edge starts at x-150 before clamping.
     */
    private void calculateTapArea(int fw, int fh, float focusAreaWeight, int x, int y, int previewWidth, int previewHeight, Rect rectF) {
        int areaWidth = (int) (fw * focusAreaWeight);
        int areaHeight = (int) (fh * focusAreaWeight);
        int centerX = CameraUtils.clamp(x - (areaWidth / 2), 0, previewWidth - areaWidth);
        int centerY = CameraUtils.clamp(y - (areaHeight / 2), 0, previewHeight - areaHeight);
        RectF rect = new RectF((float) centerX, (float) centerY, (float) (centerX + areaWidth), (float) (centerY + areaHeight));
        // The matrix is cached per open camera; stopPreview nulls it, so a camera with a different
        // id rebuilds it on the next focus.
        if (this.mMatrix == null) {
            this.mMatrix = new Matrix();
            Matrix matrix = new Matrix();
            if (this.mContext != null) {
                CameraUtils.prepareMatrix(this.mContext, this.mCameraId, matrix);
            }
            // Without a context the source matrix stays identity, so the inverse is identity too
            // and the box is used in screen coordinates.
            matrix.invert(this.mMatrix);
        }
        this.mMatrix.mapRect(rect);
        CameraUtils.rectFToRect(rect, rectF);
    }

    /**
     * An unsupported or null mode list leaves the parameters unchanged, so callers can always pass
     * the result to setParameters.
     */
    public static void chooseFlashMode(Camera.Parameters parameters, String desiredMode) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(desiredMode)) {
            parameters.setFlashMode(desiredMode);
        }
    }

    /**
     * With one camera, index 0 is returned whatever its facing. Otherwise the first camera whose
     * facing matches mIsCameraFront is returned (1 is front, 0 is back); -1 means no camera or no
     * match.
     */
    private int getCameraId() {
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras > 0) {
            if (numberOfCameras == 1) {
                return 0;
            }
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo2 = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo2);
                if (!this.mIsCameraFront || cameraInfo2.facing != 1) {
                    if (!this.mIsCameraFront && cameraInfo2.facing == 0) {
                        return i;
                    }
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Once an instance exists the outer check skips the locked block, so the activity passed on
     * later calls is ignored.
     */
    public static CameraManager getInstance(Activity activity) {
        if (mInstance == null) {
            synchronized (CameraManager.class) {
                if (mInstance == null) {
                    mInstance = new CameraManager(activity);
                } else if (activity != null) {
                    mInstance.mContext = activity;
                }
            }
        }
        return mInstance;
    }

    /**
     * An exact width and height match returns at once. Otherwise the aspect-ratio pick wins, and
     * the closest-area pick is used only when no ratio pick was made. A null list returns null.
     */
    public static Camera.Size getSimilarSize(List<Camera.Size> cameraSize, int width, int height) {
        Camera.Size result = null;
        Camera.Size resultAbs = null;
        Camera.Size resultRatio = null;
        if (cameraSize != null) {
            int perfectArea = width * height;
            int balanceArea = Integer.MAX_VALUE;
            float balanceAreaSub = Integer.MAX_VALUE;
            float perfectRatio = ((float) width) / ((float) height);
            float balanceRatio = Float.MAX_VALUE;
            Iterator<Camera.Size> it = cameraSize.iterator();
            while (it.hasNext()) {
                Camera.Size n = it.next();
                if (n == null) {
                    continue;
                }
                if (n.width == width && n.height == height) {
                    result = n;
                    break;
                }
                // closest area overall
                int balance = Math.abs(perfectArea - (n.width * n.height));
                if (balance < balanceArea) {
                    balanceArea = balance;
                    resultAbs = n;
                }
                // closest area among sizes with an equally close aspect ratio
                float sub = Math.abs(((float) n.width) / ((float) n.height) - perfectRatio);
                // A candidate replaces the current pick when its aspect ratio is more than 0.001
                // better, or within 0.001 of the best so far and its area is closer. Because balanceRatio then
                // takes the candidate's value, the accepted ratio can drift across many entries.
                // Example for 1280x720: 1920x1080 (area gap 1152000) and 960x540 (gap 403200) have
                // the same ratio, so 960x540 wins.
                if (sub < balanceRatio - 0.001d || (Math.abs(sub - balanceRatio) <= 0.001d && balance < balanceAreaSub)) {
                    resultRatio = n;
                    balanceAreaSub = balance;
                    balanceRatio = sub;
                }
            }
        }
        if (result == null && resultRatio != null) {
            result = resultRatio;
        }
        // Both results are null only when the list was null or held no usable entries.
        return (result != null || resultAbs == null) ? result : resultAbs;
    }

    /**
     * Needs an open mCamera. The preview size fields change only when a match is found.
     */
    private void initSimilarSize() {
        List<Camera.Size> cameraSize = this.mCamera.getParameters().getSupportedPreviewSizes();
        Camera.Size size = getSimilarSize(cameraSize, this.mParamsWidth, this.mParamsHeight);
        if (size != null) {
            CameraConfig.setCamerSize(cameraSize);
            this.mPreviewWidth = size.width;
            this.mPreviewHeight = size.height;
        }
        // Records every supported size as "w,h=h/w" lines, for example "1280,720=0.5625", but only
        // when the request was not matched exactly and nothing was recorded before.
        if (sSizeInfo == null && (size == null || this.mParamsWidth != size.width || this.mParamsHeight != size.height)) {
            StringBuilder builder = new StringBuilder();
            if (cameraSize != null) {
                for (Camera.Size s : cameraSize) {
                    builder.append(s.width);
                    builder.append(',');
                    builder.append(s.height);
                    builder.append('=');
                    builder.append(((float) s.height) / ((float) s.width));
                    builder.append('\n');
                }
            }
            sSizeInfo = builder.toString();
        }
    }

    /**
     * Orders the preview size to match the recording orientation: landscape gets width >= height
     * and portrait gets width <= height. Example: preview 1280x720 in portrait gives a display
     * size of 720x1280.
     */
    private void onUpdateSize() {
        if (!this.mLandscape || this.mPreviewWidth >= this.mPreviewHeight) {
            if (this.mLandscape || this.mPreviewWidth <= this.mPreviewHeight) {
                this.mDisplayWidth = this.mPreviewWidth;
                this.mDisplayHeight = this.mPreviewHeight;
                return;
            }
            this.mDisplayWidth = this.mPreviewHeight;
            this.mDisplayHeight = this.mPreviewWidth;
            return;
        }
        this.mDisplayWidth = this.mPreviewHeight;
        this.mDisplayHeight = this.mPreviewWidth;
    }

    public static void stop() {
        if (mInstance != null) {
            mInstance.stopPreview();
        }
    }

    /**
     * Front cameras are skipped. mIsFlashOn records the request even when torch mode is
     * unsupported and chooseFlashMode leaves the mode alone.
     */
    private void toggleFlash(boolean isFlashOn) {
        if (this.mCamera != null && !this.mIsCameraFront) {
            String targetFlashMode = isFlashOn ? "torch" : "off";
            this.mIsFlashOn = isFlashOn;
            Camera.Parameters params = this.mCamera.getParameters();
            chooseFlashMode(params, targetFlashMode);
            this.mCamera.setParameters(params);
        }
    }

    @Override
    public void addCallbackBuffer(byte[] buffer) {
        if (this.mCamera != null) {
            this.mCamera.addCallbackBuffer(buffer);
        }
    }

    @Override
    public void doAutoFocus() {
    }

    @Override
    public void doFaceFocus(int imageWidth, int imageHeight, int previewWidth, int previewHeight) {
    }

    @Override
    public void doFocus(int fw, int fh, int x, int y) {
        if (this.mCamera != null && this.mContext != null) {
            try {
                calculateTapArea(fw, fh, 1.0f, x, y, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), this.mFocusAreaList.get(0).rect);
                calculateTapArea(fw, fh, 1.5f, x, y, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), this.mMeteringAreaList.get(0).rect);
                // Cancels a running focus pass before the mode and areas change.
                this.mCamera.cancelAutoFocus();
                Camera.Parameters parameters = this.mCamera.getParameters();
                if (parameters.getSupportedFocusModes().contains("auto")) {
                    parameters.setFocusMode("auto");
                    parameters.setFocusAreas(this.mFocusAreaList);
                }
                parameters.setMeteringAreas(this.mMeteringAreaList);
                this.mCamera.setParameters(parameters);
                this.mCamera.autoFocus(null);
            } catch (Exception e) {
                BdLog.e(e);
            }
        }
    }

    @Override
    public int getCameraHeight() {
        return this.mDisplayHeight;
    }

    @Override
    public String getCameraInfo() {
        return sSizeInfo;
    }

    @Override
    public Camera.Parameters getCameraParams() {
        return this.mCameraParams;
    }

    @Override
    public int getCameraWidth() {
        return this.mDisplayWidth;
    }

    @Override
    public String getErrorMsg() {
        return this.mErrorMsg;
    }

    @Override
    public int getImageFormate() {
        // Returns -1 when no camera is open or the context has been released.
        if (this.mCamera == null || this.mContext == null) {
            return -1;
        }
        return this.mCamera.getParameters().getPreviewFormat();
    }

    @Override
    public void init(int recordwidth, int recordHeigth, int fps, boolean isCameraFront) {
        this.mParamsWidth = Math.max(recordwidth, recordHeigth);
        this.mParamsHeight = Math.min(recordwidth, recordHeigth);
        this.mLandscape = recordwidth > recordHeigth;
        this.mParamFrameRate = fps;
        this.mIsCameraFront = isCameraFront;
    }

    /**
     * paramFPS is in thousandths, like the ranges the API returns. The range whose nearer endpoint
     * is closest wins, and ties keep the earlier range; that nearer endpoint becomes mVideoFPS.
     * Example: 30000 with [15000,30000] chooses that range and 30000. An empty list leaves {0,0},
     * so mVideoFPS is 0.
     */
    public int[] initFps(int paramFPS) {
        List<int[]> supportedFps = this.mCamera.getParameters().getSupportedPreviewFpsRange();
        int matchValue = Integer.MAX_VALUE;
        int[] matchEntry = new int[2];
        for (int[] entry : supportedFps) {
            Log.d(TAG, "entry: " + entry[0] + " - " + entry[1]);
            int min = Math.min(Math.abs(paramFPS - entry[0]), Math.abs(paramFPS - entry[1]));
            if (min < matchValue) {
                matchValue = min;
                matchEntry = entry;
            }
        }
        this.mVideoFPS = Math.abs(paramFPS - matchEntry[0]) > Math.abs(paramFPS - matchEntry[1]) ? matchEntry[1] : matchEntry[0];
        Log.d(TAG, "FpsRange: " + matchEntry[0] + " - " + matchEntry[1] + " choose Fps:" + this.mVideoFPS);
        return matchEntry;
    }

    @Override
    public boolean isCameraFront() {
        return this.mIsCameraFront;
    }

    @Override
    public boolean isFlashOn() {
        return this.mIsFlashOn;
    }

    @Override
    public boolean isPreviewing() {
        return this.mCamera != null;
    }

    @Override
    public boolean isUseFaceFocus() {
        return false;
    }

    @Override
    public void onOrientationChanged() {
        if (this.mCamera != null && this.mContext != null) {
            // Looks the camera id up again from the current facing instead of using mCameraId.
            CameraUtils.setCameraDisplayOrientation(this.mContext, getCameraId(), this.mCamera);
            onUpdateSize();
        }
    }

    @Override
    public void release() {
        mInstance = null;
        this.mContext = null;
        this.mPreviewCallback = null;
        this.mCameraSurfaceTexture = null;
    }

    @Override
    public void setCameraFront(boolean isCameraFront) {
        this.mIsCameraFront = isCameraFront;
    }

    @Override
    public void setCameraStateListener(RecordManager.CameraStateListener cameraStateListener) {
    }

    @Override
    public void setSurfaceRotation(int rotation) {
    }

    @Override
    public void setUseFaceFocus(boolean isUseFaceFocus) {
    }

    @Override
    public boolean startPreview(SurfaceTexture texture, RecordManager.PreviewCallback previewCallback) {
        this.mCameraSurfaceTexture = texture;
        this.mPreviewCallback = previewCallback;
        this.mErrorMsg = "";
        try {
            stopPreview();
            this.mCameraId = getCameraId();
            if (this.mCameraId >= 0) {
                this.mCamera = Camera.open(this.mCameraId);
                if (this.mCamera != null) {
                    initSimilarSize();
                    // Converts frames per second into the thousandths used by fps ranges.
                    int[] fps = initFps(this.mParamFrameRate * 1000);
                    if (this.mPreviewWidth > 0 && this.mPreviewHeight > 0 && this.mVideoFPS != 0 && fps != null && fps.length == 2) {
                        this.mCameraParams = this.mCamera.getParameters();
                        this.mCameraParams.setPreviewSize(this.mPreviewWidth, this.mPreviewHeight);
                        // 50 Hz antibanding is applied only when CameraConfig.sIsFixAntibanding is
                        // set and the device supports it.
                        if (CameraConfig.sIsFixAntibanding) {
                            List<String> antibandingModes = this.mCameraParams.getSupportedAntibanding();
                            if (antibandingModes != null && antibandingModes.contains("50hz")) {
                                this.mCameraParams.setAntibanding("50hz");
                            }
                        }
                        List<String> focusModes = this.mCameraParams.getSupportedFocusModes();
                        if (focusModes != null && focusModes.contains("continuous-video")) {
                            this.mCameraParams.setFocusMode("continuous-video");
                        }
                        this.mCameraParams.setPreviewFpsRange(fps[0], fps[1]);
                        // The display orientation is set while the parameters are still pending;
                        // setParameters follows.
                        CameraUtils.setCameraDisplayOrientation(this.mContext, this.mCameraId, this.mCamera);
                        this.mMaxZoom = CameraUtils.getMaxZoom(this.mCameraParams);
                        this.mCamera.setParameters(this.mCameraParams);
                        // Allocated once and reused on later starts, including after switchCamera.
                        // It is allocated again when the preview size needs larger buffers.
                        if (this.previewCallbackBuffer == null || this.previewCallbackBuffer[0].length < (this.mPreviewWidth * this.mPreviewHeight * 3) / 2) {
                            Log.e(TAG, "allocate preview callback buffer");
                            this.previewCallbackBuffer = (byte[][]) Array.newInstance(Byte.TYPE, PREVIEW_BUFFER_COUNT, (this.mPreviewWidth * this.mPreviewHeight * 3) / 2);
                        }
                        // Frames are forwarded with a fixed second argument of 1. The consumer
                        // returns each array through addCallbackBuffer.
                        Camera.PreviewCallback callback = new Camera.PreviewCallback() {
                            @Override
                            public void onPreviewFrame(byte[] data, Camera camera) {
                                if (CameraManager.this.mPreviewCallback != null) {
                                    CameraManager.this.mPreviewCallback.onPreviewFrame(data, 1);
                                }
                            }
                        };
                        this.mCamera.setPreviewCallbackWithBuffer(callback);
                        // Queues every buffer before the preview starts, so the first frames have
                        // somewhere to land.
                        for (int i = 0; i < PREVIEW_BUFFER_COUNT; i++) {
                            this.mCamera.addCallbackBuffer(this.previewCallbackBuffer[i]);
                        }
                        this.mCamera.setPreviewCallbackWithBuffer(callback);
                        this.mCamera.setPreviewTexture(this.mCameraSurfaceTexture);
                        this.mCamera.startPreview();
                        // Must run after the preview size is fixed so getCameraWidth and
                        // getCameraHeight match the frames.
                        onUpdateSize();
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.mErrorMsg = e.getMessage();
        }
        // Also reached without an exception when a check fails, so the message always carries the
        // id and camera state.
        this.mErrorMsg = "cameraId:" + this.mCameraId + ", mCamera:" + this.mCamera + ", msg:" + this.mErrorMsg;
        // Closes a camera that was opened but not fully configured.
        stopPreview();
        return false;
    }

    @Override
    public void stopPreview() {
        if (this.mCamera != null) {
            try {
                this.mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
                this.mErrorMsg = "stopPreview:" + e.getMessage();
            }
            try {
                this.mCamera.setPreviewTexture(null);
                this.mCamera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                e.printStackTrace();
                this.mErrorMsg = "stopPreview:" + e.getMessage();
            }
            try {
                this.mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                this.mErrorMsg = "stopPreview:" + e.getMessage();
            }
            // Zoom restarts at 0 on the next open, matching a freshly opened camera.
            this.mMaxZoom = 0;
            this.mCurrentZoom = 0;
            this.mMatrix = null;
            this.mCamera = null;
        }
    }

    @Override
    public boolean switchCamera() {
        // only switch when a camera facing the other way exists
        boolean hasOtherCamera = false;
        int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras > 0) {
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (this.mIsCameraFront != (cameraInfo.facing == 1)) {
                    hasOtherCamera = true;
                    break;
                }
            }
        }
        if (!hasOtherCamera) {
            return false;
        }
        this.mIsCameraFront = !this.mIsCameraFront;
        return startPreview(this.mCameraSurfaceTexture, this.mPreviewCallback);
    }

    @Override
    public void switchFlash(boolean on) {
        toggleFlash(on);
    }

    @Override
    public void useCamera2(boolean isUseCamera2) {
    }

    @Override
    public void zoom(int absZoomVal) {
        if (this.mCamera != null) {
            if (absZoomVal < 1) {
                if (absZoomVal > -1 && this.mMaxZoom != -1) {
                    return;
                }
            }
            if (this.mMaxZoom != -1) {
                try {
                    Camera.Parameters params = this.mCamera.getParameters();
                    if (params.isZoomSupported()) {
                        int newZoom = this.mCurrentZoom + absZoomVal;
                        if (newZoom > this.mMaxZoom) {
                            newZoom = this.mMaxZoom;
                        } else if (newZoom < 0) {
                            newZoom = 0;
                        }
                        // Skips setParameters when clamping leaves the zoom unchanged.
                        if (this.mCurrentZoom != newZoom) {
                            params.setZoom(newZoom);
                            this.mCamera.setParameters(params);
                            this.mCurrentZoom = newZoom;
                        }
                    }
                } catch (Exception e) {
                    BdLog.e(e);
                }
            }
        }
    }
}
