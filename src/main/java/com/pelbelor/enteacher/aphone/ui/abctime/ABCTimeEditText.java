/*
 * Edit text that replaces every typeface set on it with one of two fonts loaded from assets: a
 * bold one for BOLD style and a medium one for any other style.
 */
package com.pelbelor.enteacher.aphone.ui.abctime;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class ABCTimeEditText extends androidx.appcompat.widget.AppCompatEditText {

    public ABCTimeEditText(Context context) {
        super(context);
    }


    public ABCTimeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABCTimeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
    }

    /**
     * Shared by all instances and loaded the first time each is needed, so each font file is read
     * once per process; these are separate from the ABCTimeTextView copies.
     */
    public static Typeface mediumTypeface;
    public static Typeface boldTypeface;

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        // In layout preview the given typeface stays.
        if (isInEditMode()) {
            super.setTypeface(tf,style);
            return;
        }

        if (style == Typeface.BOLD) {
            if (boldTypeface == null) {
                boldTypeface = Typeface.createFromAsset(getContext().getAssets(),  "fonts/FZRuiSYJW_BOLD.TTF");
            }
            super.setTypeface(boldTypeface);
        } else {
            if (mediumTypeface == null) {
                mediumTypeface = Typeface.createFromAsset(getContext().getAssets(),  "fonts/FZRuiSYJW_MEDIUM.TTF");
            }
            super.setTypeface(mediumTypeface);
        }
    }

}
