// Stand-in for the Baidu cloud live SDK's push configuration (com.baidu.cloud.live.config.LiveConfig), which no
// registry serves: an immutable set of capture/encode/push settings made through LiveConfig.Builder.
package com.baidu.cloud.live.config;

import android.hardware.Camera;
import android.media.MediaRecorder;

public class LiveConfig {

    public static final String VIDEO_CODEC_H264 = "video/avc";

    private final int videoWidth;
    private final int videoHeight;
    private final int videoFPS;
    private final int initVideoBitrate;
    private final int maxVideoBitrate;
    private final int minVideoBitrate;
    private final int gopLengthInSeconds;
    private final boolean videoEnabled;
    private final String videoCodec;
    private final int audioSampleRate;
    private final int audioChannels;
    private final int audioBitrate;
    private final int audioSource;
    private final float micGain;
    private final boolean audioEnabled;
    private final int cameraId;
    private final int cameraOrientation;
    private final int screenOrientation;
    private final boolean previewHFlip;
    private final boolean liveHFlip;
    private final boolean intercatHFlip;
    private final boolean qosEnabled;
    private final boolean picStreamingEnabled;
    private final String pausePicPath;
    private final int reconnectTimes;

    private LiveConfig(Builder b) {
        videoWidth = b.videoWidth;
        videoHeight = b.videoHeight;
        videoFPS = b.videoFPS;
        initVideoBitrate = b.initVideoBitrate;
        maxVideoBitrate = Math.max(b.maxVideoBitrate, b.initVideoBitrate);
        minVideoBitrate = Math.min(b.minVideoBitrate, b.initVideoBitrate);
        gopLengthInSeconds = b.gopLengthInSeconds;
        videoEnabled = b.videoEnabled;
        videoCodec = b.videoCodec;
        audioSampleRate = b.audioSampleRate;
        audioChannels = b.audioChannels;
        audioBitrate = b.audioBitrate;
        audioSource = b.audioSource;
        micGain = b.micGain;
        audioEnabled = b.audioEnabled;
        cameraId = b.cameraId;
        cameraOrientation = b.cameraOrientation;
        screenOrientation = b.screenOrientation;
        previewHFlip = b.previewHFlip;
        liveHFlip = b.liveHFlip;
        intercatHFlip = b.intercatHFlip;
        qosEnabled = b.qosEnabled;
        picStreamingEnabled = b.picStreamingEnabled;
        pausePicPath = b.pausePicPath;
        reconnectTimes = b.reconnectTimes;
    }

    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public int getVideoFPS() { return videoFPS; }
    public int getInitVideoBitrate() { return initVideoBitrate; }
    public int getMaxVideoBitrate() { return maxVideoBitrate; }
    public int getMinVideoBitrate() { return minVideoBitrate; }
    public int getGopLengthInSeconds() { return gopLengthInSeconds; }
    public boolean isVideoEnabled() { return videoEnabled; }
    public String getVideoCodec() { return videoCodec; }
    public int getAudioSampleRate() { return audioSampleRate; }
    public int getAudioChannels() { return audioChannels; }
    public int getAudioBitrate() { return audioBitrate; }
    public int getAudioSource() { return audioSource; }
    public float getMicGain() { return micGain; }
    public boolean isAudioEnabled() { return audioEnabled; }
    public int getCameraId() { return cameraId; }
    public int getCameraOrientation() { return cameraOrientation; }
    public int getScreenOrientation() { return screenOrientation; }
    public boolean getPreviewHFlip() { return previewHFlip; }
    public boolean getLiveHFlip() { return liveHFlip; }
    public boolean getIntercatHFlip() { return intercatHFlip; }
    public boolean isQosEnabled() { return qosEnabled; }
    public boolean isPicStreamingEnabled() { return picStreamingEnabled; }
    public String getPausePicPath() { return pausePicPath; }
    public int getReconnectTimes() { return reconnectTimes; }

    public static class Builder {
        private int videoWidth = 720;
        private int videoHeight = 1280;
        private int videoFPS = 15;
        private int initVideoBitrate = 1024000;
        private int maxVideoBitrate = 1024000;
        private int minVideoBitrate = 200000;
        private int gopLengthInSeconds = 2;
        private boolean videoEnabled = true;
        private String videoCodec = VIDEO_CODEC_H264;
        private int audioSampleRate = 44100;
        private int audioChannels = 1;
        private int audioBitrate = 64000;
        private int audioSource = MediaRecorder.AudioSource.MIC;
        private float micGain = 1.0f;
        private boolean audioEnabled = true;
        private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private int cameraOrientation = 90;
        private int screenOrientation = 0;
        private boolean previewHFlip = false;
        private boolean liveHFlip = false;
        private boolean intercatHFlip = false;
        private boolean qosEnabled = false;
        private boolean picStreamingEnabled = false;
        private String pausePicPath;
        private int reconnectTimes = 3;

        public Builder setVideoWidth(int videoWidth) { this.videoWidth = videoWidth; return this; }
        public Builder setVideoHeight(int videoHeight) { this.videoHeight = videoHeight; return this; }
        public Builder setVideoFPS(int videoFPS) { this.videoFPS = videoFPS; return this; }
        public Builder setInitVideoBitrate(int bitrate) { this.initVideoBitrate = bitrate; return this; }
        public Builder setVideoEnabled(boolean enabled) { this.videoEnabled = enabled; return this; }
        public Builder setAudioSampleRate(int sampleRate) { this.audioSampleRate = sampleRate; return this; }
        public Builder setAudioBitrate(int bitrate) { this.audioBitrate = bitrate; return this; }
        public Builder setAudioEnabled(boolean enabled) { this.audioEnabled = enabled; return this; }
        public Builder setCameraId(int cameraId) { this.cameraId = cameraId; return this; }
        public Builder setCameraOrientation(int orientation) { this.cameraOrientation = orientation; return this; }
        public Builder setPicStreamingEnabled(boolean enabled) { this.picStreamingEnabled = enabled; return this; }
        public Builder setPausePicPath(String path) { this.pausePicPath = path; return this; }

        public LiveConfig build() {
            return new LiveConfig(this);
        }
    }
}
