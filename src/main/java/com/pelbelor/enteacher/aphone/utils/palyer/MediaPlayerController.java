/*
 * Plays audio through one shared Android MediaPlayer held by a lazily created singleton. The audio
 * can come from a URL (or its downloaded copy), a file path or an app asset. Each play method
 * resets or recreates the player, sets a data source, attaches error and completion listeners, and
 * starts playback from the prepared callback. Start, pause, stop and finish go to a single
 * registered PlayerListener and to each call's CompletionListener. Position is not read from the
 * player. It is kept in milliseconds as accumulatedTime plus wall-clock time since startTime,
 * capped at the duration field, so pause, resume, seek, stop and restart must keep those fields in
 * step, while state mirrors the lifecycle and gates which calls act.
 */
package com.pelbelor.enteacher.aphone.utils.palyer;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.utils.FileUtils2;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import zhl.common.utils.Logger;

public class MediaPlayerController implements ZHLMediaPlayer {

    /**
     * Becomes null after release; the play methods create a new player when they find it null.
     */
    public MediaPlayer player;
    private PlayerListener stateListener;
    /**
     * Milliseconds played before the current running segment; pause adds the elapsed segment to it
     * and seekTo overwrites it with the target position.
     */
    private long accumulatedTime = 0;
    /**
     * Set to MEDIA_PREPARED before preparation has finished, and isPlaying and stop both treat
     * that value as active.
     */
    private MediaState state = MediaState.MEDIA_IDE;
    /**
     * Wall-clock time in milliseconds when the current running segment began; pause sets it to 0,
     * and stop then adds nothing for a segment.
     */
    private long startTime = 0;
    /**
     * Stays -1 until a play call sets it. getPosition caps positions at this value and seekTo
     * accepts only positions below it.
     */
    private int duration = -1;

    /**
     * Private, so the only instance is the one made by the holder class.
     */
    private MediaPlayerController() {
        player = new MediaPlayer();
    }

    public static final MediaPlayerController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initializes INSTANCE on first use of this holder, from getInstance, and class
     * initialization runs once even across threads.
     */
    private static class InstanceHolder {
        private static final MediaPlayerController INSTANCE = new MediaPlayerController();
    }

    @Override
    public void setStateListener(PlayerListener changeInterface) {
        // Holds one listener at a time; a later call replaces it and release clears it.
        stateListener = changeInterface;
    }

    @Override
    public MediaState getState() {
        return state;
    }

    @Override
    public void playUrl(String url, final CompletionListener completionListener, int duration) {
        // Prefer a locally downloaded copy of the audio if one exists
        if (FileUtils2.fileExists(BookDownloader.buildFilePath(2, 0L, url))) {
            // The same path arguments are used for the existence check and for playback, and
            // returning here keeps the network source from being set.
            playFileWithDuration(BookDownloader.buildFilePath(2, 0L, url), duration, completionListener);
            return;
        }

        // reset returns the player to its idle state, so setDataSource can be called again.
        if (player != null) {
            player.reset();
            state = MediaState.MEDIA_IDE;
        } else {
            player = new MediaPlayer();
            state = MediaState.MEDIA_IDE;
        }

        // The empty check comes after the local-copy lookup. It reports finish and completion at
        // once and leaves the player idle.
        if (TextUtils.isEmpty(url)) {
            if (stateListener != null)
                stateListener.finish();
            if (completionListener != null) {
                completionListener.onComplete();
            }
            return;
        }

        try {
            // Stored before preparation so onPrepared can read it, where 0 is replaced by the
            // player's own length.
            this.duration = duration;
            player.setDataSource(url);
            player.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    accumulatedTime = 0;

                    // For example, a caller passing 0 for a 30000 ms track ends up with duration
                    // 30000, while a nonzero caller value is kept as given.
                    if (MediaPlayerController.this.duration == 0)
                        MediaPlayerController.this.duration = player
                                .getDuration();
                    Logger.d("prepare", "" + player.getDuration());
                    startTime = System.currentTimeMillis();
                    state = MediaState.MEDIA_STARTED;
                    if (stateListener != null)
                        stateListener.start();
                }
            });
            // Marked prepared while the stream is still loading, so isPlaying already reports true
            // during that wait.
            state = MediaState.MEDIA_PREPARED;
            // prepareAsync returns at once, and playback begins later in the onPrepared callback
            // registered above.
            player.prepareAsync();

            attachErrorListener();

            player.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (stateListener != null)
                        stateListener.finish();
                    if (completionListener != null)
                        completionListener.onComplete();
                }
            });

        } catch (IllegalArgumentException e) {
            // Argument and state errors are only logged. Neither listener is told, so a caller
            // waiting for completion gets no callback on this path.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (stateListener != null)
                stateListener.finish();
            if (completionListener != null)
                completionListener.onComplete();
        }
    }

    @Override
    public void playFileWithDuration(String url, final int duration, final CompletionListener completionListener) {

        // Same reset-or-create step as playUrl, so each play method starts from an idle player.
        if (player != null) {
            player.reset();
            state = MediaState.MEDIA_IDE;
        } else {
            player = new MediaPlayer();
            player.reset();
            state = MediaState.MEDIA_IDE;
        }
        try {
            // The player keeps its own copy of the descriptor, so the stream is closed as soon as
            // the data source is set.
            final FileInputStream fis = new FileInputStream(new File(url));

            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }

            // Set before the blocking prepare call below, so a failure there leaves this value in
            // place unless the IOException branch overwrites it.
            state = MediaState.MEDIA_PREPARED;

            attachErrorListener();

            // Unlike playUrl, completion also moves state to MEDIA_FINISHED, which stop still
            // accepts.
            player.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (stateListener != null)
                        stateListener.finish();
                    if (completionListener != null)
                        completionListener.onComplete();
                    state = MediaState.MEDIA_FINISHED;
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Blocks until the file is ready; an IOException thrown here goes to the catch below
            // and is reported as finished.
            player.prepare();
            // This prepared listener is registered after the synchronous prepare call has
            // returned.
            player.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    // For example, passing 0 for a 45000 ms file stores 45000, and passing 20000
                    // stores 20000 whatever the file's real length.
                    if (duration == 0) {
                        MediaPlayerController.this.duration = player.getDuration();
                    } else {
                        MediaPlayerController.this.duration = duration;
                    }
                    state = MediaState.MEDIA_STARTED;
                    accumulatedTime = 0;
                    startTime = System.currentTimeMillis();
                    if (stateListener != null) {
                        Logger.d("start", "start11");
                        stateListener.start();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            Logger.d("IllegalArgumentException", "IllegalArgumentException");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Logger.d("IllegalStateException", "IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            // A missing or unreadable file is reported as finished, so callers move on as if
            // playback had ended.
            Logger.d("IOException", "IOException");
            if (stateListener != null)
                stateListener.finish();
            if (completionListener != null)
                completionListener.onComplete();
            state = MediaState.MEDIA_FINISHED;
            e.printStackTrace();
        }
    }

    @Override
    public void attachErrorListener() {
        // Replaces any earlier error listener on the current player; each play path calls this
        // after setting its data source.
        player.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.d("MediaPlayerController", "Media Player error  " + what);
                // Only error code 261 shows the toast and stops playback. Every other code marks
                // playback finished and returns false, so MediaPlayer goes on to call the
                // OnCompletionListener.
                if (what == 261) {
                    ToastUtils.showTextToast("网络连接失败,请检查网络设置");
                    stop();
                    return true;
                }
                state = MediaState.MEDIA_FINISHED;
                return false;
            }
        });
    }

    @Override
    public void setSpeed(float speed) {
        new UnsupportedOperationException("MediaPlayer no support");
    }

    @Override
    public void playFile(String url, final CompletionListener completionListener) {


        // Same flow as playFileWithDuration, except that duration is always taken from the player
        // once it is prepared.
        if (player != null) {
            player.reset();
            state = MediaState.MEDIA_IDE;
        } else {
            player = new MediaPlayer();
            player.reset();
            state = MediaState.MEDIA_IDE;
        }
        try {
            // The player keeps its own copy of the descriptor, so the stream is closed as soon as
            // the data source is set.
            final FileInputStream fis = new FileInputStream(new File(url));
            try {
                player.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            state = MediaState.MEDIA_PREPARED;
            attachErrorListener();
            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (stateListener != null)
                        stateListener.finish();
                    if (completionListener != null)
                        completionListener.onComplete();
                    state = MediaState.MEDIA_FINISHED;
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            player.prepare();
            player.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    // Overwrites any duration left from an earlier track, which keeps getPosition
                    // and seekTo bounded by this file's length.
                    MediaPlayerController.this.duration = player.getDuration();
                    state = MediaState.MEDIA_STARTED;
                    accumulatedTime = 0;
                    startTime = System.currentTimeMillis();
                    if (stateListener != null) {
                        Logger.d("start", "start11");
                        stateListener.start();
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A missing or unreadable file is reported as finished, so callers move on as if
            // playback had ended.
            if (stateListener != null)
                stateListener.finish();
            if (completionListener != null)
                completionListener.onComplete();
            state = MediaState.MEDIA_FINISHED;
            e.printStackTrace();
        }
    }

    @Override
    public int getDuration() {
        // A stored nonzero value wins, including the initial -1. Only 0 asks the player for its
        // length.
        if (duration != 0) {
            return duration;
        }
        return player.getDuration();
    }

    @Override
    public int getPosition() {
        try {
            if (player != null && player.isPlaying()) {
                // For example, accumulatedTime 5000 and startTime 2000 ms ago with duration 6000
                // gives min(7000, 6000) = 6000. The cap keeps wall-clock drift from passing the
                // track end.
                return (int) (Math.min(accumulatedTime + System.currentTimeMillis() - startTime, duration));
            } else if (state == MediaState.MEDIA_PAUSED) {
                return (int) (Math.min(accumulatedTime, duration));
            }
        } catch (IllegalStateException e) {
            // isPlaying can throw IllegalStateException in some player states, and that case falls
            // through to 0.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (player != null)
            try {
                // A track marked prepared but not yet started already counts as playing here.
                return (state == MediaState.MEDIA_PREPARED || player.isPlaying()) ? true
                        : false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        return false;
    }

    /**
     * Plays a byte range of an asset file. The synchronous prepare lets duration be read right
     * after it, so this path always uses the player's own length.
     */
    public void playAsset(AssetFileDescriptor afd, final CompletionListener completionListener) {

        if (player != null) {
            player.reset();
            state = MediaState.MEDIA_IDE;
        } else {
            player = new MediaPlayer();
            state = MediaState.MEDIA_IDE;
        }
        try {

            player.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());

            player.prepare();
            duration = player.getDuration();
            state = MediaState.MEDIA_PREPARED;
            player.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    accumulatedTime = 0;

                    startTime = System.currentTimeMillis();

                    state = MediaState.MEDIA_STARTED;
                    if (stateListener != null)
                        stateListener.start();
                }
            });

            attachErrorListener();

            player.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion sets accumulatedTime to the full length but leaves state
                    // unchanged.
                    accumulatedTime = duration;
                    if (stateListener != null)
                        stateListener.finish();
                    if (completionListener != null)
                        completionListener.onComplete();
                }
            });

        } catch (IllegalArgumentException e) {
            // Every failure here, IOException included, is only logged and neither listener is
            // called.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
        try {
            if (player != null && player.isPlaying()) {
                player.setOnPreparedListener(null);
                player.pause();
                // For example, 2000 ms already accumulated plus a 3000 ms segment gives 5000.
                // Zeroing startTime marks that no segment is running.
                accumulatedTime += System.currentTimeMillis() - startTime;
                startTime = 0;
                state = MediaState.MEDIA_PAUSED;
                if (stateListener != null)
                    stateListener.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            // After this, reset and restart call the player without a null check, so one of the
            // play methods must run first to create a new one.
            player.release();
            player = null;
        }

        state = MediaState.MEDIA_IDE;
        accumulatedTime = 0;
        startTime = 0;
        // Clearing the listener means callers must register it again after release to get state
        // callbacks.
        stateListener = null;
    }

    @Override
    public void reset() {
        player.reset();
        // The duration field is left as it was; only the running-time fields are cleared.
        state = MediaState.MEDIA_IDE;
        accumulatedTime = 0;
    }

    @Override
    public void restart() {
        // Seeks while duration still holds its value, because seekTo ignores positions not
        // below duration. Duration is kept, as the track is the same.
        seekTo(0);
        // Starts from whatever state the player is in, so this needs a player that has already
        // been prepared.
        player.start();
        state = MediaState.MEDIA_STARTED;
        // seekTo already set these, but they are set again so timing counts from the start call.
        accumulatedTime = 0;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void resume() {
        if (player == null)
            return;

        // Acts only from paused. accumulatedTime is kept and a new segment begins at the fresh
        // startTime.
        if (state.equals(MediaState.MEDIA_PAUSED)) {
            player.start();
            startTime = System.currentTimeMillis();
            state = MediaState.MEDIA_STARTED;
            if (stateListener != null)
                stateListener.start();
        }
    }

    @Override
    public void seekTo(int position) {
        // For example, with duration 30000, seekTo(30000) is ignored, and while duration is still
        // -1 every seek is ignored.
        if (player != null && position < duration) {
            player.seekTo(position);
            accumulatedTime = position;
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void stop() {
        // Idle and stopped states are skipped, so a second stop call sends no second stop
        // callback.
        if (player != null
                && (state.equals(MediaState.MEDIA_STARTED) || state
                .equals(MediaState.MEDIA_PAUSED)
                || state.equals(MediaState.MEDIA_FINISHED) || state
                .equals(MediaState.MEDIA_PREPARED))) {
            player.setOnPreparedListener(null);
            // Only a started or paused player gets the real stop call; prepared and finished just
            // move to MEDIA_STOPED.
            if (state.equals(MediaState.MEDIA_STARTED) || state.equals(MediaState.MEDIA_PAUSED)) {
                player.stop();
            }

            state = MediaState.MEDIA_STOPED;
            // After a pause startTime is 0 and nothing is added. For example, a running player
            // with 1000 accumulated and 4000 ms since startTime ends with 5000.
            accumulatedTime += startTime != 0 ? System.currentTimeMillis() - startTime
                    : 0;
            if (stateListener != null)
                stateListener.stop();

        }
    }

}
