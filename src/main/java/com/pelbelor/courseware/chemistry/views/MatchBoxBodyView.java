/*
 * Body view of the match box; it adds only constructors to BaseChemistryView, and MatchBoxView
 * casts its "expChMatchboxmatchbox" view to this type.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

public class MatchBoxBodyView extends BaseChemistryView {
    public MatchBoxBodyView(Context context) {
        super(context);
    }

    public MatchBoxBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MatchBoxBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchBoxBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
