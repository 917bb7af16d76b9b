// Stand-in for ExoPlayerFilter's EPlayerView (com.daasuu:ExoPlayerFilter, not served here; a GL
// view that draws an ExoPlayer's video through a GlFilter). This one is a TextureView that hands
// its surface to the player, so the video shows unfiltered; the filter is only kept.
package com.daasuu.epf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.daasuu.epf.filter.GlFilter;
import com.pelbelor.android.exoplayer2.SimpleExoPlayer;

public class EPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private SimpleExoPlayer player;
    private GlFilter glFilter;
    private Surface surface;
    private boolean resumed = true;

    public EPlayerView(Context context) {
        this(context, null);
    }

    public EPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public EPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        attachSurface();
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    public GlFilter getGlFilter() {
        return glFilter;
    }

    public void onResume() {
        resumed = true;
        attachSurface();
    }

    public void onPause() {
        resumed = false;
        if (player != null) {
            player.setVideoSurface(null);
        }
    }

    private void attachSurface() {
        if (player != null && surface != null && resumed) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        attachSurface();
    }

    /**
     * Size changes are ignored and the view is never measured to the video's aspect ratio, as
     * ExoPlayerFilter's EPlayerView does, so the frame is stretched over the whole view.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setVideoSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
