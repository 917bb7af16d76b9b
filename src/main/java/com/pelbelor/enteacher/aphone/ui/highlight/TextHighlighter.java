/*
 * Shows a press-time highlight on the run of letters under the finger. The constructor builds
 * three span objects once and installs itself as the view's touch listener, replacing any listener
 * set before. On each press it maps the touch point to a character offset through the view's
 * Layout, widens that offset to the surrounding letters and attaches all three spans there. Any
 * later non-move event removes the spans again. Because the same span instances are reused,
 * removal works by identity.
 */
package com.pelbelor.enteacher.aphone.ui.highlight;

import android.annotation.SuppressLint;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Highlights the word under the finger of a TextView while it is pressed (text colour, size in sp,
 * background colour) and takes the highlight away when the finger lifts. Touches still reach the
 * text's own click handling. release() detaches it.
 */
public class TextHighlighter {

    private final TextView textView;
    /**
     * The same three instances are attached on each press, so clear() can find and remove them
     * without searching the text.
     */
    private final Object[] spans;

    private TextHighlighter(Builder builder) {
        textView = builder.textView;
        // The size is truncated to int (14.7 becomes 14), and the true flag makes AbsoluteSizeSpan
        // read it as dip; unset builder values stay 0.
        spans = new Object[] {new ForegroundColorSpan(builder.color),
                new AbsoluteSizeSpan((int) builder.size, true), new BackgroundColorSpan(builder.backgroundColor)};
        textView.setOnTouchListener(this::onTouch);
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onTouch(android.view.View v, MotionEvent event) {
        // Down, up and cancel all clear first, so a new press drops the previous highlight before
        // adding one; moves keep it.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) clear();
        // The layout is null until the view has been laid out; a press then highlights nothing.
        Layout layout = textView.getLayout();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && layout != null) {
            // Converts the touch y into layout coordinates by removing the top padding and adding
            // the scroll.
            int line = layout.getLineForVertical((int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY());
            int offset = layout.getOffsetForHorizontal(line, event.getX() - textView.getTotalPaddingLeft());
            CharSequence text = textView.getText();
            // For "a cat!" with offset 3, start walks back to 2 and end forward to 5, giving
            // "cat"; both loops stop at non-letters.
            int start = offset;
            int end = offset;
            while (start > 0 && Character.isLetter(text.charAt(start - 1))) start--;
            while (end < text.length() && Character.isLetter(text.charAt(end))) end++;
            // A touch with no letter on either side leaves start == end, so nothing is
            // highlighted.
            if (start < end) {
                Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
                for (Object span : spans) {
                    spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A text that is already Spannable was changed in place; only a new copy has to be
                // set on the view.
                if (spannable != text) {
                    textView.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        }
        // Returning false lets the view's own touch and click handling run as usual.
        return false;
    }

    private void clear() {
        if (textView.getText() instanceof Spannable) {
            for (Object span : spans) {
                ((Spannable) textView.getText()).removeSpan(span);
            }
        }
    }

    public void release() {
        clear();
        textView.setOnTouchListener(null);
    }

    public static class Builder {
        private final TextView textView;
        private int color;
        private float size;
        private int backgroundColor;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TextHighlighter build() {
            return new TextHighlighter(this);
        }
    }
}
