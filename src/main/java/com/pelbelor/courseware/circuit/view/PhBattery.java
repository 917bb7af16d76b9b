/*
 * Battery element that marks itself broken when the current through it exceeds its configured
 * limit, defaulting that limit to 50 when unset.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PhBattery extends BaseElectricalGroup {
    public PhBattery(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> childViews, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, childViews, coursewareSlideView);
    }

    public void setCurrent(double current) {
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;
        // A limit of 0 or less is replaced with 50 and written back into the shape's exp, so later
        // calls see 50.
        if (exp.brokenCurrent <= 0) {
            exp.brokenCurrent = 50;
        }
        // Checks magnitude so either direction counts; -60 exceeds 50 and breaks the battery.
        if (Math.abs(current) > shape.extensionStyle.electricalExp.brokenCurrent) {
            setBroken();
        }
    }
}
