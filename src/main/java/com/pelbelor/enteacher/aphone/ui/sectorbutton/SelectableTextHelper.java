/*
 * Builder collects the TextView and colour, and build() runs the constructor, which installs both
 * listeners at once. The touch listener only records where the finger last was. The long-click
 * listener turns that point into a text offset, and selectWordAt widens it to the word around it.
 * A single span object is reused, so each mark replaces the previous one, and destroy removes it.
 */
package com.pelbelor.enteacher.aphone.ui.sectorbutton;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the user mark a word of a TextView: a long press on a word paints it with the selected
 * colour; the next long press moves the mark, destroy() removes it and the listeners.
 */
public class SelectableTextHelper {

    private final TextView textView;
    /**
     * One span per helper: removing and setting this same object is what makes a new mark replace
     * the old one.
     */
    private final BackgroundColorSpan selectedSpan;
    /**
     * Last touch position in view coordinates; the long click carries no position, so it uses
     * these.
     */
    private float touchX;
    private float touchY;

    private SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        selectedSpan = new BackgroundColorSpan(builder.selectedColor);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                // Returning false leaves the event to the TextView's own handling, which is what
                // detects the long press.
                return false;
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectWordAt(textView.getOffsetForPosition(touchX, touchY));
                // Returning true consumes the long click.
                return true;
            }
        });
    }

    private void selectWordAt(int offset) {
        // Spans can only be set on Spannable text, and getOffsetForPosition gives -1 when the
        // TextView has no layout yet.
        if (!(textView.getText() instanceof Spannable) || offset < 0) {
            return;
        }
        Spannable text = (Spannable) textView.getText();
        // The offset is clamped to the text length, then widened over letters and digits in both
        // directions; for "hi there", offset 4 gives [3, 8) "there", and offset 2 (the space)
        // gives [0, 2) "hi".
        int start = Math.min(offset, text.length());
        int end = start;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        // The old mark is removed first, so a press between two non-word characters only clears
        // it.
        text.removeSpan(selectedSpan);
        if (start < end) {
            text.setSpan(selectedSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Also removes any touch and long-click listeners, including ones not set by this helper.
     */
    public void destroy() {
        if (textView.getText() instanceof Spannable) {
            ((Spannable) textView.getText()).removeSpan(selectedSpan);
        }
        textView.setOnTouchListener(null);
        textView.setOnLongClickListener(null);
    }

    public static class Builder {
        private final TextView textView;
        private int cursorHandleColor;
        private float cursorHandleSizeInDp;
        private int selectedColor;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            this.cursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            this.cursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        /**
         * With no setSelectedColor call the colour is 0, which paints a fully transparent
         * background.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
