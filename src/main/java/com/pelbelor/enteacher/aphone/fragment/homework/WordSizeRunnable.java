/*
 * Runnable posted after a flip puts new text in the word view; it sets 35 sp on one line and 20 sp
 * when wrapped.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

class WordSizeRunnable implements Runnable {
    final TextSwapListener swapListener;
    WordSizeRunnable(final TextSwapListener swapListener) {
        this.swapListener = swapListener;
    }

    @Override
    public void run() {
        swapListener.fragment.fitTextSize(swapListener.view, 35.0f, 20.0f);
    }
}
