// Stand-in for ExoPlayer 2.x's SimpleExoPlayer (not served here). It plays through
// android.media.MediaPlayer and reports ExoPlayer's states (idle, buffering, ready, ended) with
// playWhenReady to its listeners; the video goes to the surface set by setVideoSurface.
package com.pelbelor.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.pelbelor.android.exoplayer2.source.MediaSource;
import com.pelbelor.android.exoplayer2.source.ProgressiveMediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean playWhenReady;
    private int playbackState = Player.STATE_IDLE;
    private boolean prepared;
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(Player.EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pendingSeekMs >= 0) {
                    mp.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                }
                if (playWhenReady) {
                    mp.start();
                }
                setState(Player.STATE_READY);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(Player.STATE_ENDED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error, the listeners only see a return to idle, while ExoPlayer
                // also reports the error through onPlayerError, which this listener type lacks.
                prepared = false;
                setState(Player.STATE_IDLE);
                return true;
            }
        });
        try {
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // Only a ProgressiveMediaSource can be played here: any other source fails the cast,
            // and the player is left idle, whereas ExoPlayer accepts other source types.
            mediaPlayer.setDataSource(context, ((ProgressiveMediaSource) mediaSource).getUri());
            setState(Player.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(Player.STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && prepared) {
            if (playWhenReady) {
                // Unlike ExoPlayer, which stays ended until a seek, asking to play after the end
                // restarts from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    mediaPlayer.seekTo(0);
                    playbackState = Player.STATE_READY;
                }
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Listeners are told even when nothing changed, while ExoPlayer reports only a change.
        notifyListeners();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == Player.STATE_ENDED) {
                setState(Player.STATE_READY);
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : Math.max(pendingSeekMs, 0);
    }

    /** The duration in ms, or 0 before the media is ready (C.TIME_UNSET in ExoPlayer). */
    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
        setState(Player.STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        listeners.clear();
        surface = null;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playbackState = Player.STATE_IDLE;
    }

    private void setState(int state) {
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        final boolean when = playWhenReady;
        final int state = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(when, state);
                }
            }
        });
    }
}
