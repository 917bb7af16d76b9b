/*
 * Plays one audio path at a time through a single Android MediaPlayer and reports state changes to
 * one Listener. load creates the player on its first call and resets it on later calls, sets the
 * source, then prepares on a background thread; when that finishes, onPrepared2 receives the
 * duration. play resets and synchronously prepares the stored path again, starts playback and
 * schedules a fresh Timer task that reports the position. After release, the player is null, so
 * play, pause and the other controls do nothing until load runs again.
 */
package com.pelbelor.enteacher.aphone.utils.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description 播放器，每 10 毫秒回调一次播放进度
 */

public class Mp3Player {
    /**
     * Created by load and set to null by release; every control method checks it for null first.
     */
    private MediaPlayer player;
    /**
     * Kept so play can set the source again, because play first calls reset, which clears the data
     * source.
     */
    private String dataPath;
    private Listener listener;

    /**
     * The task currently scheduled on the timer, kept so play, stop and release can cancel it.
     */
    private TimerTask progressTask;

    public interface Listener {
        void onPrepared2(int duration);

        void onCompletion2();

        void onStart();

        void onPause();

        void onStop();

        void onProgress(int current);
    }

    /**
     * release cancels it and sets it to null, and play then builds a new one; a cancelled Timer
     * cannot schedule tasks again.
     */
    private Timer timer = new Timer();


    /**
     * Private, so instances come only from create.
     */
    private Mp3Player() {
    }

    /**
     * Builds a new task on each call, because a TimerTask that has already been scheduled or
     * cancelled cannot be scheduled again.
     */
    private TimerTask createProgressTask() {
        progressTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer thread, so onProgress is called off the caller's thread
                    // and only while audio is playing.
                    if (listener != null && player != null && player.isPlaying()) {
                        int newProgress = player.getCurrentPosition();
                        listener.onProgress(newProgress);
                    }
                } catch (IllegalStateException ex) {
                    // The player calls throw IllegalStateException when the player is in a state
                    // that does not allow them; the task then cancels itself so it stops firing.
                    progressTask.cancel();
                }
            }
        };
        return progressTask;
    }


    public static Mp3Player create() {
        return new Mp3Player();
    }


    /**
     * Resumes without reset, prepare or a new progress task. After pause, the old task is still
     * scheduled and starts reporting again once isPlaying is true.
     */
    public void start11() {
        if (player != null && !player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    /**
     * Clearing the listener stops all later callbacks. The timer is set to null so that play
     * creates a new one.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            listener = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * onStop fires whenever a player exists, even if it was not playing. purge only drops
     * already-cancelled tasks from the timer queue.
     */
    public void stop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            if (listener != null) {
                listener.onStop();
            }
            if (timer != null) {
                timer.purge();
            }
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }


    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    /**
     * Takes a position in milliseconds, as MediaPlayer.seekTo does; it is ignored before load.
     */
    public void seekTo(int value) {
        if (player != null) {
            player.seekTo(value);
        }
    }

    /**
     * Returns this for chaining, as in create().setListener(l).load(path).
     */
    public Mp3Player setListener(Listener l) {
        this.listener = l;
        return this;
    }

    public Mp3Player load(String path) {
        dataPath = path;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Resets the player to idle. Returning false makes MediaPlayer also call
                        // the completion listener, so onCompletion2 fires after an error.
                        mp.reset();
                        return false;
                    }
                });

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (listener != null) {
                            listener.onPrepared2(mp.getDuration());
                        }
                    }
                });
                // The stream type has to be set before the player is prepared.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (timer != null) {
                            timer.purge();
                        }
                        if (listener != null) {
                            listener.onCompletion2();
                        }
                    }
                });
            } else {
                // Returns the existing player to idle so that setDataSource can be called again.
                player.reset();
            }
            player.setDataSource(dataPath);
            // prepare blocks, so it runs on a new thread. If it fails, the error is only printed
            // and onPrepared2 never fires.
            final MediaPlayer preparing = player;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        preparing.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("Mp3Player", ex.toString());
        }
        return this;
    }


    public void play() {
        if (player != null) {
            try {
                player.reset();
                if (dataPath != null) {
                    player.setDataSource(dataPath);
                }
                // This prepare is synchronous, so play blocks the caller until the source is
                // ready; onPrepared2 is then called directly with the duration.
                player.prepare();
                player.start();
                if (listener != null) {
                    listener.onPrepared2(player.getDuration());
                }
                if (progressTask != null) {
                    progressTask.cancel();
                }
                if (timer == null) {
                    timer = new Timer();
                }
                // Zero delay and a 10 ms period: the first report comes at once, then about 100
                // reports a second.
                timer.schedule(createProgressTask(), 0, 10);
                if (listener != null) {
                    listener.onStart();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }
}
