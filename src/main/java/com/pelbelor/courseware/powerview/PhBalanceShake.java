/*
 * A FrameLayout that turns off child clipping in every constructor, so children that are moved or
 * animated past its edges are still drawn in full.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhBalanceShake extends FrameLayout {
    public PhBalanceShake(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * All three constructors call this after super, so the flag is set whether the view is
     * inflated from XML or built in code.
     */
    private void init() {
        setClipChildren(false);
    }

    public PhBalanceShake(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhBalanceShake(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
