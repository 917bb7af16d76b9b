/*
 * Runs the audience side of an interactive live session by pairing a local camera capture with an
 * RTC room connection. The constructor builds a VideoCaptureSession from LiveConfig values and an
 * RtcConnectionManager from InteractConfig, and most public methods forward to one of the two.
 * setupInteractChannel presets the speaker, marks the manager as interacting, logs in, and
 * installs pixelReadCallback so frames read from the capture are handed to the RTC video capture.
 * destroyInteractChannel undoes this, removing the callback before logging out and destroying the
 * room.
 */
package com.baidu.cloud.live.session;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.baidu.cloud.live.config.InteractConfig;
import com.baidu.cloud.live.config.LiveConfig;
import com.baidu.cloud.live.session.rtc.OuterRTCVideoCapture;
import com.baidu.cloud.live.session.rtc.RtcConnectionManager;
import com.baidu.rtc.BaiduRtcRoom;
import com.baidu.rtc.RTCVideoView;
import com.baidu.ugc.record.IARCapture;
import com.baidu.ugc.texturereader.EGLTextureReader;

public class AudienceInteractSession {
    public VideoCaptureSession captureSession;
    public final RtcConnectionManager rtcConnectionManager;
    public InteractConfig interactConfig;
    public boolean loudSpeakerEnabled = true;

    public AudienceInteractSession(Context context, GLSurfaceView glVideoView, LiveConfig liveConfig, InteractConfig interactConfig) {
        // Size, orientation, initial bitrate, frame rate, GOP length and camera id all come from
        // liveConfig.
        captureSession = new VideoCaptureSession(context,
                glVideoView,
                liveConfig.getVideoWidth(),
                liveConfig.getVideoHeight(),
                liveConfig.getScreenOrientation(),
                liveConfig.getInitVideoBitrate(),
                liveConfig.getVideoFPS(),
                liveConfig.getGopLengthInSeconds(),
                liveConfig.getCameraId(),
                false);


        this.interactConfig = interactConfig;

        rtcConnectionManager = new RtcConnectionManager(context, interactConfig);
        // This is only the initial value, because pixelReadCallback fetches the capture from the
        // manager again on every frame.
        outerRtcVideoCapture = rtcConnectionManager.getOuterRTCVideoCapture();
    }

    public OuterRTCVideoCapture outerRtcVideoCapture;


    public static void enableRtcDebug(boolean enable) {
        RtcConnectionManager.enableDebug(enable);
    }


    public void destroyInteractChannel() {
        captureSession.setCapturePixelReadCallback(null);
        if (rtcConnectionManager != null) {
            rtcConnectionManager.setInteractingState(false);
            rtcConnectionManager.doLogout();
            rtcConnectionManager.destroyRoom();
        }
    }

    public IARCapture getVideoCapturer() {
        if (captureSession != null) {
            return captureSession.getVideoCapturer();
        }
        return null;
    }

    public void interactMute(boolean mute) {
        if (rtcConnectionManager != null) {
            rtcConnectionManager.muteMicphone(mute);
        }
    }

    public void interactReconnect() {
        // Uses a fixed delay of 3000 for the reconnect.
        interactReconnect(3000);
    }


    public void interactReconnect(int delayMills) {
        if (rtcConnectionManager != null) {
            rtcConnectionManager.interactReconnect(delayMills);
        }
    }


    public void presetLoudSpeaker(boolean enable) {
        // The flag is kept even when no manager call is made, so setupInteractChannel can apply
        // the latest choice again before login.
        loudSpeakerEnabled = enable;

        if (rtcConnectionManager != null) {
            rtcConnectionManager.presetLoudSpeaker(enable);
        }
    }


    public void releaseInteractSession() {
        // The preview is paused first, then the capture device is stopped, and only after that is
        // the room destroyed and the manager released.
        stopVideoPreview();

        if (captureSession != null) {
            captureSession.stopVideoDevice();
        }


        if (rtcConnectionManager != null) {
            rtcConnectionManager.destroyRoom();
            rtcConnectionManager.release();
        }
    }


    public void setInteractEventListener(BaiduRtcRoom.BaiduRtcRoomDelegate listener) {
        if (rtcConnectionManager != null) {
            rtcConnectionManager.setRtcRoomDelegate(listener);
        }
    }


    public void setRemoteDisplay(RTCVideoView rtcVideoView) {
        if (rtcConnectionManager != null) {
            rtcConnectionManager.setRemoteDisplay(rtcVideoView);
        }
    }


    public void setupDevice(VideoCaptureSession.OnCaptureStateListener listener) {
        // Must run before preview or interaction starts, since it loads the capturer resources;
        // the listener reports the capture state.
        captureSession.loadCapturerResource(listener);
    }


    public void setupInteractChannel() {
        // The saved speaker preference is applied before doLogin, so it is already set when the
        // room connection starts.
        rtcConnectionManager.presetLoudSpeaker(loudSpeakerEnabled);
        rtcConnectionManager.setInteractingState(true);
        rtcConnectionManager.doLogin();
        // The callback is installed after login; frames read before the room is online are dropped
        // by the check inside the callback.
        captureSession.setCapturePixelReadCallback(pixelReadCallback);
    }


    public void startVideoPreview() {
        if (captureSession != null) {
            captureSession.resume();
        }
    }

    public void stopVideoPreview() {
        // pause is only called while previewing, so calling this again, or from
        // releaseInteractSession after a stop, does not pause twice.
        if (captureSession != null && captureSession.isPreviewing()) {
            captureSession.pause();
        }
    }

    public void updateRoomInfo(InteractConfig interactConfig) {
        if (rtcConnectionManager != null) {
            rtcConnectionManager.updateRoomInfo(interactConfig);
        }

    }

    public EGLTextureReader.OnPixelReadCallback pixelReadCallback = new EGLTextureReader.OnPixelReadCallback() {
        @Override
        public void onPixelRead(byte[] data, int w, int h) {
            // Frames that arrive while the room is not online are discarded rather than queued.
            if(rtcConnectionManager.isRoomOnline()) {
                // Fetching the capture each time picks up any capture the manager has replaced,
                // and a null result skips the frame.
                outerRtcVideoCapture = rtcConnectionManager.getOuterRTCVideoCapture();
                if(outerRtcVideoCapture != null) {
                    outerRtcVideoCapture.drawRemoteClient(data, w, h);
                }
            }
        }
    };

}
