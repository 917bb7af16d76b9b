/*
 * Listener for the rotate-out half of a text flip. It marks the fragment as animating when the
 * turn starts. When the view is edge-on at the end, it sets the new text and posts a resize chosen
 * by the view's id.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.widget.TextView;

import com.pelbelor.enteacher.aphone.R;

import com.nineoldandroids.animation.Animator;

class TextSwapListener implements Animator.AnimatorListener {
    final WordFragment fragment;
    final TextView view;
    final String text;

    TextSwapListener(final WordFragment fragment, final TextView view, final String text) {
        this.fragment = fragment;
        this.view= view;
        this.text = text;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setText(text);
        // The resize is posted so it runs after layout, when getLineCount reflects the new text.
        // Views with other ids keep their current size.
        if (view.getId() == R.id.tv_word) {
            view.post(new WordSizeRunnable(this));
        } else if (view.getId() == R.id.tv_sentence) {
            view.post(new SentenceSizeRunnable(this));
        }
    }
}
