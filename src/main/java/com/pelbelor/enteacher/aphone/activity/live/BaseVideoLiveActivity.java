/*
 * Plays a live room's FLV stream in a BDCloudVideoView, built on the IM live base activity.
 * startPlayIfReady decrypts the room's main address and then starts the player, reports that the
 * teacher has left, or reports that no stream is available. startPlayer sets short probe and
 * buffer limits, starts playback and then attaches the player listeners. Buffering events step
 * playback down from the main address to two lower ones, and completion or error sends a finished
 * report to the server. currentUrl holds the last encrypted address passed to decryption, and the
 * buffering handler compares it with the room info.
 */
package com.pelbelor.enteacher.aphone.activity.live;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.cloud.cloudplayer.videoview.BDCloudVideoView;
import com.baidu.cloud.media.player.IMediaPlayer;
import com.pelbelor.enteacher.aphone.entity.live.ReqLive;
import com.pelbelor.enteacher.aphone.eventbus.MarkerEventK;
import com.pelbelor.enteacher.aphone.qiaokao.utils.RsaUtils;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.RequestFactory;

public abstract class BaseVideoLiveActivity extends BaseIMLiveActivity {

    private String accessKey = "YOUR_BAIDU_AK";
    private String appId = "YOUR_BAIDU_APP_ID";

    private String currentUrl;
    private String playUrl;
    /**
     * Counts buffering events since the last line switch. One counter serves all three addresses,
     * and it goes back to 0 on each switch.
     */
    private int retryCount = 0;

    /**
     * Runs when the player reports it is prepared, right after isPlaying is set to true.
     */
    protected abstract void onPlayerPrepared();

    protected BDCloudVideoView videoView;

    private void registerPlayerListeners() {
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                Log.e("BaseIM", "onCompletion");
                reportLiveFinished();
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e("BaseIM", "onError");
                reportLiveFinished();
                return false;
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                Log.e("BaseIM", "onPrepared");
                // Set before the subclass hook runs, so onPlayerPrepared already sees playback as
                // started.
                isPlaying = true;
                onPlayerPrepared();
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                Log.e("BaseIM", "onInfo:" + what);
                // 701: buffering started, step down to the next lower stream
                if (what == 701 && !TextUtils.isEmpty(currentUrl)) {
                    // currentUrl holds the encrypted address, so it is compared with the encrypted
                    // room fields. On flv_addr_lower2 there is no lower line, and the event is
                    // ignored.
                    if (currentUrl.equals(liveRoomInfo.flv_addr)) {
                        switchLine(liveRoomInfo.flv_addr_lower1);
                    } else if (currentUrl.equals(liveRoomInfo.flv_addr_lower1)) {
                        switchLine(liveRoomInfo.flv_addr_lower2);
                    }
                }
                return false;
            }
        });
    }

    /**
     * A switch takes four calls. The first three only raise retryCount from 0 to 3, and the fourth
     * shows the toast, resets the count and restarts on the given address. An empty address
     * returns before anything is counted.
     */
    private void switchLine(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (retryCount < 3) {
            retryCount++;
        } else {
            showToast("检测到卡顿，切换线路中...");
            retryCount = 0;
            playUrl = decryptPlayUrl(url);
            startPlayer();
        }
    }

    @Override
    protected void onLiveReady() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (isLiveStarted) {
            EventBus.getDefault().post(new MarkerEventK());
            onLiveOver(liveRoomInfo.teacher_uid);
        }
        finish();
    }

    /**
     * Always decrypts flv_addr, the top address, so a resume leaves any lower line chosen earlier.
     * An rtmp_status of 1 plays, and any other value calls onTeacherLeave.
     */
    private void startPlayIfReady() {
        if (!TextUtils.isEmpty(liveRoomInfo.flv_addr)) {
            playUrl = decryptPlayUrl(liveRoomInfo.flv_addr);
            if (!TextUtils.isEmpty(playUrl)) {
                if (liveRoomInfo.rtmp_status == 1) {
                    startPlayer();
                } else {
                    onTeacherLeave();
                }
            } else {
                onStreamUnavailable();
            }
        } else {
            onStreamUnavailable();
        }
    }

    // Stream addresses arrive encrypted; returns "" when decryption fails
    private String decryptPlayUrl(String encryptedUrl) {
        // Assigned before decrypting, so it changes even when decryption fails and "" is returned.
        currentUrl = encryptedUrl;
        String key = "";
        try {
            key = RsaUtils.decryptByPrivateKey(encryptedUrl, "YOUR_RSA_PRIVATE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;

    }

    protected abstract void onStreamUnavailable();

    protected void startPlayer() {
        // The key and app id are set on every call, before the empty-address check.
        BDCloudVideoView.setAK(accessKey);
        BDCloudVideoView.setAppId(appId);
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        liveController.hideStatus();
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoScalingMode(2);// 设置放大模式
        videoView.setMaxProbeTime(200); // ms
        videoView.setMaxCacheSizeInBytes(1 * 1024 * 1024);
        videoView.setBufferTimeInMs(200);
        videoView.setMaxProbeSize(64 * 1024);
        videoView.toggleFrameChasing(true);
        videoView.setVideoPath(playUrl);
        videoView.start();

        // Full volume only when isFirstShow is set, otherwise muted. Both cases are skipped if the
        // view has no current media player yet.
        if (isFirstShow) {
            if (null != videoView.getCurrentMediaPlayer()) {
                videoView.getCurrentMediaPlayer().setVolume(1, 1);
            }
        } else {
            if (null != videoView.getCurrentMediaPlayer()) {
                videoView.getCurrentMediaPlayer().setVolume(0, 0);
            }
        }

        // Runs after start() on each call, so the listeners are attached only once some playback
        // has started.
        registerPlayerListeners();
    }

    protected void resumePlayback() {
        startPlayIfReady();
    }

    protected void showPlayer() {
        liveController.hideStatus();
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Called on both completion and error. Sends request 709 with the live id and type 1, and this
     * activity receives the response.
     */
    protected void reportLiveFinished() {
        ReqLive reqLive = new ReqLive();
        reqLive.live_id = liveSkipInfo.live_id;
        reqLive.type = 1;
        sendRequest(RequestFactory.create(709, reqLive), this);
    }
}
