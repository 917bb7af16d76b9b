/*
 * Drives camera capture and preview through a RecordManager and routes the processed frames
 * through an EGLTextureReader, which feeds the video encoder, picture streaming and an optional
 * second input surface. The constructor wires the two objects together and starts the camera, and
 * most other methods forward to one of them after a null check. Readiness comes from three
 * asynchronous callbacks: AR setup, resource loading and camera open. Each one records its result
 * in a flag, and whichever succeeds last, with the other two flags already true, reports
 * onVideoCaptureReady(true). Any failure reports false.
 */
package com.baidu.cloud.live.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import com.baidu.ar.DuMixInput;
import com.baidu.ar.DuMixOutput;
import com.baidu.ar.capture.ICaptureResult;
import com.baidu.minivideo.arface.DuArResConfig;
import com.baidu.minivideo.arface.DuMixCallbackAdapter;
import com.baidu.ugc.record.IARCapture;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.texturereader.EGLTextureReader;
import com.baidu.ugc.texturereader.MixStreamingConfig;
import com.baidu.ugc.texturereader.OnFilteredFrameUpdateListener;
import com.baidu.ugc.texturereader.OnTextureUpdateListener;
import com.baidu.ugc.texturereader.WaterMarkConfig;

import java.util.ArrayList;
import java.util.List;

public class VideoCaptureSession extends BaseVideoCapture {

    /**
     * Set to null by stopVideoDevice, after which the null-guarded forwarders (pause, resume,
     * isPreviewing) do nothing or return false.
     */
    public RecordManager recordManager;
    public EGLTextureReader textureReader;
    /**
     * Created lazily by getSubSurface and cached until releaseSubSurface clears it.
     */
    public Surface subSurface;

    /**
     * Readiness flags, each written by a different callback and read by the other two to decide
     * when all setup steps have succeeded.
     */
    public boolean resourceLoaded;
    public boolean cameraOpened;
    public boolean setupSucceeded;

    public OnCaptureStateListener captureStateListener;

    /**
     * Target size, bitrate, fps and GOP length are stored first because the RecordManager and
     * EGLTextureReader set up below read mTargetWidth and mTargetHeight.
     */
    public VideoCaptureSession(Context context,
                               GLSurfaceView surfaceView,
                               int width, int height,
                               int orientation,
                               int initBitrate,
                               int fps,
                               int gopSecs,
                               int defCameraId,
                               boolean preview
    ) {

        mTargetWidth = width;
        mTargetHeight = height;
        mDefaultCameraId = defCameraId;
        mInitBitrate = initBitrate;
        // Current bitrate starts equal to the initial bitrate.
        mCurBitrate = mInitBitrate;
        mFps = fps;
        mGopLengthInSeconds = gopSecs;

        recordManager = new RecordManager(context);
        recordManager.setGLSurfaceView(surfaceView);
        recordManager.setScreenOrientation(orientation);
        DuArResConfig.RES_COPY_NEEN = true;

        recordManager.setCameraSize(mTargetWidth, mTargetHeight);
        recordManager.setOutputSize(mTargetWidth, mTargetHeight);

        // stateChangedListener is a field initializer, so it already exists when the constructor
        // body runs and passes it here.
        recordManager.setOnStateChangedListener(stateChangedListener);

        textureReader = new EGLTextureReader(mTargetWidth, mTargetHeight);
        recordManager.setTextureReader(textureReader);

        // The last argument is true only when defCameraId equals CAMERA_FACING_FRONT, so any other
        // id makes init treat the default camera as not front-facing.
        recordManager.init(CameraManager.getInstance(context), mFps, mDefaultCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        recordManager.setShowDefFilterValue(true);
        recordManager.setShowDefBeautifulValue(false);  // 美颜关闭
        // With preview false the camera is not resumed here, so the caller must call resume()
        // later to start it.
        if (preview) {
            recordManager.resume();
        }
    }

    @Override
    public void startPictureStreaming() {
        if (textureReader != null) {
            textureReader.startPictureStreaming();
        }
    }

    @Override
    public void stopPictureStreaming() {
        if (textureReader != null) {
            textureReader.stopPictureStreaming();
        }
    }

    public void setMixStreamingConfig(final MixStreamingConfig config) {
        if (textureReader != null) {
            textureReader.setMixStreamingConfig(config);
        }
    }

    public void setWaterMarkConfig(final WaterMarkConfig config) {
        if (textureReader != null) {
            textureReader.setWaterMarkConfig(config);
        }
    }

    public void setOnTextureUpdateCallback(final OnTextureUpdateListener listener) {
        if (textureReader != null) {
            textureReader.setOnTextureUpdataCallback(listener);
        }
    }

    public IARCapture getVideoCapturer() {
        return recordManager;
    }

    public void setCapturePixelReadCallback(EGLTextureReader.OnPixelReadCallback callback) {
        if (textureReader != null) {
            textureReader.setOnPixelReadCallback(callback);
        }
    }

    @Override
    public void pause() {
        if (recordManager != null)
            recordManager.pause();
    }

    @Override
    public void resume() {
        if (recordManager != null)
            recordManager.resume();
    }

    @Override
    public void setEpoch(long epoch) {
        if (textureReader != null) {
            textureReader.setEpochTimeInNs(epoch);
        }
    }

    /**
     * The manager is destroyed and dropped, but textureReader is only released and keeps its
     * reference, so the texture-reader forwarders still call into the released reader.
     */
    @Override
    public void stopVideoDevice() {
        if (recordManager != null) {
            recordManager.destroy();
            recordManager = null;
        }

        if (textureReader != null) {
            textureReader.release();
        }
    }

    public boolean isPreviewing() {
        if (recordManager != null) {
            return recordManager.isPreviewing();
        }
        return false;
    }

    /**
     * On the first successful call, takes the reader's sub-input SurfaceTexture, sizes its buffers
     * to the target size so producers render at the stream dimensions, wraps it in a Surface and
     * enables sub streaming. If the reader has no texture yet, null is returned and subSurface
     * stays null, so a later call tries again.
     */
    public Surface getSubSurface() {
        if (null != textureReader && null == subSurface) {
            SurfaceTexture surface = textureReader.getSubInputSurfaceTexture();
            if (null == surface) {
                return null;
            }
            surface.setDefaultBufferSize(mTargetWidth, mTargetHeight);
            subSurface = new Surface(surface);
            textureReader.setSubStreamingEnable(true);

        }
        return subSurface;
    }

    /**
     * Sub streaming is switched off before the Surface is released, and clearing the field lets
     * the next getSubSurface build a fresh one.
     */
    public void releaseSubSurface() {
        if (null != textureReader) {
            textureReader.setSubStreamingEnable(false);
        }
        if (null != subSurface) {
            subSurface.release();
            subSurface = null;
        }
    }

    /**
     * Pairs with stopEncoder, which unregisters this listener before the base class stops the
     * encoder, so no frame signals reach an encoder being torn down.
     */
    @Override
    public void setOnFilteredFrameUpdateListener() {
        if (textureReader != null) {
            textureReader.setOnFilteredFrameUpdateListener(filteredFrameListener);
        }
    }

    @Override
    public void stopEncoder() {
        if (textureReader != null) {
            textureReader.setOnFilteredFrameUpdateListener(null);
        }
        super.stopEncoder();
    }

    /**
     * Stores the listener before registering either callback, so the setup, load and camera
     * callbacks can all report through it. recordManager must not have been cleared by
     * stopVideoDevice.
     */
    public void loadCapturerResource(final OnCaptureStateListener stateListener) {
        captureStateListener = stateListener;
        recordManager.setDuMixCallback(new DuMixCallbackAdapter() {

            @Override
            public void onSetup(boolean success, DuMixInput requiredInput,
                                DuMixOutput requiredOutput) {
                super.onSetup(success, requiredInput, requiredOutput);
                // Recorded before branching so the load and camera callbacks can see whether setup
                // succeeded.
                setupSucceeded = success;

                if (!success) {
                    if (captureStateListener != null) {
                        captureStateListener.onVideoCaptureReady(false);
                    }
                } else {
                    // getCurvePoints returns four curves, so the size check passes. The curve and
                    // the brightness, contrast and saturation values are applied only after a
                    // successful setup.
                    List<List<Point>> points = getCurvePoints();
                    if (points.size() > 0) {
                        recordManager.setCurve(points);
                    }
                    recordManager.setBrightness(0.03f);
                    recordManager.setContrast(0.88f);
                    recordManager.setSaturation(0.79f);

                    // If either other step is still pending, this does nothing, and the later of
                    // those callbacks reports readiness instead.
                    if (resourceLoaded && cameraOpened) {
                        if (captureStateListener != null) {
                            captureStateListener.onVideoCaptureReady(true);
                        }
                    }
                }
            }
        });

        recordManager.loadData(new RecordManager.OnDataLoadCallback() {

            @Override
            public void onLoadFinish(boolean success) {
                Log.d("VideoCaptureSession", "load capture resource  " + success);
                // Stored even when no listener is set, so the setup and camera callbacks can still
                // check it.
                resourceLoaded = success;
                if (captureStateListener == null) {
                    return;
                }

                if (!success) {
                    captureStateListener.onVideoCaptureReady(false);
                } else {
                    // Readiness is reported only when setup has succeeded and the camera is open.
                    if (setupSucceeded && cameraOpened) {
                        captureStateListener.onVideoCaptureReady(true);
                    }
                }
            }
        });
    }


    /**
     * Only camera open and camera size changes are acted on; the other events are ignored.
     */
    public RecordManager.OnStateChangedListener stateChangedListener = new RecordManager.OnStateChangedListener() {
        @Override
        public void onCameraBeforeOpen() {

        }

        @Override
        public void onCameraOpenResult(boolean success) {
            Log.d("VideoCaptureSession", "camera opened " + success);
            cameraOpened = success;
            // After a successful open, reapplies the flash when the manager reports it as on.
            if (success && recordManager.isFlashOn()) {
                recordManager.switchFlash(true);
            }

            if (captureStateListener == null) {
                return;
            }
            // The raw open result goes to the listener before any readiness report, so a failed
            // open produces onCameraOpenResult(false) followed by onVideoCaptureReady(false).
            captureStateListener.onCameraOpenResult(success);
            if (!success) {
                captureStateListener.onVideoCaptureReady(false);
            } else {
                if (setupSucceeded && resourceLoaded) {
                    captureStateListener.onVideoCaptureReady(true);
                }
            }
        }

        @Override
        public void onBeforeAr() {

        }

        @Override
        public void onCameraSwitchResult(boolean success) {

        }

        @Override
        public void onCheckFaceState(int count) {

        }

        @Override
        public void onInitSuccess() {

        }

        @Override
        public void onStartSuccess() {

        }

        @Override
        public void onStopSuccess() {

        }

        @Override
        public void onCameraSizeChange(int width, int height) {
            if (captureStateListener == null) {
                return;
            }
            // Passes through the size reported by the manager, which can differ from the requested
            // target size.
            captureStateListener.onCameraSizeChange(width, height);
        }

        @Override
        public void onSDKCertificateError() {

        }

        @Override
        public void onCapture(ICaptureResult result) {

        }

        @Override
        public void onProgress(long duration) {

        }

        @Override
        public void onError(int what, String msg) {

        }
    };

    /**
     * The frame bytes and buffer info are not read; each filtered frame only tells the encoder
     * that input is about to arrive, and the encoder takes its pixels from its input surface.
     */
    public OnFilteredFrameUpdateListener filteredFrameListener = new OnFilteredFrameUpdateListener() {
        @Override
        public void onFilteredFrameUpdate(byte[] bytes, MediaCodec.BufferInfo bufferInfo) {
            // mVideoEncoder is null when no encoder is running, and then frames are dropped
            // without a signal.
            if (null != mVideoEncoder) {
                mVideoEncoder.frameAvailableSoon();
            }
        }
    };

    @Override
    public void setPauseImgPath(String path) {
        if (textureReader != null)
            textureReader.setPauseImgPath(path);
    }

    public void setPauseSteamingFps(int fps) {
        if (textureReader != null)
            textureReader.setPauseStreamingFps(fps);
    }

    /**
     * The surface argument is not used; the reader is pointed at mVideoEncoder's input surface, so
     * the encoder must exist before this call.
     */
    @Override
    public void setEncodeSurface(Surface encodeSurface) {
        if (textureReader != null) {
            textureReader.setEncodeSurface(mVideoEncoder.getInputSurface());
        }
    }

    public Bitmap getScreenShot() {
        return null;
    }

    /**
     * onVideoCaptureReady(false) can arrive more than once, because the setup, load and camera
     * callbacks each report their own failure.
     */
    public interface OnCaptureStateListener {
        void onCameraOpenResult(boolean success);
        void onVideoCaptureReady(boolean success);
        void onCameraSizeChange(int width, int height);
    }

    // Tone curve control points handed to RecordManager.setCurve
    public final List<List<Point>> getCurvePoints() {
        // Builds four curves in the order red, blue, green and white. Each curve maps 0 to 0 and
        // 255 to 255, and its middle points set the bend. For example, the red curve maps input 75
        // to 61 and 175 to 172.
        List<List<Point>> list = new ArrayList<>();
        List<Point> pointsRed = new ArrayList<>();
        pointsRed.add(new Point(0, 0));
        pointsRed.add(new Point(75, 61));
        pointsRed.add(new Point(175, 172));
        pointsRed.add(new Point(255, 255));
        List<Point> pointsBlue = new ArrayList<>();
        pointsBlue.add(new Point(0, 0));
        pointsBlue.add(new Point(121,122));
        pointsBlue.add(new Point(255, 255));
        List<Point> pointsGreen = new ArrayList<>();
        pointsGreen.add(new Point(0, 0));
        pointsGreen.add(new Point(125, 117));
        pointsGreen.add(new Point(255, 255));
        List<Point> pointsWhite = new ArrayList<>();
        pointsWhite.add(new Point(0, 0));
        pointsWhite.add(new Point(127,111));
        pointsWhite.add(new Point(255, 255));

        // The order of these adds fixes each curve's position in the list that setCurve receives.
        list.add(pointsRed);
        list.add(pointsBlue);
        list.add(pointsGreen);
        list.add(pointsWhite);

        return list;
    }

}
