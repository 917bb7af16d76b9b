/*
 * Trash-can chemistry group with no behaviour of its own. Each constructor only forwards to
 * BaseChemistryGroup, so all state, drawing and touch handling come from that base class.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class TrashcanView extends BaseChemistryGroup{

    public TrashcanView(Context context) {
        super(context);
    }

    public TrashcanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrashcanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TrashcanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
