/*
 * A FrameLayout with no behaviour of its own; its three constructors only pass their arguments on,
 * so it can be built in code or inflated from a layout, with or without a default style.
 */
package com.pelbelor.courseware.filtervideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of a video's render view (video_view_layout's layout_movie_wrapper).
 */
public class MovieWrapperView extends FrameLayout {

    public MovieWrapperView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from a layout; attrs holds that layout's attributes.
     */
    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
