/*
 * A slide audio shape that owns at most one PPTAudioPlayer at a time. Tapping the icon starts,
 * pauses, resumes or restarts that player depending on its media state, and the player's state
 * callbacks switch the icon between the playing and paused images. Each new play first releases
 * the previous player, and so do a change of url and detaching from the window. Playback needs a
 * CoursewareSlideView somewhere among the view's ancestors, so nothing plays until the view sits
 * inside a slide.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTAudioPlayer;

/**
 * Audio shape of a slide (shapeType "msoAudio"): a play/pause icon that plays the shape's media
 * through a PPTAudioPlayer bound to the enclosing CoursewareSlideView.
 */
public class AudioView extends FrameLayout {

    private final ImageView ivPlayPause;
    private PPTAudioPlayer player;
    /**
     * A null or empty url makes play() return without creating a player.
     */
    private String audioUrl;
    private Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;

    public AudioView(Context context) {
        super(context);
        ivPlayPause = new ImageView(context);
        ivPlayPause.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(ivPlayPause, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ivPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayer();
            }
        });
    }

    /** A new url drops the player of the old one. */
    public void setAudioUrl(String audioUrl) {
        // TextUtils.equals treats two nulls as equal, so setting the same url again keeps the
        // current player and its position.
        if (!TextUtils.equals(this.audioUrl, audioUrl)) {
            releaseAudio();
        }
        this.audioUrl = audioUrl;
    }

    public void setExtensionStyle(Presentation.Slide.Shape.ExtensionStyleBean extensionStyle) {
        this.extensionStyle = extensionStyle;
    }

    /** Uses the extension style, so it is called after setExtensionStyle. */
    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle) {
        if (shapeStyle != null) {
            setAlpha((float) shapeStyle.Opacity);
            setRotation((float) shapeStyle.Rotation);
        }
        // The visibility is set even when shapeStyle is null; an INVISIBLE icon gets no taps, so
        // such a shape can only start through autoPlay.
        ivPlayPause.setVisibility(extensionStyle != null && extensionStyle.IsHidePlayButton ? INVISIBLE : VISIBLE);
    }

    public void setPause() {
        ivPlayPause.setImageResource(R.drawable.ppt_ai_audio_play);
    }

    public void setPlay() {
        ivPlayPause.setImageResource(R.drawable.ppt_ai_audio_playing_icon);
    }

    /** Starts playing when the shape is marked AutoPlay. */
    public void autoPlay() {
        if (extensionStyle != null && extensionStyle.AutoPlay) {
            play();
        }
    }

    private void handlePlayer() {
        if (player == null) {
            play();
            return;
        }
        // Any state other than started, paused or finished, such as a stopped player, builds a
        // fresh player through play().
        switch (player.mMediaState) {
            case MEDIA_STARTED:
                player.pause();
                break;
            case MEDIA_PAUSED:
                player.resume();
                setPlay();
                break;
            case MEDIA_FINISHED:
                player.restart();
                setPlay();
                break;
            default:
                play();
                break;
        }
    }

    private void play() {
        CoursewareSlideView slideView = findSlideView();
        if (TextUtils.isEmpty(audioUrl) || slideView == null) {
            return;
        }
        // The old player is stopped and released before a new one replaces it, so two clips never
        // overlap from the same shape.
        releaseAudio();
        player = new PPTAudioPlayer(getContext());
        player.setSlideView(slideView);
        player.setChangeInterface(new PPTAudioPlayer.MediaStateChangeInterface() {
            @Override
            public void start() {
                setPlay();
            }

            @Override
            public void pause() {
                setPause();
            }

            @Override
            public void stop() {
                setPause();
            }

            @Override
            public void finish() {
                setPause();
            }
        });
        player.start(audioUrl, getContext(), 1.0f);
    }

    private CoursewareSlideView findSlideView() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof CoursewareSlideView)) {
            parent = parent.getParent();
        }
        // Casting null yields null when no ancestor is a CoursewareSlideView, which play() treats
        // as "do nothing".
        return (CoursewareSlideView) parent;
    }

    private void releaseAudio() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // The icon is reset to the paused image even when there was no player.
        setPause();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing before super stops the sound as soon as the shape leaves the window, for
        // example when its slide is removed.
        releaseAudio();
        super.onDetachedFromWindow();
    }
}
