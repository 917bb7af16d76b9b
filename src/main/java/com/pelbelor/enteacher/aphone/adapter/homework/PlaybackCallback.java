/*
 * Tracks one audio clip for one row. start and stop drive that row's animated icon, and pause does
 * nothing. When the clip finishes, the icon resets, and if the next row is also audio and
 * auto-play is still on, the callback scrolls to that row and posts ScrollAndPlayRunnable after
 * 100 ms.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.graphics.drawable.AnimationDrawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

class PlaybackCallback  implements ZHLMediaPlayer.PlayerListener {
    final AdapterItemClickListener outer;
    final AnimationDrawable drawable;
    final int position;
    final BaseQuickAdapter adapter;

    PlaybackCallback(AdapterItemClickListener outer,  AnimationDrawable drawable, int position,  BaseQuickAdapter adapter) {
        this.outer = outer;
        this.drawable = drawable;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void start() {
        drawable.start();
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {
        // Rewinds the animation to its first frame so the icon looks idle.
        drawable.stop();
        drawable.selectDrawable(0);
    }

    @Override
    public void finish() {
        drawable.stop();
        drawable.selectDrawable(0);
        // auto-play the next item when it is also audio
        if (position < adapter.getItemCount() - 1 && adapter.getItemViewType(position + 1) == 1 && outer.outer.autoPlayNext) {
            outer.outer.pendingScrollPosition = position + 1;
            outer.recyclerView.smoothScrollToPosition(position + 1);
            // The 100 ms delay gives the smooth scroll time to lay out the target row before it is
            // tapped.
            outer.outer.handler.postDelayed(new ScrollAndPlayRunnable(this), 100);
        }
    }
}
