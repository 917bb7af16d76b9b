/*
 * Pushes front-camera video and audio to the RTMP address of a live room passed in the intent.
 * onCreate sets up the window and reads the room. setupSession builds a LiveSession from the
 * room's video settings and connects as host, and the first onSessionConnected starts streaming.
 * Listed connection errors tear the session down and schedule reconnectTask two seconds later on
 * the main-looper handler, sharing reconnecting and streamStarted so a reconnect streams again.
 * Lifecycle callbacks pause, resume and release the session and forward to LiveRoomPresenter.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.baidu.cloud.live.bdrtmpsession.BDRtmpSessionBasic;
import com.baidu.cloud.live.bdrtmpsession.OnSessionEventListener;
import com.baidu.cloud.live.config.LiveConfig;
import com.baidu.processor.base.BaseActivity;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.controller.liveroom.LiveRoomPresenter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TemplateConfigInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTemplates;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

public class LiveVideoStreamingActivity extends BaseActivity implements OnSessionEventListener {
    private static final String TAG = "LiveVideoStreamActivity";
    private SurfaceView previewView;


    private BDRtmpSessionBasic.UserRole userRole = BDRtmpSessionBasic.UserRole.Host;

    private LiveSession rtmpSession;
    /**
     * True once startStreaming has run on the current connection; stopRtmp clears it so the next
     * onSessionConnected starts streaming again.
     */
    private boolean streamStarted;

    private Handler handler;
    /**
     * True between onResume and onPause; the network-failure toast in stopRtmp shows only while it
     * is set.
     */
    private boolean resumed;
    private VoiceLiveRoomEntity liveRoomEntity;


    private LiveRoomPresenter videoController;

    private int orientation = 0; //0-竖屏，1-横屏

    private void initView() {
        previewView = (SurfaceView) findViewById(R.id.local_preview);
        previewView.setZOrderMediaOverlay(true);
    }

    /**
     * Set while a reconnect is pending; onError schedules a new one only when it is false, and
     * reconnectTask clears it after reconnecting.
     */
    boolean reconnecting = false;

    private void stopRtmp() {
        Log.d(TAG, "stop rtmp connection");
        if (resumed) {
            ToastUtils.showTextToast("网络连接失败，请检查网络");
        }
        rtmpSession.stopStreaming();
        rtmpSession.destroyRtmpSession();
        reconnecting = true;
        streamStarted = false;
    }

    private void exitOnLicenseExpired() {
        ToastUtils.showTextToast("直播 License 已过期！");
        finish();
    }

    private void setupSession() {
        // Without room data or its template config nothing can be configured, so an error toast is
        // shown and the activity finishes.
        if (liveRoomEntity != null && liveRoomEntity.template_config_info != null) {
            // Portrait uses camera rotation 90 and landscape 0; for example, a landscape template
            // sets orientation to 1 and cameraOrientation to 0.
            int cameraOrientation = 90;
            if (PageTemplates.getTemplate(liveRoomEntity.template_config_info.template).isLandscape()) {
                orientation = 1;
                cameraOrientation = 0;
            }
            LiveConfig.Builder config = new LiveConfig.Builder();
            // Size, frame rate and initial bitrate come from the room; audio is fixed at 44100 Hz
            // and 64 * 1000 = 64000 bps, with the front-facing constant passed as the camera id.
            config
                    .setVideoWidth(liveRoomEntity.live_width)
                    .setVideoHeight(liveRoomEntity.live_height)
                    .setVideoFPS(liveRoomEntity.frame_rate)
                    .setInitVideoBitrate(liveRoomEntity.bit_rate)
                    .setVideoEnabled(true)
                    // audio
                    .setAudioSampleRate(44100)
                    .setAudioBitrate(64 * 1000)
                    .setCameraOrientation(cameraOrientation)
                    .setAudioEnabled(true)
                    .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
            config.setPicStreamingEnabled(false);
            //配置横竖屏暂停推流时的背景图
            if (orientation == 0) {
                config.setPausePicPath("pause_streaming_portrait");
            } else {
                config.setPausePicPath("pause_streaming_land");
            }

            // The listener is attached before connecting, so onSessionConnected and onError reach
            // this activity; the presenter is created last and stays null when room data is
            // missing.
            rtmpSession = new LiveSession(this, config.build());
            rtmpSession.setEventListener(this);

            rtmpSession.initSession();


            rtmpSession.setSurfaceHolder(previewView.getHolder());

            rtmpSession.connectRtmp(liveRoomEntity.rtmp_addr, userRole);
            videoController = new LiveRoomPresenter(this, rtmpSession, liveRoomEntity);
        } else {
            ToastUtils.showTextToast("数据错误");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        videoController.onKeyboardResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        videoController.showQuitDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestFeature must come before setContentView, because Android rejects it once content
        // is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.qk_activity_live_video_streaming);
        // A missing entity makes setupSession show an error and finish the activity.
        liveRoomEntity = (VoiceLiveRoomEntity) getIntent().getSerializableExtra("liveRoomEntity");
        // This main-looper handler carries toasts and the delayed reconnect onto the UI thread.
        handler = new Handler(Looper.getMainLooper());
        initView();
        setupSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rtmpSession != null) {
            rtmpSession.stopStreaming();
            rtmpSession.destroyRtmpSession();
            rtmpSession.releaseDevice();
        }
        if (handler != null) {
            // Dropping pending callbacks keeps reconnectTask from calling connectRtmp on the
            // destroyed session.
            handler.removeCallbacks(reconnectTask);
            handler.removeCallbacksAndMessages(null);
        }
    }

    Runnable reconnectTask = new Runnable() {

        @Override
        public void run() {
            if (reconnecting) {
                Log.d(TAG, "Rtmp reconnect ...");
                // A successful reconnect lands in onSessionConnected, which restarts streaming
                // because stopRtmp cleared streamStarted.
                rtmpSession.connectRtmp(liveRoomEntity.rtmp_addr, userRole);
                reconnecting = false;
            }
        }
    };

    @Override
    public void onError(int errorCode) {
        Log.d(TAG, "onError: " + errorCode);
        switch (errorCode) {
            case -90100:
            case -90000:
            case -80000:
            case -60000:
            case -20000:
            case -10000:
                // Example: a code from this group while reconnecting is false stops the session on
                // the UI thread and posts reconnectTask for 2000 ms later; once stopRtmp sets the
                // flag, further group errors are ignored until the task clears it.
                if (!reconnecting) {
                    runOnUiThread(this::stopRtmp);
                    handler.postDelayed(reconnectTask, 2000);
                }
                break;

            //Live license expired
            case -100000:
                runOnUiThread(this::exitOnLicenseExpired);
                break;

            //推流过程中，遇到弱网情况导致推流失败
            case -70000:
                Log.d(TAG, "推流过程中，遇到弱网情况导致推流失败!");
                // Toasts are posted to the main-looper handler so they show on the UI thread.
                handler.post(() -> ToastUtils.showTextToast("推流过程中，遇到弱网情况导致推流失败!"));
                break;

            //终止推流失败
            case -30000:
                Log.d(TAG, "终止推流失败!");
                handler.post(() -> ToastUtils.showTextToast("终止推流失败"));
                break;

            default:
                Log.d(TAG, "Unknown error: " + errorCode);
                // Any other code is only logged and shown as a toast; the session keeps running.
                handler.post(() -> ToastUtils.showTextToast("Unknown error: " + errorCode));
                break;
        }

    }


    @Override
    public void onHeartBeaten() {

    }

    @Override
    public void onConversationRequest(String conversationId, String participant) {
    }

    @Override
    public void onConversationStarted(String conversationId) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rtmpSession != null) {
            rtmpSession.pauseStreaming();
        }
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Presenter calls are guarded because videoController stays null when setupSession failed.
        if (videoController != null) {
            videoController.leaveRoomSilently();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoController != null) {
            videoController.stopLiveChatHelper();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoController != null) {
            videoController.onPause();
        }
        if (rtmpSession != null) {
            rtmpSession.resumeStreaming();
        }
        resumed = true;
    }

    @Override
    public void onConversationFailed(String conversationId, FailureReason failureReason) {
    }

    @Override
    public void onConversationEnded(String conversationId) {
    }

    @Override
    public void onSessionConnected() {
        Log.d(TAG, "onSessionConnected");
        handler.post(() -> ToastUtils.showTextToast("成功建立连接"));
        // The streamStarted check stops a repeated connect event from starting the stream twice.
        if (!streamStarted) {
            rtmpSession.startStreaming();
            streamStarted = true;
        }
    }
}
