/*
 * Ammeter element with two ranges: the pivot flag picks the 3 A scale (true) or the 0.6 A scale
 * (false). The constructor finds the pointer and reading-text sub-shapes by name prefix.
 * setReading rounds the value, marks the meter broken when outside the chosen range, otherwise
 * shows the text and rotates the pointer; setError shows an error text and returns the pointer to
 * zero.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.entity.Presentation;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class PhAmpereMeter extends BaseElectricalGroup {
    private Presentation.Slide.Shape pointerShape, electricityShape;

    public PhAmpereMeter(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> childViews, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, childViews, coursewareSlideView);
        for (Presentation.Slide.Shape subShape : shape.shapeList) {
            if (subShape.name.startsWith("electricity")) {
                electricityShape = subShape;
            } else if (subShape.name.startsWith("pointer") && !subShape.name.startsWith("pointerBase")) {
                this.pointerShape = subShape;
            }
        }
    }

    /**
     * 按读数旋转指针，读数为0时角度为341.25度
     */
    @Override
    protected void roatePointer(double degrees, boolean pivot) {
        super.roatePointer(degrees, pivot);
        if (pivot) {
            // Zero is 341.25°, and both scales give 57.75° at full scale: 3 A × 19.25 or 0.6 A ×
            // 96.25. Example: 0.4 A on 0.6 A gives 379.75°.
            degrees = 341.25 + degrees * 19.25d;
        } else {
            degrees = 341.25 + degrees * 96.25d;
        }
        View pointerView = electrical4Slide.getViewByShape(pointerShape);
        float rotation = pointerView.getRotation();
        float v = (float) (degrees - rotation);
        // Small steps (≤10°) between nonzero positions jump at once; moves to or from zero, or
        // larger jumps, animate over 200 ms.
        int duration = degrees != 341.25 && pointerView.getRotation() != 341.25 && !(Math.abs(v) > 10) ? 0 : 200;
        rotateView(pointerShape, (float) degrees, duration);
    }

    public void setError() {
        PPTRichView electricView = (PPTRichView) electrical4Slide.getViewByShape(electricityShape);
        if (electricView != null) {
            electricView.showVariableValue("连接错误");
        }
        roatePointer(0, false);
    }

    public void setReading(double reading, boolean pivot) {
        PPTRichView electricView = (PPTRichView) electrical4Slide.getViewByShape(electricityShape);
        if (Double.isNaN(reading)) {
            reading = 0;
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(reading);
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;
        int accuracy = exp.accuracy;
        // HALF_UP at exp.accuracy digits; with accuracy 2, 0.125 gives 0.13.
        double roundedReading = bigDecimal.setScale(accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (pivot) {
            // The range check uses the rounded value; outside it the meter breaks, shows 0A and
            // the pointer is not moved.
            if (roundedReading < -1 || roundedReading > 3) {//如果测量范围是量程3A
                setBroken();
                if (electricView != null) electricView.showVariableValue(String.format("0%s", "A"));
                return;
            }
        } else {
            if (roundedReading < -0.2 || roundedReading > 0.6) {//如果测量范围是量程0.6A
                setBroken();
                if (electricView != null) electricView.showVariableValue(String.format("0%s", "A"));
                return;
            }
        }
        if (electricView != null) {
            String value = String.format(Locale.CHINA, "%." + accuracy + "f", roundedReading);
            // Comparing the parsed text with 0 also catches a rounded "-0.00", which is shown as
            // plain 0A.
            if (Double.parseDouble(value) == 0) {
                electricView.showVariableValue("0A");
            } else {
                electricView.showVariableValue(value + "A");
            }
        }
        // The pointer uses the unrounded reading, so it can differ slightly from the shown text.
        roatePointer(reading, pivot);
    }
}
