/*
 * Plays one audio clip from a URL through a PPTAIPlayer and mirrors its progress in a small player
 * view with a seek bar, a play/pause button and a close button. start() shows the view, resets the
 * player and begins asynchronous preparation. The prepared callback sizes the seek bar and starts
 * playback. The completion and error callbacks tear everything down through release().
 * mMediaState, the pause icon and the current shape's Hyperlinks.audio_state move together between
 * playing, paused and finished. While playing, a Timer polls the position every 100 ms and posts
 * it to the seek bar on the UI thread, and the optional MediaStateChangeInterface hears start,
 * pause, stop and finish events.
 */
package com.pelbelor.courseware.ai;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PPTAiOutPlayer implements View.OnClickListener {

    public PPTAIPlayer mediaPlayer;
    /**
     * Starts as MEDIA_IDE and selects onClick's branch; release() puts it back to MEDIA_IDE.
     */
    public MediaState mMediaState = MediaState.MEDIA_IDE;
    public View playerView;

    public MediaStateChangeInterface changeInterface;
    public SeekBar ai_audio_progress;
    public ImageView iv_ai_play_close, iv_ai_play_pause;
    public AIAssistantHelper assistantHelper;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public PPTAiOutPlayer(AIAssistantHelper assistantHelper, View playerView) {
        // The player gets the application context rather than the context held by pptHomeControl.
        this.mediaPlayer = new PPTAIPlayer(assistantHelper.pptHomeControl.context.getApplicationContext());
        this.playerView = playerView;
        this.assistantHelper = assistantHelper;
        iv_ai_play_close = playerView.findViewById(R.id.iv_ai_play_close);
        iv_ai_play_pause = playerView.findViewById(R.id.iv_ai_play_pause);
        ai_audio_progress = playerView.findViewById(R.id.ai_audio_progress);
        iv_ai_play_pause.setOnClickListener(this);
        iv_ai_play_close.setOnClickListener(this);
    }

    public void start(String url, Context context, float playSpeed) {
        // Only reached if mediaPlayer was cleared, since nothing in this class sets it to null;
        // the player is then rebuilt with the context passed in.
        if (mediaPlayer == null) {
            mediaPlayer = new PPTAIPlayer(context);
        }
        // The view is shown and the player reset before the url check, so an empty url leaves a
        // visible but idle player.
        playerView.setVisibility(View.VISIBLE);
        mediaPlayer.reset();
        mediaPlayer.setCache(false);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer.setSpeed(playSpeed, 1f);
        mediaPlayer.setDataSource(url);
        // The prepared listener is created and registered only on the first start; later calls
        // rely on that first registration.
        if (mOnPreparedListener == null) {
            mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // The seek bar's maximum is the duration cast to int, in the same units as
                    // getCurrentPosition(), which handleProgress writes as the progress.
                    ai_audio_progress.setMax((int) mediaPlayer.getDuration());
                    changeStateToPlaying();
                    if (changeInterface != null) {
                        changeInterface.start();
                    }

                }
            };

            mediaPlayer.setOnPreparedListener(mOnPreparedListener);
        }

        // The completion and error listeners are replaced on every start, so they act on the
        // current run.
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                release();
                // Must follow release(), which sets MEDIA_IDE; with MEDIA_FINISHED a tap on the
                // pause button goes to restart().
                mMediaState = MediaState.MEDIA_FINISHED;
                assistantHelper.refreshItemStateChange();
                if (changeInterface != null) {
                    changeInterface.finish();
                }
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                release();
                if (changeInterface != null) {
                    changeInterface.stop();
                }
                return false;
            }
        });

        try {
            // Exceptions from preparation are printed and swallowed, leaving the view visible.
            mediaPlayer.resetPreparing();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;

    /**
     * All steps share one try block, so a null currentEntity or currentShape ends the teardown at
     * its first line and the exception is printed. mediaPlayer stays non-null afterwards, so a
     * later start() resets the same object.
     */
    public void release() {
        try {
            assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
            playerView.setVisibility(View.GONE);
            ai_audio_progress.setProgress(0);
            releaseTimer();
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.release();
                mMediaState = MediaState.MEDIA_IDE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because it is called both on the UI thread and from the timer task inside
     * handleProgress.
     */
    public synchronized void releaseTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_ai_play_pause) {
            // MEDIA_IDE matches no case, so a tap before preparation finishes does nothing.
            switch (mMediaState) {
                case MEDIA_STARTED:
                    pause();
                    break;
                case MEDIA_PAUSED:
                    resume();
                    break;
                case MEDIA_FINISHED:
                    restart();
                    break;
            }
        }
        if (id == R.id.iv_ai_play_close) {
            // stop() acts only while started or paused; release() then hides the view and frees
            // the player in any state.
            stop();
            release();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void stop() {
        try {
            if (null != mediaPlayer) {
                // Outside STARTED or PAUSED nothing changes and no listener is told; an
                // IllegalStateException from the player is ignored.
                if (mMediaState.equals(MediaState.MEDIA_STARTED) || mMediaState.equals(MediaState.MEDIA_PAUSED)) {
                    assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_NORMAL;
                    mediaPlayer.stop();
                    mMediaState = MediaState.MEDIA_FINISHED;
                    if (changeInterface != null) {
                        changeInterface.stop();
                    }
                }
            }
        } catch (IllegalStateException e) {
        }
    }

    public void restart() {
        try {
            if (null != mediaPlayer) {
                // Seeks back to the start and plays again through changeStateToPlaying, which also
                // restarts position polling.
                mediaPlayer.seekTo(0);
                changeStateToPlaying();
            }
        } catch (IllegalStateException e) {
        }


    }

    public void pause() {
        try {
            // Checks isPlaying() as well as the player, so pause does nothing when the player is
            // not actually playing, whatever mMediaState says. The SELECTED audio state marks a
            // paused clip.
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                iv_ai_play_pause.setImageResource(R.drawable.ppt_ai_play_icon);
                mediaPlayer.pause();
                mMediaState = MediaState.MEDIA_PAUSED;
                assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_SELECTED;
                if (changeInterface != null) {
                    changeInterface.pause();
                }
            }
        } catch (IllegalStateException e) {
        }

    }

    public void resume() {
        try {
            if (null != mediaPlayer) {
                changeStateToPlaying();
            }
        } catch (IllegalStateException e) {
        }

    }

    /**
     * The state must be MEDIA_STARTED before handleProgress runs, because the timer task's first
     * run comes at once and releases the timer when it sees any other state.
     */
    private void changeStateToPlaying() {
        mediaPlayer.start();
        mMediaState = MediaState.MEDIA_STARTED;
        iv_ai_play_pause.setImageResource(R.drawable.ppt_ai_pause_icon);
        assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state = PPTConstants.AI_AUDIO_STATE_PLAYING;
        handleProgress();
    }

    private synchronized void handleProgress() {
        // A new timer is made only when none exists, so repeated play calls do not stack timers.
        if (mTimer == null || mTimerTask == null) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; the seek bar update is posted so that it runs on
                    // the view's thread.
                    if (mediaPlayer != null && mMediaState.equals(MediaState.MEDIA_STARTED)) {
                        ai_audio_progress.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long currentPos = mediaPlayer.getCurrentPosition();
                                    int currentIntPos = (int) currentPos;
                                    ai_audio_progress.setProgress(currentIntPos);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        synchronized (PPTAiOutPlayer.this) {
                            // The lock and the identity check stop an old task from cancelling a
                            // newer timer made by a later resume. The state is checked again under
                            // the lock in case playback restarted.
                            if (mTimerTask == this && !mMediaState.equals(MediaState.MEDIA_STARTED)) {
                                releaseTimer();
                            }
                        }
                    }
                }
            };
            // No initial delay and a 100 ms period, giving about ten progress updates per second.
            mTimer.schedule(mTimerTask, 0, 100);
        }

    }

    public void setChangeInterface(MediaStateChangeInterface changeInterface) {
        this.changeInterface = changeInterface;
    }

    /**
     * start() follows preparation, pause() follows pause(), stop() comes from stop() or a player
     * error, and finish() follows completion.
     */
    public interface MediaStateChangeInterface {
        void start();

        void pause();

        void stop();

        void finish();
    }

    public enum MediaState {
        MEDIA_STARTED, MEDIA_PAUSED, MEDIA_STOPED, MEDIA_FINISHED, MEDIA_PREPARED, MEDIA_IDE
    }

}
