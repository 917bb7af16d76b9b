/*
 * A solenoid on a circuit slide. Before the shared magnet logic in BaseMagnetGroup runs, it sets
 * how many objects it may attract from the current and flips its poles when the current is
 * negative.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * 通电螺线管：有电流时像磁铁一样吸引铁质物体，电流反向时磁极互换
 */
public class PhSolenoid extends BaseMagnetGroup {
    public PhSolenoid(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
    }

    @Override
    public void checkToAttract(double current) {
        // As for the nails with coils, capacity grows with turns and current size.
        maxAttractCount = Math.abs(shape.extensionStyle.electricalExp.numberOfTurns * current * 0.15);
        // For example, 100 turns at a current of -2 give a capacity of |100 × -2 × 0.15| = 30,
        // with reverse true.
        reverse = current < 0;
        super.checkToAttract(current);
    }
}
