/*
 * Forces every text view of this type onto one of two fonts bundled in the app's assets. Any
 * requested typeface is replaced: bold style gets one font, every other style gets the other.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontTextView extends AppCompatTextView {

    /**
     * Shared by all instances and loaded on first use, so each font file is read from assets at
     * most once per process.
     */
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context) {
        super(context);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The layout editor preview skips asset loading and keeps the requested typeface.
        if (isInEditMode()) {
            super.setTypeface(tf, style);
            return;
        }
        // An exact match: BOLD_ITALIC (3) does not equal BOLD (1), so it gets the regular font.
        if (style == Typeface.BOLD) {
            if (boldTypeface == null) {
                boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FZY4JW.TTF");
            }
            super.setTypeface(boldTypeface);
        } else {
            if (regularTypeface == null) {
                regularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FZY3JW.TTF");
            }
            super.setTypeface(regularTypeface);
        }
    }
}
