/*
 * Fixed resistor element that adds no behaviour of its own; it gets everything from
 * BaseElectricalGroup.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PhFixedResistor extends BaseElectricalGroup {
    public PhFixedResistor(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> childViews, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, childViews, coursewareSlideView);
    }
}
