/*
 * Runs a live push session whose video comes from an AR-capable capture path. It builds a
 * VideoCaptureSession from LiveConfig values, keeps that session's capturer as arCapture, and
 * forwards IARCapture calls to it. Each method that forwards to arCapture checks it for null
 * first, so calls made before createVideoCapturer do nothing and getters report 0f or false. Audio
 * calls go straight to mAudioCaptureSession with no check. setupDevice fixes the start order:
 * handler, then listener, then audio device, then video resources.
 */
package com.baidu.cloud.live.session;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.baidu.cloud.live.config.LiveConfig;
import com.baidu.minivideo.arface.bean.BeautyType;
import com.baidu.minivideo.arface.bean.Filter;
import com.baidu.minivideo.arface.bean.Sticker;
import com.baidu.ugc.editvideo.record.entity.TemplateInfo;
import com.baidu.ugc.record.IARCapture;
import com.baidu.ugc.record.RecordManager;
import com.baidu.ugc.texturereader.EGLTextureReader;
import com.baidu.ugc.texturereader.OnTextureUpdateListener;
import com.baidu.ugc.texturereader.WaterMarkConfig;

import java.util.HashMap;

public class ARMediaStreamingPusher extends BaseStreamingPusher implements IARCapture {

    public static final String TAG = "AnchorARLiveSession";

    public VideoCaptureSession.OnCaptureStateListener captureStateListener;

    public IARCapture arCapture;

    public ARMediaStreamingPusher(Context context, GLSurfaceView glSurfaceView, LiveConfig liveConfig) {
        super(context, glSurfaceView, liveConfig);
    }

    @Override
    public BaseVideoCapture createVideoCapturer(Context context, GLSurfaceView glSurfaceView, LiveConfig liveConfig) {
        // Builds the session only once, and later calls return the existing one. The initial flips
        // are applied only after arCapture is assigned, because setFlip and the remote-flip
        // setters do nothing while it is null. The preview is flipped horizontally only, never
        // vertically.
        if (mVideoCaptureSession == null) {
            mVideoCaptureSession = new VideoCaptureSession(context, glSurfaceView,
                    liveConfig.getVideoWidth(),
                    liveConfig.getVideoHeight(),
                    liveConfig.getScreenOrientation(),
                    liveConfig.getInitVideoBitrate(),
                    liveConfig.getVideoFPS(),
                    liveConfig.getGopLengthInSeconds(),
                    liveConfig.getCameraId(),
                    true);
            // The cast holds here because the session was just created as a VideoCaptureSession.
            arCapture = ((VideoCaptureSession) mVideoCaptureSession).getVideoCapturer();
            setFlip(liveConfig.getPreviewHFlip(),false);
            setRtmpRemoteFlip(liveConfig.getLiveHFlip());
            setRtcRemoteFlip(liveConfig.getIntercatHFlip());
        }
        return mVideoCaptureSession;
    }

    @Override
    public void setupDevice(VideoCaptureSession.OnCaptureStateListener listener) {
        super.setupHandler();
        captureStateListener = listener;
        mAudioCaptureSession.startAudioDevice();
        startVideoDevice();
    }

    @Override
    public void startVideoDevice() {
        // Does nothing until createVideoCapturer has created the session; if setupDevice has not
        // run yet, a null listener is passed on.
        if (mVideoCaptureSession != null) {
            ((VideoCaptureSession) mVideoCaptureSession).loadCapturerResource(captureStateListener);
        }
    }

    /**
     * Audio forwards use mAudioCaptureSession without a null check, so it must exist before they
     * are called.
     */
    public void setRecordTrackGain(float gain) {
        mAudioCaptureSession.setRecordTrackGain(gain);
    }

    public void configBackgroundMusicClip(long startTime, long endTime) {
        mAudioCaptureSession.configBackgroundMusicClip(startTime, endTime);
    }

    /**
     * This callback, the pixel callback and the watermark config are dropped if the video session
     * does not exist yet; none is stored for later.
     */
    public void setCaptureTextureCallback(OnTextureUpdateListener listener) {
        if (mVideoCaptureSession != null) {
            ((VideoCaptureSession) mVideoCaptureSession).setOnTextureUpdateCallback(listener);
        }
    }

    public void setCapturePixelCallback(EGLTextureReader.OnPixelReadCallback callback) {
        if (mVideoCaptureSession != null) {
            ((VideoCaptureSession) mVideoCaptureSession).setCapturePixelReadCallback(callback);
        }
    }

    public void setWaterMarkConfig(WaterMarkConfig config) {
        if (mVideoCaptureSession != null) {
            ((VideoCaptureSession) mVideoCaptureSession).setWaterMarkConfig(config);
        }
    }

    @Override
    public void setMuteAudio(boolean mute) {
        mAudioCaptureSession.setMuteAudio(mute);
    }

    @Override
    public void setUseFaceFocus(boolean enable) {
        if (arCapture != null) {
            arCapture.setUseFaceFocus(enable);
        }
    }

    @Override
    public void setBeautyValue(BeautyType key, int value) {
        if (arCapture != null) {
            arCapture.setBeautyValue(key, value);
        }
    }

    @Override
    public void setBeautyValue(BeautyType key, float value) {
        if (arCapture != null) {
            arCapture.setBeautyValue(key, value);
        }
    }

    @Override
    public void setBeautyValue(BeautyType key, float[] value) {
        if (arCapture != null) {
            arCapture.setBeautyValue(key, value);
        }
    }

    @Override
    public void setBeautyValue(BeautyType key, String value) {
        if (arCapture != null) {
            arCapture.setBeautyValue(key, value);
        }
    }

    @Override
    public void zoom(int direct) {
        if (arCapture != null) {
            arCapture.zoom(direct);
        }
    }

    @Override
    public void setTemplateEffect(TemplateInfo templateInfo) {
        if (arCapture != null) {
            arCapture.setTemplateEffect(templateInfo);
        }
    }

    @Override
    public void setFilter(Filter filter) {
        if (arCapture != null) {
            arCapture.setFilter(filter);
        }
    }

    @Override
    public void setFilterLevel(float level) {
        if (arCapture != null) {
            arCapture.setFilterLevel(level);
        }
    }

    /**
     * This getter and the beauty getters below fall back to 0f without a capturer, and callers
     * cannot tell that apart from a real level of zero.
     */
    @Override
    public float getFilterLevel() {
        if (arCapture != null) {
            return arCapture.getFilterLevel();
        }
        return 0f;
    }

    @Override
    public void setBeautyWhite(float level) {
        if (arCapture != null) {
            arCapture.setBeautyWhite(level);
        }
    }

    @Override
    public float getBeautyWhite() {
        if (arCapture != null) {
            return arCapture.getBeautyWhite();
        }
        return 0f;
    }

    @Override
    public void setBeautyBlure(float level) {
        if (arCapture != null) {
            arCapture.setBeautyBlure(level);
        }
    }

    @Override
    public float getBeautyBlure() {
        if (arCapture != null) {
            return arCapture.getBeautyBlure();
        }
        return 0f;
    }

    @Override
    public void setEnlargeEye(float level) {
        if (arCapture != null) {
            arCapture.setEnlargeEye(level);
        }
    }

    @Override
    public float getBigEye() {
        if (arCapture != null) {
            return arCapture.getBigEye();
        }
        return 0f;
    }

    @Override
    public void setCheekThin(float level) {
        if (arCapture != null) {
            arCapture.setCheekThin(level);
        }
    }

    @Override
    public float getCheekThin() {
        if (arCapture != null) {
            return arCapture.getCheekThin();
        }
        return 0f;
    }

    /**
     * Like the other boolean queries, this reports false when there is no capturer.
     */
    @Override
    public boolean isMale() {
        if (arCapture != null) {
            return arCapture.isMale();
        }
        return false;
    }

    @Override
    public void setFlip(boolean hFlip, boolean vFlip) {
        if (arCapture != null) {
            arCapture.setFlip(hFlip, vFlip);
        }
    }

    @Override
    public void switchFlash(boolean open) {
        if (arCapture != null) {
            arCapture.switchFlash(open);
        }
    }

    @Override
    public boolean isFlashOn() {
        if (arCapture != null) {
            return arCapture.isFlashOn();
        }
        return false;
    }

    @Override
    public void doFocus(int x, int y, int viewWidth, int viewHeight) {
        if (arCapture != null) {
            arCapture.doFocus(x, y, viewWidth, viewHeight);
        }
    }

    @Override
    public void setOnLuaMasCallback(RecordManager.OnLuaMsgCallback onLuaMasCallback) {
        if (arCapture != null) {
            arCapture.setOnLuaMasCallback(onLuaMasCallback);
        }
    }

    @Override
    public void setRtmpRemoteFlip(boolean _rtmpRemoteRev) {
        if (arCapture != null) {
            arCapture.setRtmpRemoteFlip(_rtmpRemoteRev);
        }
    }

    @Override
    public void setRtcRemoteFlip(boolean _rtcRemoteRev) {
        if (arCapture != null) {
            arCapture.setRtcRemoteFlip(_rtcRemoteRev);
        }
    }

    @Override
    public void sendMessage2Lua(String message) {
        if (arCapture != null) {
            arCapture.sendMessage2Lua(message);
        }
    }

    /**
     * Passes the raw HashMap on unchanged; the String overload above does the same for text.
     */
    @Override
    public void sendMessage2Lua(HashMap message) {
        if (arCapture != null) {
            arCapture.sendMessage2Lua(message);
        }
    }

    @Override
    public void switchCamera() {
        if (arCapture != null) {
            arCapture.switchCamera();
        }
    }

    @Override
    public boolean isFrontCamera() {
        if (arCapture != null) {
            return arCapture.isFrontCamera();
        }
        return false;
    }

    @Override
    public boolean isPreviewing() {
        if (arCapture != null) {
            return arCapture.isPreviewing();
        }
        return false;
    }

    @Override
    public boolean setStickerEffect(Sticker stickerModel, String groupName) {
        if (arCapture != null) {
            return arCapture.setStickerEffect(stickerModel, groupName);
        }
        return false;
    }
}
