/*
 * Match box group that finds its inner MatchBoxBodyView once by key, caches it, and returns it as
 * the body view.
 */
package com.pelbelor.courseware.chemistry.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

/**
 * 火柴盒
 */
public class MatchBoxView extends BaseChemistryGroup {
    private MatchBoxBodyView matchBoxBodyView;

    public MatchBoxView(Context context) {
        super(context);
    }

    public MatchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MatchBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MatchBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View getBodyView() {
        // initData runs first, so the body is found even if this is the first call made.
        initData();
        return matchBoxBodyView;
    }

    @Override
    public void initData() {
        super.initData();
        if (matchBoxBodyView == null) {
            // Looked up only while the field is null; the cast throws ClassCastException if the
            // view under this key is of another type.
            matchBoxBodyView = (MatchBoxBodyView) getTargetFuncView("expChMatchboxmatchbox");
        }

    }
}
