// Stand-in for the Baidu UGC SDK's recording engine (com.baidu.ugc.record.RecordController), which no registry
// serves: camera preview through GL, AR effects (licensed) and the video encoder. This stand-in drives the camera
// it is given (facing, flash, focus, zoom), keeps the effect and beauty settings it is sent, and has no renderer
// or encoder: the AR licence is refused (onSDKCertificateError) and recording never starts.
package com.baidu.ugc.record;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.baidu.ar.DuMixCallback;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.bean.Filter;
import com.baidu.minivideo.arface.bean.Makeup;
import com.baidu.minivideo.arface.bean.Sticker;
import com.baidu.ugc.bean.LocalAlbumInfo;
import com.baidu.ugc.editvideo.record.IOnTakePhotoListener;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.texturereader.ITextureReader;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordController {

    private final Context mContext;
    private RecordManager.ICamera mCamera;
    private RecordManager.OnStateChangedListener mStateListener;
    private RecordManager.OnLuaMsgCallback mLuaMsgCallback;
    private RecordManager.OnDataLoadCallback mDataLoadCallback;
    private boolean mInitialized;
    private boolean mFront = true;
    private boolean mUseFaceFocus;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private float mSpeed = 1f;
    private float mRotation;
    private int mScreenOrientation;
    private Filter mFilter;
    private float mFilterLevel;
    private String mInitFilterPath;
    private Sticker mSticker;
    private TemplateInfo mTemplateInfo;
    private Makeup mMakeup;
    private boolean mMakeupEnable = true;
    private String mVideoPath;
    private final Map<BeautyType, Object> mBeautyValues = new EnumMap<>(BeautyType.class);

    public RecordController(Context context) {
        mContext = context;
    }

    public void init(RecordManager.ICamera camera, int width, boolean isUseCamera2) {
        init(camera, width, width * 16 / 9, isUseCamera2, null);
    }

    public void init(RecordManager.ICamera camera, int width, int height, boolean isUseCamera2, String initFilterPath) {
        mCamera = camera;
        mPreviewWidth = width;
        mPreviewHeight = height;
        mInitFilterPath = initFilterPath;
        if (mCamera != null) {
            mCamera.init(width, height, isUseCamera2 ? RecordManager.ICamera.CAMERA2 : RecordManager.ICamera.CAMERA1, mFront);
        }
        mInitialized = true;
        if (mStateListener != null) {
            mStateListener.onInitSuccess();
            // The AR engine needs a licence, and the licence server refuses.
            mStateListener.onSDKCertificateError();
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void onResume() {
    }

    public void onPause() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void onDestroy() {
        if (mCamera != null) {
            mCamera.release();
        }
        mInitialized = false;
    }

    // ---- camera ----

    public void switchCamera() {
        if (mCamera != null && mCamera.switchCamera()) {
            mFront = mCamera.isCameraFront();
        }
        if (mStateListener != null) {
            mStateListener.onCameraSwitchResult(mCamera != null);
        }
    }

    public void setCameraFace(boolean front) {
        mFront = front;
        if (mCamera != null) {
            mCamera.setCameraFront(front);
        }
    }

    public boolean isFrontCamera() {
        return mCamera != null ? mCamera.isCameraFront() : mFront;
    }

    public void switchFlash(boolean isOpen) {
        if (mCamera != null) {
            mCamera.switchFlash(isOpen);
        }
    }

    public boolean isFlashOn() {
        return mCamera != null && mCamera.isFlashOn();
    }

    public boolean isPreviewing() {
        return mCamera != null && mCamera.isPreviewing();
    }

    public void doFocus(int surfaceX, int surfaceY, int touchX, int touchY) {
        if (mCamera != null) {
            if (mUseFaceFocus) {
                mCamera.doFaceFocus(surfaceX, surfaceY, touchX, touchY);
            } else {
                mCamera.doFocus(surfaceX, surfaceY, touchX, touchY);
            }
        }
    }

    public void zoom(int ratio) {
        if (mCamera != null) {
            mCamera.zoom(ratio);
        }
    }

    public String getCameraErrorInfo() {
        return mCamera != null ? mCamera.getErrorMsg() : null;
    }

    public void setCameraSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void setOutputSize(int w, int h) {
        setCameraSize(w, h);
    }

    public void setRotation(float rotate) {
        mRotation = rotate;
    }

    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
        if (mCamera != null) {
            mCamera.onOrientationChanged();
        }
    }

    /**
     * Empty in this stub: with no renderer, no frame is mirrored, whereas the SDK's GL pipeline
     * flips the preview and output frames it draws.
     */
    public void setFlip(boolean h, boolean v) {
    }

    public void setRtmpRemoteFlip(boolean flip) {
    }

    public void setRtcRemoteFlip(boolean flip) {
    }

    /**
     * Ignored here, so nothing is drawn into the view; the SDK renders the camera preview into it
     * through GL.
     */
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
    }

    public void setOnFrameAvailable(SurfaceTexture.OnFrameAvailableListener listener) {
    }

    public void setTextureReader(ITextureReader reader) {
    }

    public void setOnStateChangedListener(RecordManager.OnStateChangedListener listener) {
        mStateListener = listener;
    }

    // ---- recording: there is no encoder ----

    public boolean startRecording() {
        if (mStateListener != null) {
            mStateListener.onError(-1, "no encoder");
        }
        return false;
    }

    public boolean stopRecording() {
        return false;
    }

    public boolean isRecording() {
        return false;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public boolean setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        return true;
    }

    public String getVideoAbsoluteFile() {
        return mVideoPath;
    }

    public void setAudioSource(int audioSource) {
    }

    public void takePhoto(IOnTakePhotoListener photoListener) {
        takePhoto(0, 0, photoListener);
    }

    /** Without a renderer there is no frame to take: the listener gets null. */
    public void takePhoto(int takeType, int scaleHeight, IOnTakePhotoListener photoListener) {
        if (photoListener != null) {
            photoListener.onTakePhoto(null);
        }
    }

    public void captureByAr() {
    }

    public void setCaptureImageResult(Object[] captureRect) {
    }

    public void setCaptureArea(float[] roiRect) {
    }

    public void setCheckFaceArea(float[] checkFaceRect) {
    }

    public void setSampleFrameSwitch(boolean sampleFrame) {
    }

    public String getSampleOriginFrameFile() {
        return null;
    }

    public void setFamilyUploadMode(boolean familyUploadMode) {
    }

    // ---- effects ----

    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilterLevel(float level) {
        mFilterLevel = level;
    }

    public float getFilterLevel() {
        return mFilterLevel;
    }

    public void setInitFilterPath(String filterPath) {
        mInitFilterPath = filterPath;
    }

    public void setShowDefFilterValue(boolean enable) {
    }

    public void setShowDefBeautifulValue(boolean state) {
    }

    public void setOverrideDefaultParm(boolean overrideDefaultParm) {
    }

    public boolean setStickerEffect(Sticker sticker, String key) {
        mSticker = sticker;
        return true;
    }

    public Sticker getStickerEffect() {
        return mSticker;
    }

    public String getStickerTab() {
        return null;
    }

    public boolean setPhotoStickerEffect(LocalAlbumInfo localAlbumInfo) {
        return false;
    }

    public void setTemplateEffect(TemplateInfo templateInfo) {
        mTemplateInfo = templateInfo;
    }

    public void setMakeupEnable(boolean enable) {
        mMakeupEnable = enable;
    }

    public void setMakeup(Makeup makeup) {
        mMakeup = makeup;
    }

    public void setMakeupValue(BeautyType type, float progress) {
        mBeautyValues.put(type, progress);
    }

    public void setBeautyValue(BeautyType type, int progress) {
        mBeautyValues.put(type, progress);
    }

    public void setBeautyValue(BeautyType type, float progress) {
        mBeautyValues.put(type, progress);
    }

    public void setBeautyValue(BeautyType type, String progress) {
        mBeautyValues.put(type, progress);
    }

    public void setBeautyValue(BeautyType type, float[] progress) {
        mBeautyValues.put(type, progress);
    }

    private float getBeautyFloat(BeautyType type) {
        Object value = mBeautyValues.get(type);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    public float getBeautyWhite() {
        return getBeautyFloat(BeautyType.whiten);
    }

    public void setBeautyWhite(float progress) {
        setBeautyValue(BeautyType.whiten, progress);
    }

    public float getBeautyBlure() {
        return getBeautyFloat(BeautyType.smooth);
    }

    public void setBeautyBlure(float progress) {
        setBeautyValue(BeautyType.smooth, progress);
    }

    public float getBigEye() {
        return getBeautyFloat(BeautyType.eye);
    }

    public void setEnlargeEye(float progress) {
        setBeautyValue(BeautyType.eye, progress);
    }

    public float getCheekThin() {
        return getBeautyFloat(BeautyType.thinFace);
    }

    public void setCheekThin(float progress) {
        setBeautyValue(BeautyType.thinFace, progress);
    }

    /**
     * Brightness, contrast, saturation and curves are dropped by this stub and cannot be read
     * back, unlike the beauty values kept in mBeautyValues; the SDK's renderer applies them to the
     * frames.
     */
    public void setBrightness(float progress) {
    }

    public void setContrast(float progress) {
    }

    public void setSaturation(float progress) {
    }

    public void setCurve(List<List<Point>> curves) {
    }

    public boolean isQualityToolAvailable() {
        return false;
    }

    /** No face is ever analysed, so the default gender is kept. */
    public boolean isMale() {
        return false;
    }

    public void setUseFaceFocus(boolean useFaceFocus) {
        mUseFaceFocus = useFaceFocus;
        if (mCamera != null) {
            mCamera.setUseFaceFocus(useFaceFocus);
        }
    }

    // ---- Lua scripts of stickers ----

    public void setOnLuaMsgCallback(RecordManager.OnLuaMsgCallback callback) {
        mLuaMsgCallback = callback;
    }

    /**
     * Ignored in this stub: no sticker script runs, so no reply ever reaches mLuaMsgCallback.
     */
    public void sendMessage2Lua(HashMap map) {
    }

    public void setCaseReset() {
    }

    public void setNeedFace() {
    }

    public void setDuMixCallback(DuMixCallback callback) {
    }

    public void setOnDataLoadCallback(RecordManager.OnDataLoadCallback callback) {
        mDataLoadCallback = callback;
    }

    /** The AR resources come with the licence, which is refused. */
    public void loadData() {
        if (mDataLoadCallback != null) {
            mDataLoadCallback.onLoadFinish(false);
        }
    }

    // ---- follow recording (recording beside another video): there is no player ----

    public void setFollowRecord(VideoFollowData followData, FollowRecordContract.FollowRecordListener listener) {
    }

    public void surfaceCreateFollowRecord() {
    }

    /**
     * Always true in this stub, which has no follow-video player to show.
     */
    public boolean isSameStyleVideoClose() {
        return true;
    }

    public void closeSameStyleVideo() {
    }

    public boolean changeSameStyleVideoLocation(MotionEvent event) {
        return false;
    }

    public boolean onTouchHandleFollowVideo(MotionEvent event) {
        return false;
    }

    public boolean onTouchSmallWindow(MotionEvent event) {
        return false;
    }

    public boolean onTouchFollowVideo(MotionEvent event) {
        return false;
    }

    public boolean onTouchRecordVideo(MotionEvent event) {
        return false;
    }

    public int[] getFollowVideoWindowSize() {
        return new int[]{0, 0};
    }

    public void seekFollowVideo(long seekTime) {
    }

    public long getFollowVideoPosition() {
        return 0;
    }

    public void setFollowVideoLoop(boolean loop) {
    }

    public void setFollowVideoFocused(boolean focused) {
    }

    public boolean getFollowVideoFocused() {
        return false;
    }

    public void updateFollowRecordStatus(int status) {
    }

    public void pauseFollowVideo() {
    }

    public void startFollowVideo() {
    }

    public boolean isFollowVideoPlaying() {
        return false;
    }

    public void setFollowVolume(float percent) {
    }
}
