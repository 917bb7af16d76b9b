/*
 * A chemistry view for the charcoal bottle body. Its four constructors only forward to
 * BaseChemistryView, so all of its behaviour, including states and drag handling, comes from the
 * superclass.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class CharcoalBottleBodyView extends BaseChemistryView {

    public CharcoalBottleBodyView(Context context) {
        super(context);
    }

    public CharcoalBottleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharcoalBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public CharcoalBottleBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
