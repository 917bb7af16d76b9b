/*
 * A coil-wound nail whose attraction is set by the current. checkToAttract derives maxAttractCount
 * as |turns × current × 0.15| (100 turns at 0.2 gives 3.0), marks reverse for negative current,
 * then defers to BaseMagnetGroup.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PhNailsWithCoils extends BaseMagnetGroup {
    public PhNailsWithCoils(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
    }

    @Override
    public void checkToAttract(double current) {
        maxAttractCount = Math.abs(shape.extensionStyle.electricalExp.numberOfTurns * current * 0.15);
        reverse = current < 0;
        super.checkToAttract(current);
    }
}
