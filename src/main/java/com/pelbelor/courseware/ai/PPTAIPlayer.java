package com.pelbelor.courseware.ai;

import android.content.Context;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

/**
 * The player of the AI audio panel. A prepare that is still running is not started again;
 * resetPreparing clears that state before a new clip is prepared.
 */
public class PPTAIPlayer extends IjkExo2MediaPlayer {
    private boolean preparing;

    public PPTAIPlayer(Context context) {
        super(context);
    }

    public void resetPreparing() {
        preparing = false;
    }

    @Override
    public void prepareAsync() {
        if (preparing) {
            return;
        }
        preparing = true;
        super.prepareAsync();
    }

    @Override
    public void reset() {
        preparing = false;
        super.reset();
    }
}
