package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Video player that first shows the download of its file: showDownloading()/setProgress() cover
 * the player with the download percentage, showPlayer() brings the play button back. Play, pause,
 * resume, stop and seek are reported to an OnMediaPlayerStatusChangedListener so that a separate
 * audio track (a user's dub) can follow the video; setMute(true) silences the video's own sound.
 */
public class DownloadVideoPlayer extends JCVideoPlayerStandard {

    /**
     * Told when the video starts, pauses, resumes, stops and when the user seeks (position in ms).
     */
    public interface OnMediaPlayerStatusChangedListener {
        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onSeekTo(int position);
    }

    /** Shared by all players, like the single JCMediaManager player it acts on. */
    private static boolean mute;

    private OnMediaPlayerStatusChangedListener statusListener;
    private SimpleDraweeView thumbDraweeView;
    private TextView downloadTextView;

    public DownloadVideoPlayer(Context context) {
        super(context);
    }

    public DownloadVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Until setUp the player sits on its page, so neither back shows, as setUp has it there.
        backButton.setVisibility(View.GONE);
        tinyBackImageView.setVisibility(View.INVISIBLE);
        // The cover image is loaded with Fresco into a view laid over the library's thumb view.
        if (thumbImageView != null && thumbImageView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) thumbImageView.getParent();
            thumbDraweeView = new SimpleDraweeView(context);
            parent.addView(thumbDraweeView, parent.indexOfChild(thumbImageView) + 1, thumbImageView.getLayoutParams());
            thumbDraweeView.setVisibility(thumbImageView.getVisibility());
        }
        downloadTextView = new TextView(context);
        downloadTextView.setTextColor(Color.WHITE);
        downloadTextView.setGravity(Gravity.CENTER);
        downloadTextView.setBackgroundColor(Color.parseColor("#80000000"));
        downloadTextView.setVisibility(View.GONE);
        addView(downloadTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setMute(boolean mute) {
        DownloadVideoPlayer.mute = mute;
    }

    public void setOnMediaPlayerStatusChangedListener(OnMediaPlayerStatusChangedListener listener) {
        this.statusListener = listener;
    }

    public void setThumbImageURI(Uri uri) {
        if (thumbDraweeView != null) {
            thumbDraweeView.setImageURI(uri);
        }
    }

    public void showDownloading() {
        downloadTextView.setText("正在下载...");
        downloadTextView.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.GONE);
    }

    /**
     * Download progress in percent, 0 to 100.
     */
    public void setProgress(int percent) {
        downloadTextView.setText("正在下载 " + percent + "%");
    }

    public void showPlayer() {
        downloadTextView.setVisibility(View.GONE);
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the download cover and leaves full screen if the video is shown there.
     */
    public void handleBackPress() {
        showPlayer();
        JCVideoPlayer.backPress();
    }

    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisible(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
        if (thumbDraweeView != null) {
            thumbDraweeView.setVisibility(thumbImg);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        MediaPlayer player = JCMediaManager.instance().mediaPlayer;
        if (mute && player != null) {
            player.setVolume(0f, 0f);
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        int oldState = currentState;
        super.setUiWitStateAndScreen(state);
        if (statusListener == null || oldState == state) {
            return;
        }
        switch (state) {
            case CURRENT_STATE_PLAYING:
                if (oldState == CURRENT_STATE_PAUSE) {
                    statusListener.onResume();
                } else if (oldState == CURRENT_STATE_PREPARING) {
                    statusListener.onStart();
                }
                break;
            case CURRENT_STATE_PAUSE:
                statusListener.onPause();
                break;
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
                if (oldState == CURRENT_STATE_PLAYING || oldState == CURRENT_STATE_PAUSE
                        || oldState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    statusListener.onStop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (statusListener != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            statusListener.onSeekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }
}
