/*
 * Galvanometer element with a symmetric range in a chosen unit. The constructor finds the pointer
 * and reading-text sub-shapes by name prefix and defaults the range to 300 when unset. setReading
 * converts to the display unit, rounds, breaks the meter when out of range, otherwise shows the
 * value with its unit string and rotates the pointer.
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

public class PhGalvanometer extends BaseElectricalGroup {
    private Presentation.Slide.Shape pointerShape, electricityShape;

    public PhGalvanometer(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> childViews, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, childViews, coursewareSlideView);
        for (Presentation.Slide.Shape subShape : shape.shapeList) {
            if (subShape.name.startsWith("electricity")) {
                electricityShape = subShape;
            } else if (subShape.name.startsWith("pointer") && !subShape.name.startsWith("pointerBase")) {
                this.pointerShape = subShape;
            }
        }
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;
        // A range of 0 or less is replaced with 300 and stored back into exp.
        if (exp != null && exp.range <= 0) {
            exp.range = 300;
        }
    }

    /**
     * 按读数旋转指针
     */
    @Override
    protected void roatePointer(double currentStrength) {
        super.roatePointer(currentStrength);
        //满量程对应69度，初始角度为0.1度
        double orgAngle = 0.1;
        // Linear map: with range 300, a reading of 150 gives 69 / 300 × 150 + 0.1 = 34.6°;
        // negative readings turn the pointer the other way.
        double target = 69d / shape.extensionStyle.electricalExp.range * currentStrength + orgAngle;
        View pointerView = electrical4Slide.getViewByShape(pointerShape);
        float rotation = pointerView.getRotation();
        float v = (float) (target - rotation);
        // Small steps (≤10°) between positions away from 0.1° jump at once; moves to or from rest,
        // or larger jumps, animate over 200 ms.
        int duration = target != 0.1 && pointerView.getRotation() != (float) 0.1 && !(Math.abs(v) > 10) ? 0 : 200;
        rotateView(pointerShape, (float) target, duration);
    }

    public void setReading(double reading) {
        PPTRichView electricView = (PPTRichView) electrical4Slide.getViewByShape(electricityShape);
        if (Double.isNaN(reading)) {
            reading = 0;
        }
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;
        int accuracy = exp.accuracy;
        // Unit 2 scales by 1000 and unit 3 by 1,000,000; any other unit leaves the reading as
        // given. Range and display are then in that unit.
        switch (exp.unit) {
            case 2:
                reading *= 1000;
                break;
            case 3:
                reading *= 1000000;
                break;
        }
        BigDecimal bigDecimal = BigDecimal.valueOf(reading);
        double roundedReading = bigDecimal.setScale(accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
        double range = exp.range;
        //超量程
        if (roundedReading < -range || roundedReading > range) {
            setBroken();
            if (electricView != null) {
                electricView.showVariableValue(String.format("0%s", exp.unitStr()));
            }
            return;
        }
        if (electricView != null) {
            String value = String.format(Locale.CHINA, "%." + accuracy + "f", roundedReading);
            // A rounded "-0.0" parses to zero and is shown as plain 0.
            if (Double.parseDouble(value) == 0) {
                electricView.showVariableValue("0" + exp.unitStr());
            } else {
                electricView.showVariableValue(value + exp.unitStr());
            }
        }
        // The pointer uses the unit-scaled but unrounded reading.
        roatePointer(reading);
    }
}
