package com.pelbelor.enteacher.aphone.fragment.homework;

import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;

import e.g.a.a_2;

/**
 * Carries the text to show once the outgoing half of a flip ends, then re-fits the size for
 * whichever view received it.
 */
class TextSwapListener implements a_2.a_3 {
    final WordFragment fragment;
    final TextView view;
    final String text;

    TextSwapListener(final WordFragment fragment, final TextView view, final String text) {
        this.fragment = fragment;
        this.view= view;
        this.text = text;
    }

    @Override
    public void a(a_2 animation) {
    }

    @Override
    public void b(a_2 animation) {
    }

    @Override
    public void c(a_2 animation) {
        // Raises the flag that makes flipText ignore further flips until rotateIn's listener
        // clears it.
        fragment.animating = true;
    }

    @Override
    public void d(a_2 animation) {
        view.setText(text);
        // Only tv_word and tv_sentence are re-fitted. Any other view keeps its current text size.
        if (view.getId() == R.id.tv_word) {
            view.post(new WordSizeRunnable(this));
        } else if (view.getId() == R.id.tv_sentence) {
            view.post(new SentenceSizeRunnable(this));
        }
    }
}
