/*
 * Plays a recorded lesson by driving an audio MusicPlayer and a PlaybackDispatcher that replays
 * the drawing, keeping playStatus and an optional PlayStatusListener in step with them. play
 * starts from the beginning by preparing the audio and starting the drawing at zero. playFromTime
 * and playSegment first look up the cached drawing entity, then load the drawing up to a time and,
 * in a CompletionCallback, either continue both players or pause. pause, resume and stop apply the
 * matching action to both players. The start position goes through the static
 * MusicPlayer.playbackPosition, which every instance shares.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.cache.db.BezierVideoCache;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.view.TsdRecordPlayView;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.Logger;

/**
 * desc : 播放器控制器，管理着
 * // 1.声音播放器
 * // 2.画笔播放器
 * // 3.管理者两个播放器的正确、完整、安全的播放、暂停、停止操作
 * // 4.【单一职责】
 */
public class VideoPlayController
{

    /**
     * 控制播放控制器的标识
     */
    private int controllerId;

    /**
     * Created for controllerId, the value that isController compares against.
     */
    private MusicPlayer          player;
    /**
     * Wraps the view passed to the constructor; every drawing action goes through it.
     */
    private PlaybackDispatcher   playView;

    private VideoPlayController.PlayStatusListener statusListener;

    public enum PlayStatus
    {
        INIT, // 初始化 初始状态
        PLAYING, // 播放中
        PAUSE; // 暂停状态
    }

    /**
     * INIT at first and after stop, PLAYING after resume or playFromTime, PAUSE after pause.
     * playSegment changes it only through pause().
     */
    private PlayStatus playStatus = PlayStatus.INIT;

    private double speed = 1.0d;

    public VideoPlayController(TsdRecordPlayView playView) {
        // The identity hash code serves as the id, so two live controllers normally differ, though
        // uniqueness is not guaranteed.
        controllerId = this.hashCode();
        this.playView = new PlaybackDispatcher(playView);
        player = MusicPlayer.create(playView.getContext(), controllerId);
    }

    /**
     * 继续播放
     */
    public void resume() {

        // The listener gets onStart before the audio resumes and the drawing restarts.
        if(statusListener != null) {
            statusListener.onStart();
        }
        playStatus = PlayStatus.PLAYING;
        player.resume();
        playView.start9();
    }

    public double getSpeed() {
        return speed;
    }

    public VideoPlayController.PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 获取视频播放的时长
     *
     * @return 视频的时长(ms)
     */
    public int getCurrentPosition() {
        // Returns whatever the player reports as its duration, narrowed to int.
        return (int) player.getDuration();
    }

    public boolean isController(int controllerId) {
        return controllerId == this.controllerId;
    }

    /**
     * 暂停
     */
    public void pause() {
        // The listener gets onResume here, then the audio pauses and the drawing stops.
        if(statusListener != null) {
            statusListener.onResume();
        }
        playStatus = PlayStatus.PAUSE;
        player.pause();
        playView.stopPlayback();
    }

    /**
     * 播放某一段
     */
    public void playSegment(TaskVideoEntity mVideoEntity, int endTime, final boolean pauseAtEnd) {
        Logger.debug("playPointToTime="+ MusicPlayer.playbackPosition);
        Logger.debug("endTime="+endTime);

        // 容错处理，endTime为零会错的
        if(endTime <= 0) { return; }

        PlayStatusListener statusListener = this.statusListener;
        if(statusListener != null) {
            statusListener.onPause();
        }
        // Playback only proceeds when a drawing is cached under the entity's db_id. A lookup error
        // or a missing row leaves both players untouched after onPause.
        TsdBezierVideoEntity videoEntity = null;
        try {
            videoEntity = BezierVideoCache.getInstance(App.getAppContext(), mVideoEntity.db_id).findFirst();
        } catch(DbException e) {
            e.printStackTrace();
        }
        if(videoEntity != null) {
            // The drawing loads up to the requested end time of the segment.
            playView.load(mVideoEntity, endTime, new CompletionCallback()
            {
                @Override
                public void onComplete() {
                    // Reads the field, not the local copy, so a listener set after this call still
                    // gets onReady and then onFinish.
                    if(VideoPlayController.this.statusListener != null) {
                        VideoPlayController.this.statusListener.onReady();
                        VideoPlayController.this.statusListener.onFinish();
                    }
                    // With pauseAtEnd, playback holds at the segment end through pause();
                    // otherwise drawing and audio continue.
                    if(pauseAtEnd) {
                        pause();
                    } else {
                        playView.start9();
                        player.resume();
                    }
                }
            });
        }
    }

    /**
     * 销毁 播放控制器
     */
    public void destroy() {
        playView.release();
        // playStatus and the listener are left as they are.
        player.stop();
    }

    /**
     * 设置视频的倍速播放
     */
    public void setSpeed(double speed) {
        // The drawing speed and the stored value change only when the player accepts the new
        // speed.
        if(player.setSpeed((float) speed)) {
            playView.setSpeed(speed);
            this.speed = speed;
        }
    }

    /**
     * 设置播放进度回调
     */
    public void setProgressCallback(MusicPlayer.ProgressCallback progressCallback) {
        player.setProgressCallback(progressCallback);
    }

    public void setStatusListener(VideoPlayController.PlayStatusListener callback) {
        this.statusListener = callback;
    }

    /**
     * 从头播放
     */
    public void play(TaskVideoEntity mVideoEntity) {

        // mp3 从头开始播放
        if(statusListener != null) {
            statusListener.onFinish();
        }
        // -1 selects the from-the-start branch of playFromTime.
        playFromTime(mVideoEntity, -1);
    }

    /**
     * 从指定时间开始播放，startTime 小于 0 时从头播放
     */
    public void playFromTime(TaskVideoEntity mVideoEntity, int startTime) {
        // Stored first so that the load below reads the same start time through the static field.
        MusicPlayer.playbackPosition = startTime;
        Logger.debug("startTime="+startTime);

        // 如果从中间某个位置点开始播放
        if(startTime >= 0 && statusListener != null) {
            statusListener.onPause();
        }

        // Set to PLAYING even when no cached drawing is found.
        playStatus = PlayStatus.PLAYING;
        TsdBezierVideoEntity videoEntity = null;
        try {
            videoEntity = BezierVideoCache.getInstance(App.getAppContext(), mVideoEntity.db_id).findFirst();
        } catch(DbException e) {
            e.printStackTrace();
        }
        if(videoEntity != null) {
            if(startTime >= 0) {
                // The audio path is the recorders' directory plus the bare id, the same naming
                // that finishRecording uses for merged files.
                player.playAt(DensityUtils.getRootPath() + "/zhlenteacher/tsd/audio/" + mVideoEntity.audio_id, startTime);
                playView.load(mVideoEntity, MusicPlayer.playbackPosition, new CompletionCallback()
                {
                    @Override
                    public void onComplete() {
                        // 获取当前音频进度
                        if(statusListener != null) {
                            statusListener.onReady();
                            statusListener.onFinish();
                        }
                        // When the player's duration equals the start time, nothing restarts and
                        // the listener only gets onResume. Otherwise the drawing and audio start
                        // together.
                        if(player.getDuration() != startTime) {
                            playView.start9();
                            player.resume();
                        } else {
                            if(statusListener != null) {
                                statusListener.onResume();
                            }
                        }

                    }
                });
            } else {
                // Starting from the beginning prepares the audio and starts the drawing at 0
                // directly, with no load step and none of its callbacks.
                player.prepare(DensityUtils.getRootPath() + "/zhlenteacher/tsd/audio/" + mVideoEntity.audio_id);
                playView.startPlayback(mVideoEntity, 0L);
            }
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Reports onReset, returns to INIT, halts the audio and cancels the drawing.
        if(statusListener != null) {
            statusListener.onReset();
        }
        playStatus = PlayStatus.INIT;
        player.halt();
        playView.cancelPlayback();
    }

    /**
     * 播放完成的回调
     */
    interface CompletionCallback
    {

        /**
         * Run once the drawing has loaded; the controller decides there whether to continue or
         * pause.
         */
        void onComplete();
    }

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    public static abstract class PlayStatusListener
    {

        /**
         * 开始播放
         */
        public void onStart() {}

        /**
         * 停止
         */
        public void onStop() {}

        /**
         * 加载完成
         */
        public void onReady() {}

        /**
         * 暂停
         */
        public void onPause() {}

        /**
         * 恢复或继续
         */
        public void onResume() {}

        /**
         * 播放完毕
         */
        public void onFinish() {}

        /**
         * 重置
         */
        public void onReset() {}
    }
}
