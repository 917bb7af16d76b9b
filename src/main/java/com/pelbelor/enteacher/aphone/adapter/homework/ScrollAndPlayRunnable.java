/*
 * Runs on the shared handler after the scroll delay and replays a tap on the pending row through
 * onItemClick. If that row's view is not laid out yet, it does nothing and leaves the pending
 * position set.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

/**
 * Plays the pending item once it has been scrolled into view.
 */
class ScrollAndPlayRunnable implements Runnable {
    final PlaybackCallback playback;

    ScrollAndPlayRunnable(PlaybackCallback playback) {
        this.playback = playback;
    }

    @Override
    public void run() {
        if (playback.outer.outer.pendingScrollPosition != -1 && playback.outer.recyclerView.getLayoutManager().findViewByPosition(playback.outer.outer.pendingScrollPosition) != null) {
            playback.outer.onItemClick(playback.adapter, playback.outer.recyclerView.getLayoutManager()
                    .findViewByPosition(playback.outer.outer.pendingScrollPosition), playback.outer.outer.pendingScrollPosition);
            // Clearing the position makes each pending row play at most once.
            playback.outer.outer.pendingScrollPosition = -1;
        }
    }
}
