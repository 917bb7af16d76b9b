/*
 * A LinearLayout with no added behaviour; its three constructors pass straight to the parent, so
 * it can be created in code, inflated from XML, or given a default style.
 */
package com.baidu.arview.widget.mlinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The LinearLayout that MLinearLayout builds on. */
public class MPLinearLayout extends LinearLayout {
    public MPLinearLayout(Context context) {
        super(context);
    }

    public MPLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MPLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
