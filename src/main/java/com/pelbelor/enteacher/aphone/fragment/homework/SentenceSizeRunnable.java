/*
 * Runnable posted after a flip puts new text in a sentence view; it sets 15 sp when the text fits
 * one line and 13 sp when it wraps.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

class SentenceSizeRunnable implements Runnable {
    final TextSwapListener swapListener;
    SentenceSizeRunnable(final TextSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    @Override
    public void run() {
        swapListener.fragment.fitTextSize(swapListener.view, 15.0f, 13.0f);
    }
}
