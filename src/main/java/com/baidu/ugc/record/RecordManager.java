/*
 * Wraps a single RecordController, built from the Context in the constructor, and passes
 * recording, camera, filter, beauty, makeup, sticker, follow-video, touch and photo calls on to
 * it, returning its results as they are. A few calls reshape the request first: sendMessage2Lua
 * with a type string builds a message map, loadData registers its callback before starting, and
 * setFamilyImageResult reuses the capture-result entry point. Lifecycle calls map to the
 * controller as follows: pause to onPause, resume to onResume, destroy to onDestroy. The nested
 * interfaces define the camera backend that callers pass to init, and the callbacks through which
 * camera errors, preview bytes, data loading, Lua messages and recorder state are reported back.
 */
package com.baidu.ugc.record;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.baidu.ar.DuMixCallback;
import com.baidu.ar.capture.ICaptureResult;
import com.baidu.minivideo.arface.bean.BeautyEnableStatus;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.bean.Filter;
import com.baidu.minivideo.arface.bean.Makeup;
import com.baidu.minivideo.arface.bean.Sticker;
import com.baidu.ugc.bean.LocalAlbumInfo;
import com.baidu.ugc.editvideo.faceunity.encoder.TextureMovieEncoder;
import com.baidu.ugc.editvideo.listener.OnSpeedCallback;
import com.baidu.ugc.editvideo.record.IOnTakePhotoListener;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.texturereader.ITextureReader;
import com.baidu.ugc.utils.LuaMessageHelper;

import java.util.HashMap;
import java.util.List;

public class RecordManager implements OnSpeedCallback, IARCapture {
    private static final String TAG = "DuAr_RecordManager2";

    /**
     * The one delegate behind every forwarding method. It is assigned only in the constructor, so
     * its lifetime matches this manager's.
     */
    private RecordController mRecordController;

    /**
     * Rotation angles in degrees, typed as float.
     */
    public static final float ROTATION_0 = 0;
    public static final float ROTATION_90 = 90;
    public static final float ROTATION_180 = 180;
    public static final float ROTATION_270 = 270;

    /**
     * Contract for a camera backend passed to init. CAMERA1 and CAMERA2 are the integer codes it
     * defines, and the backend's own init takes its camera choice as an int rather than a boolean.
     */
    public interface ICamera {
        int CAMERA1 = 1;
        int CAMERA2 = 2;

        void init(int width, int height, int useCamera2, boolean front);

        String getCameraInfo();

        String getErrorMsg();

        void setCameraStateListener(CameraStateListener listener);

        void setCameraFront(boolean front);

        void setSurfaceRotation(int degrees);

        void onOrientationChanged();

        /**
         * Starts the preview into the given SurfaceTexture and returns whether it started. Raw
         * frames are delivered as bytes through PreviewCallback.
         */
        boolean startPreview(SurfaceTexture surfaceTexture, PreviewCallback previewCallback);

        void stopPreview();

        /**
         * Returns the legacy android.hardware.Camera.Parameters type, even though the contract
         * also exposes a Camera2 switch.
         */
        Camera.Parameters getCameraParams();

        void release();

        int getCameraWidth();

        int getCameraHeight();

        void switchFlash(boolean isFlashOn);

        boolean switchCamera();

        void useCamera2(boolean needCamera2);

        void addCallbackBuffer(byte[] buffer);

        int getImageFormate();

        /**
         * 当前使用的相机(false 后置, true 前置)
         */
        boolean isCameraFront();

        boolean isFlashOn();

        boolean isPreviewing();

        void doFocus(int x, int y, int width, int height);

        void doFaceFocus(int x, int y, int width, int height);

        void zoom(int factor);

        void doAutoFocus();

        void setUseFaceFocus(boolean useFaceFocus);

        boolean isUseFaceFocus();

    }

    /**
     * onError takes a plain Object, so each backend decides what error payload it reports.
     */
    public interface CameraStateListener {
        void onError(Object object);
    }

    public interface PreviewCallback {
        /**
         * Delivers a frame buffer together with an explicit imageSize, so the receiver does not
         * have to rely on the array length.
         */
        void onPreviewFrame(byte[] data, int imageSize);
    }

    /**
     * The controller is created at once with the given Context. Every later call reaches that same
     * instance.
     */
    public RecordManager(Context context) {
        mRecordController = new RecordController(context);
    }

    public float getSpeed() {
        return mRecordController.getSpeed();
    }

    @Override
    public void setFlip(boolean h, boolean v) {
        // Forwards horizontal and vertical flip flags in that order.
        mRecordController.setFlip(h, v);
    }

    /**
     * The start and stop results come from the controller unchanged.
     */
    public boolean startRecording() {
        return mRecordController.startRecording();
    }

    public boolean stopRecording() {
        return mRecordController.stopRecording();
    }

    public boolean isRecording() {
        return mRecordController.isRecording();
    }

    /**
     * 设置滤镜
     */
    @Override
    public void setFilter(Filter filter) {
        mRecordController.setFilter(filter);
    }

    /**
     * 获取当前滤镜
     */
    public Filter getFilter() {
        return mRecordController.getFilter();
    }

    @Override
    public void setFilterLevel(float progress) {
        mRecordController.setFilterLevel(progress);
    }

    @Override
    public float getFilterLevel() {
        return mRecordController.getFilterLevel();
    }

    @Override
    public void switchCamera() {
        mRecordController.switchCamera();
    }

    @Override
    public void switchFlash(boolean isOpen) {
        mRecordController.switchFlash(isOpen);
    }

    @Override
    public boolean isFlashOn() {
        return mRecordController.isFlashOn();
    }

    @Override
    public boolean setStickerEffect(Sticker sticker, String key) {
        // The sticker result comes from the controller, together with the key it was given.
        return mRecordController.setStickerEffect(sticker, key);
    }

    public boolean setPhotoStickerEffect(LocalAlbumInfo localAlbumInfo) {
        return mRecordController.setPhotoStickerEffect(localAlbumInfo);
    }

    @Override
    public void setTemplateEffect(TemplateInfo templateInfo) {
        mRecordController.setTemplateEffect(templateInfo);
    }

    public void setSampleFrameSwitch(boolean sampleFrame) {
        mRecordController.setSampleFrameSwitch(sampleFrame);
    }

    public String getSampleOriginFrameFile() {
        return mRecordController.getSampleOriginFrameFile();
    }

    public Sticker getStickerEffect() {
        return mRecordController.getStickerEffect();
    }

    public String getVideoAbsoluteFile() {
        return mRecordController.getVideoAbsoluteFile();
    }

    public String getCameraErrorInfo() {
        return mRecordController.getCameraErrorInfo();
    }

    /**
     * 美妆效果开关
     */
    public void setMakeupEnable(boolean enable) {
        // Checks the controller for null before forwarding, as a few other setters here also do.
        if (mRecordController != null) {
            mRecordController.setMakeupEnable(enable);
        }
    }

    public void setMakeup(Makeup makeup) {
        mRecordController.setMakeup(makeup);
    }

    public void setMakeupValue(BeautyType type, float progress) {
        mRecordController.setMakeupValue(type, progress);
    }

    /**
     * Passes both sizes through as given.
     */
    public void setCameraSize(int f, int h) {
        mRecordController.setCameraSize(f, h);
    }

    public void setRotation(float rotate) {
        mRecordController.setRotation(rotate);
    }

    @Override
    public void setBeautyValue(BeautyType type, int progress) {
        // setBeautyValue has int, float, String and float[] overloads. Java picks one by the
        // static type of progress, so setBeautyValue(type, 50) reaches the int version and
        // setBeautyValue(type, 0.5f) the float version.
        mRecordController.setBeautyValue(type, progress);
    }

    @Override
    public void setBeautyValue(BeautyType type, float progress) {
        mRecordController.setBeautyValue(type, progress);

    }

    @Override
    public void setBeautyValue(BeautyType type, String progress) {
        mRecordController.setBeautyValue(type, progress);
    }

    @Override
    public void setBeautyValue(BeautyType type, float[] progress) {
        if (mRecordController != null) {
            // The array form of the beauty value passes through only when the controller is
            // present.
            mRecordController.setBeautyValue(type, progress);
        }
    }

    public void setShowDefBeautifulValue(boolean state) {
        mRecordController.setShowDefBeautifulValue(state);
    }

    @Override
    public void sendMessage2Lua(HashMap map) {
        // Both sendMessage2Lua overloads end up here, so the controller receives every Lua message
        // as a map.
        mRecordController.sendMessage2Lua(map);
    }

    @Override
    public void sendMessage2Lua(@LuaMessageHelper.KEY_SEND_LUA_MESSAGE String type) {
        // The annotation marks which type strings are expected. LuaMessageHelper turns the string
        // into a message map, which is then sent through the map overload above.
        sendMessage2Lua(LuaMessageHelper.getLuaMessageByType(type));
    }

    public void setScreenOrientation(int orientation) {
        mRecordController.setScreenOrientation(orientation);
    }

    public void setShowDefFilterValue(boolean enable) {
        if (mRecordController != null) {
            mRecordController.setShowDefFilterValue(enable);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mRecordController.setOnStateChangedListener(listener);
    }

    public void setOnFrameAvailable(SurfaceTexture.OnFrameAvailableListener listener) {
        mRecordController.setOnFrameAvailable(listener);
    }

    public void init(ICamera camera, int width, boolean isUseCamera2) {
        // The short init passes only a width. The longer overload also gives a height and a
        // starting filter path.
        mRecordController.init(camera, width, isUseCamera2);
    }

    public void init(ICamera camera, int width, int height,
                     boolean isUseCamera2, String initFilterPath) {
        mRecordController.init(camera, width, height,
                               isUseCamera2, initFilterPath);
    }

    public void destroy() {
        // Maps destroy onto the controller's onDestroy.
        mRecordController.onDestroy();
    }

    @Override
    public void doFocus(int surfaceX, int surfaceY, int touchX, int touchY) {
        if (mRecordController != null) {
            mRecordController.doFocus(surfaceX, surfaceY, touchX, touchY);
        }
    }

    @Override
    public void zoom(int ratio) {
        if (mRecordController != null) {
            mRecordController.zoom(ratio);
        }
    }

    public int getPreviewWidth() {
        // The preview width and height are read from the controller on each call rather than
        // cached here.
        return mRecordController.getPreviewWidth();
    }

    public int getPreviewHeight() {
        return mRecordController.getPreviewHeight();
    }

    public void loadCaseForQualityDebug(String fileName) {
    }

    //左右镜像翻转
    @Override
    public void setRtmpRemoteFlip(boolean flip) {
        // Flips the RTMP remote picture. setRtcRemoteFlip below does the same for the RTC remote
        // side.
        mRecordController.setRtmpRemoteFlip(flip);
    }

    @Override
    public void setRtcRemoteFlip(boolean flip) { mRecordController.setRtcRemoteFlip(flip);}

    public void setRecordRawVideoSwitchForDebug(boolean needRecordVideo) {
    }

    public void setQulityToolSwitchForDebug(boolean needOpen) {
    }

    public void sendMeesage2LuaForVideoQualityDebug(String key, float value) {
    }

    public void sendMeesage2LuaForVideoQualityDebug(HashMap map) {
    }

    public void setLutFilterForDebug(String filterPath) {
    }

    public void setOverrideDefaultParm(boolean overrideDefaultParm) {
        mRecordController.setOverrideDefaultParm(overrideDefaultParm);
    }

    @Override
    public void setOnLuaMasCallback(OnLuaMsgCallback callback) {
        mRecordController.setOnLuaMsgCallback(callback);
    }

    public void takePhoto(IOnTakePhotoListener photoListener) {
        // takePhoto has two overloads. The longer one adds a take type and a scaled height, and
        // both report the result through IOnTakePhotoListener.
        mRecordController.takePhoto(photoListener);
    }

    public void takePhoto(int takeType, int scaleHeight, IOnTakePhotoListener photoListener) {
        mRecordController.takePhoto(takeType, scaleHeight, photoListener);
    }

    public void setAudioSource(int audioSource) {
        if (mRecordController != null) {
            mRecordController.setAudioSource(audioSource);
        }
    }

    @Override
    public float getBeautyBlure() {
        // Each beauty getter returns the controller's current value, so it reflects the latest
        // matching setter.
        return mRecordController.getBeautyBlure();
    }

    @Override
    public float getBeautyWhite() {
        return mRecordController.getBeautyWhite();
    }

    @Override
    public float getBigEye() { return mRecordController.getBigEye(); };

    @Override
    public float getCheekThin() {return mRecordController.getCheekThin(); };

    @Override
    public void setBeautyWhite(float progress) {
        mRecordController.setBeautyWhite(progress);
    }

    @Override
    public void setBeautyBlure(float progress) {
        mRecordController.setBeautyBlure(progress);
    }

    @Override
    public void setCheekThin(float progress) {
        mRecordController.setCheekThin(progress);
    }

    @Override
    public void setEnlargeEye(float progress) {
        mRecordController.setEnlargeEye(progress);
    }

    public void setBrightness(float progress) {
        // Brightness, contrast and saturation have setters but no getters in this class.
        mRecordController.setBrightness(progress);
    }

    public void setContrast(float progress) {
        mRecordController.setContrast(progress);
    }

    public void setSaturation(float progress) {
        mRecordController.setSaturation(progress);
    }

    @Override
    public void setUseFaceFocus(boolean useFaceFocus) {
    }

    @Override
    public boolean isFrontCamera() {
        // Camera facing is queried from the controller each time.
        return mRecordController.isFrontCamera();
    }

    @Override
    public void setSpeed(float speed) {
        // Speed set here is read back through getSpeed.
        mRecordController.setSpeed(speed);
    }

    public void setCaptureImageResult(Object[] captureRect) {
        if (mRecordController != null) {
            // Checks for null, then forwards the capture rectangles as an untyped Object array.
            mRecordController.setCaptureImageResult(captureRect);
        }
    }

    public void setFamilyImageResult(Object[] familyRect) {
        if (mRecordController != null) {
            // Family results go through the controller's setCaptureImageResult, the same entry
            // point as capture results, so the controller cannot tell which of the two methods was
            // called.
            mRecordController.setCaptureImageResult(familyRect);
        }
    }

    public boolean changeSameStyleVideoLocation(MotionEvent event) {
        // Each touch handler returns the controller's boolean for the event unchanged.
        return mRecordController.changeSameStyleVideoLocation(event);
    }

    public boolean onTouchHandleFollowVideo(MotionEvent event) {
        return mRecordController.onTouchHandleFollowVideo(event);
    }

    public boolean onTouchSmallWindow(MotionEvent event) {
        return mRecordController.onTouchSmallWindow(event);
    }

    public boolean onTouchFollowVideo(MotionEvent event) {
        return mRecordController.onTouchFollowVideo(event);
    }

    public int[] getFollowVideoWindowSize() {
        return mRecordController.getFollowVideoWindowSize();
    }

    public void seekFollowVideo(long seekTime) {
        if (mRecordController != null) {
            // Seeks the follow video to seekTime when the controller is present.
            mRecordController.seekFollowVideo(seekTime);
        }
    }

    public long getFollowVideoPosition() {
        if(mRecordController != null) {
            // Without a controller the position falls back to 0.
            return mRecordController.getFollowVideoPosition();
        }
        return 0;
    }

    public void setFollowVideoLoop(boolean loop) {
        if (mRecordController != null) {
            mRecordController.setFollowVideoLoop(loop);
        }
    }

    public void setFollowVideoFocused(boolean focused) {
        if (mRecordController != null) {
            mRecordController.setFollowVideoFocused(focused);
        }
    }

    public boolean onTouchRecordVideo(MotionEvent event) {
        return mRecordController.onTouchRecordVideo(event);
    }

    /**
     * Forwards an integer status code for follow recording.
     */
    public void updateFollowRecordStatus(int status) {
        mRecordController.updateFollowRecordStatus(status);
    }

    public void pauseFollowVideo() {
        if (mRecordController != null) {
            mRecordController.pauseFollowVideo();
        }
    }

    public void startFollowVideo() {
        if (mRecordController != null) {
            mRecordController.startFollowVideo();
        }
    }

    public boolean isFollowVideoPlaying() {
        if (mRecordController != null) {
            // Without a controller this reports not playing, and getFollowVideoFocused likewise
            // reports unfocused.
            return mRecordController.isFollowVideoPlaying();
        }
        return false;
    }

    public boolean getFollowVideoFocused() {
        if (mRecordController != null) {
            return mRecordController.getFollowVideoFocused();
        }
        return false;
    }

    public void closeSameStyleVideo() {
        mRecordController.closeSameStyleVideo();
    }

    public void surfaceCreateFollowRecord() {
        mRecordController.surfaceCreateFollowRecord();
    }

    public void setFollowRecord(VideoFollowData followData, FollowRecordContract.FollowRecordListener listener) {
        // Passes the follow data together with its listener in one call.
        mRecordController.setFollowRecord(followData, listener);
    }

    public void setFamilyUploadMode(boolean familyUploadMode) {
        mRecordController.setFamilyUploadMode(familyUploadMode);
    }

    public void setCaseReset() {
        if (mRecordController != null) {
            // Forwards a case reset when the controller is present.
            mRecordController.setCaseReset();
        }
    }

    public void setNeedFace() {
        if (mRecordController != null) {
            mRecordController.setNeedFace();
        }
    }

    public void setDuMixCallback(DuMixCallback callback) {
        // The AR mix callback goes straight to the controller.
        mRecordController.setDuMixCallback(callback);
    }

    @Override
    public boolean isMale() {
        return mRecordController.isMale();
    }

    /**
     * Reports whether the same-style video has been closed.
     */
    public boolean isSameStyleVideoClose() {
        return mRecordController.isSameStyleVideoClose();
    }

    public void setCurve(List<List<Point>> curves) {
        mRecordController.setCurve(curves);
    }

    public boolean isQualityToolAvailable() {
        if (mRecordController != null) {
            return mRecordController.isQualityToolAvailable();
        }
        return false;
    }

    public String getStickerTab() {
        return mRecordController.getStickerTab();
    }

    public void setInitFilterPath(String filterPath) {
        if (mRecordController != null) {
            // Sets the starting filter path only when the controller exists. init can also supply
            // one through its last argument.
            mRecordController.setInitFilterPath(filterPath);
        }
    }

    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        mRecordController.setGLSurfaceView(glSurfaceView);
    }

    public void setCaptureArea(float[] roiRect) {
        mRecordController.setCaptureArea(roiRect);
    }

    public void setCheckFaceArea(float[] checkFaceRect) {
        mRecordController.setCheckFaceArea(checkFaceRect);
    }

    protected void setCameraFace(boolean front) {
        mRecordController.setCameraFace(front);
    }

    public void loadData(OnDataLoadCallback callback) {
        // Registers the callback before starting the load, so a result reported while loadData
        // runs still reaches onLoadFinish.
        mRecordController.setOnDataLoadCallback(callback);
        mRecordController.loadData();
    }

    public void captureByAr() {
        mRecordController.captureByAr();
    }

    public void pause() {
        // pause and resume map onto the controller's onPause and onResume.
        mRecordController.onPause();
    }

    public void resume() {
        mRecordController.onResume();
    }

    public boolean isInitialized() {
        // Reports whether the controller has finished initializing.
        return mRecordController.isInitialized();
    }

    public boolean setVideoPath(String videoPath) {
        // Returns the controller's answer for the given path.
        return mRecordController.setVideoPath(videoPath);
    }

    public void setFollowVolume(float percent) {
        if (mRecordController != null) {
            // Sets the follow video's volume as a percentage when the controller is present.
            mRecordController.setFollowVolume(percent);
        }
    }

    public void setOutputSize(int w, int h) {
        // Passes the output width and height through as given.
        mRecordController.setOutputSize(w, h);
    }

    @Override
    public boolean isPreviewing() {
        return mRecordController.isPreviewing();
    }

    public void setTextureReader(ITextureReader reader) {
        // Hands the texture reader to the controller.
        mRecordController.setTextureReader(reader);
    }

    /**
     * Reports with a single success flag when loadData finishes.
     */
    public interface OnDataLoadCallback {
        // 加载完成
        void onLoadFinish(boolean success);
    }

    /**
     * Receives beauty-switch changes, raw Lua message maps and gender changes. It is registered
     * through setOnLuaMasCallback.
     */
    public interface OnLuaMsgCallback {
        // 美颜开关状态变更回调
        void onBeautyEnableChanged(BeautyEnableStatus beautyEnableStatus);

        void onLuaMessage(HashMap<String, Object> luaMessage);

        void onChangeGender(boolean isMale);
    }

    /**
     * Extends the encoder status listener, so one object receives both encoder updates and the
     * camera, face, capture and certificate events listed here.
     */
    public interface OnStateChangedListener extends TextureMovieEncoder.OnEncoderStatusUpdateListener {
        void onInitSuccess();

        void onCameraOpenResult(boolean isOpen);

        void onCheckFaceState(int faceCount);

        void onCapture(ICaptureResult captureResult);

        void onBeforeAr();

        /**
         * 废弃
         */
        @Deprecated
        void onCameraSwitchResult(boolean isSwitch);

        void onCameraBeforeOpen();

        /**
         * Reports the new preview width and height when the camera size changes.
         */
        void onCameraSizeChange(int previewWidth, int previewHeight);

        void onSDKCertificateError();
    }
}
