// Stand-in for GSYVideoPlayer's exo2 bridge IjkExo2MediaPlayer (not served here). It plays through
// android.media.MediaPlayer: data source, prepare, start/pause/stop, seek, volume and speed; the
// listeners are told as ijkplayer would tell them. setCache only records the wish (no cache here).
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class IjkExo2MediaPlayer extends AbstractMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean cache;
    private float speed = 1f;
    private float pitch = 1f;

    /**
     * The context is ignored here; the library's constructor keeps it to build its ExoPlayer.
     */
    public IjkExo2MediaPlayer(Context context) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                applySpeed();
                notifyOnPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyOnCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return notifyOnError(what, extra);
            }
        });
    }

    public void setCache(boolean cache) {
        // Nothing reads this flag, whereas the library's setCache makes playback go through its
        // media cache.
        this.cache = cache;
    }

    public void setSpeed(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        applySpeed();
    }

    private void applySpeed() {
        // Below API 23 speed and pitch are dropped; the library applies them through ExoPlayer on
        // any level.
        if (Build.VERSION.SDK_INT >= 23 && (speed != 1f || pitch != 1f)) {
            try {
                PlaybackParams params = new PlaybackParams();
                params.setSpeed(speed);
                params.setPitch(pitch);
                player.setPlaybackParams(params);
            } catch (Exception ignored) {
                // not prepared yet: applied once prepared
            }
        }
    }

    @Override
    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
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
}
