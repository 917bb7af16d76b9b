// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, not served here).
// It plays through android.media.MediaPlayer and tells the listeners as ijkplayer would;
// setOption only records the native player's options (no native player here).
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Long> options = new HashMap<>();
    private float speed = 1f;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            applySpeed();
            notifyOnPrepared();
        });
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    private void applySpeed() {
        // Below API 23 the speed is dropped here; ijkplayer sets the playback rate in its native
        // player on any level.
        if (Build.VERSION.SDK_INT >= 23 && speed != 1f) {
            try {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(speed);
                player.setPlaybackParams(params);
            } catch (Exception ignored) {
                // not prepared yet: applied once prepared
            }
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /** The platform player chooses its own decoder; ijkplayer's code for "unknown" is 0. */
    public int getVideoDecoder() {
        return 0;
    }

    /** No network reads are counted by the platform player. */
    public long getTcpSpeed() {
        return 0;
    }

    public boolean isLooping() {
        return player.isLooping();
    }
}
