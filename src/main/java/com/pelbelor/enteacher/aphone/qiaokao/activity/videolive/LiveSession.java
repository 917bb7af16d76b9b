package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.baidu.cloud.live.bdrtmpsession.BDRtmpSessionBasic;
import com.baidu.cloud.live.bdrtmpsession.OnSessionEventListener;
import com.baidu.cloud.live.config.LiveConfig;

/**
 * The teacher's live push: the camera preview and the microphone, pushed as one RTMP stream through
 * the Baidu cloud live RTMP session. The session's events (connected, errors such as -100000 for an
 * expired live licence) go to the listener. Camera and encoder are devices: this keeps their state
 * (camera facing, mute, video on, mirror flags, streaming) for the live room's controls.
 */
public class LiveSession {

    private final Context context;
    private final LiveConfig config;
    private OnSessionEventListener eventListener;
    private BDRtmpSessionBasic rtmpSession;
    private SurfaceHolder surfaceHolder;
    private boolean frontCamera;
    private boolean audioMuted;
    private boolean videoOn;
    private boolean previewFlip;
    private boolean remoteFlip;
    private boolean streaming;
    private boolean paused;

    public LiveSession(Context context, LiveConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setEventListener(OnSessionEventListener listener) {
        eventListener = listener;
    }

    /** Takes the camera, sound and mirror settings of the configuration. */
    public void initSession() {
        frontCamera = config.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        videoOn = config.isVideoEnabled();
        audioMuted = !config.isAudioEnabled();
        previewFlip = config.getPreviewHFlip();
        remoteFlip = config.getLiveHFlip();
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /** Opens the RTMP session to url in this role; the listener hears when it connects or fails. */
    public void connectRtmp(String url, BDRtmpSessionBasic.UserRole role) {
        destroyRtmpSession();
        rtmpSession = new BDRtmpSessionBasic(role);
        rtmpSession.setStreamingURL(url);
        rtmpSession.setEventListener(eventListener);
        rtmpSession.createStream();
    }

    public void startStreaming() {
        streaming = rtmpSession != null;
        paused = false;
    }

    public void stopStreaming() {
        streaming = false;
    }

    public void pauseStreaming() {
        paused = streaming;
    }

    public void resumeStreaming() {
        paused = false;
    }

    public void destroyRtmpSession() {
        if (rtmpSession != null) {
            rtmpSession.destroyStream();
            rtmpSession = null;
        }
        streaming = false;
    }

    public void releaseDevice() {
        surfaceHolder = null;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setMuteAudio(boolean mute) {
        audioMuted = mute;
    }

    public void startVideo() {
        videoOn = true;
    }

    public void stopVideo() {
        videoOn = false;
    }

    public void togglePreviewFlip(boolean flip) {
        previewFlip = flip;
    }

    public void toggleRemoteFlip(boolean flip) {
        remoteFlip = flip;
    }
}
