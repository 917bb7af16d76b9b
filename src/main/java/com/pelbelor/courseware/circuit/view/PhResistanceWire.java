/*
 * A resistance wire element with no behaviour of its own; its constructor hands the shape, layout
 * params, view list and slide view directly to BaseElectricalGroup.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PhResistanceWire extends BaseElectricalGroup {
    public PhResistanceWire(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
    }
}
