/*
 * A pin element that adds nothing to BaseFerromagneticGroup; its constructor passes the shape,
 * layout params, view list and slide view straight through.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PhPin extends BaseFerromagneticGroup{
    public PhPin(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
    }
}
