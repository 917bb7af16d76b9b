/*
 * Shows a milliammeter's reading as text and as a rotated pointer. The constructor picks the text
 * shape and the moving pointer shape. setReading converts the raw current into the display unit,
 * rounds it, and either marks the meter broken when out of range or shows the value and rotates
 * the pointer.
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

public class PhMilliammeter extends BaseElectricalGroup {
    private Presentation.Slide.Shape electricityShape;
    private Presentation.Slide.Shape pointerShape;
    public PhMilliammeter(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
        for (Presentation.Slide.Shape shape1 : shape.shapeList) {
            if (shape1.name.startsWith("electricity")) {
                electricityShape = shape1;
            }else if(shape1.name.startsWith("pointer")&&!shape1.name.startsWith("pointerBase")){
                pointerShape = shape1;
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        if(electrical4Slide.getViewByShape(pointerShape)==child){
            child.setTranslationX(1.5f);
        }
    }

    @Override
    protected void roatePointer(double reading) {
        super.roatePointer(reading);
        // Full scale maps to 44.8 degrees: range 100 and reading 50 give 22.4.
        double angle = 0+ 44.8/this.shape.extensionStyle.electricalExp.range *reading;
        View pointer = electrical4Slide.getViewByShape(pointerShape);
        float offset = (float) (angle - pointer.getRotation());
        // Large jumps, moves to or from zero animate over 200 ms; small changes apply at once.
        int duration = angle == 0 || pointer.getRotation() == 0 || Math.abs(offset) > 10 ? 200 : 0;
        rotateView(pointerShape, (float) angle, duration);
    }

    public void setReading(double reading) {
        PPTRichView electricityView = (PPTRichView) electrical4Slide.getViewByShape(electricityShape);
        if (Double.isNaN(reading)) {
            reading = 0;
        }
        LocalElectricalExp electricalExp = this.shape.extensionStyle.electricalExp;
        int accuracy = electricalExp.accuracy;
        // Unit 2 scales to milli, unit 3 to micro; any other unit leaves the value unchanged.
        switch (electricalExp.unit) {
            case 2:
                reading = reading * 1000;//mA
                break;
            case 3:
                reading = reading * 1000000;//μA
                break;
        }
        // Rounding half-up before the range check means 100.004 at accuracy 2 becomes 100.0 and
        // still fits range 100.
        double reading1 = BigDecimal.valueOf(reading).setScale(accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (reading1 < -this.shape.extensionStyle.electricalExp.range || reading1 > this.shape.extensionStyle.electricalExp.range) {
            setBroken();
            if (electricityView != null) {
                electricityView.showVariableValue("0" + this.shape.extensionStyle.electricalExp.unitStr());
            }
            return;
        }
        if (electricityView != null) {
            // A fixed locale keeps the decimal separator independent of device settings; a value
            // that formats to zero, such as "0.00", is shown as plain "0".
            String s = String.format(Locale.CHINA, "%." + accuracy + "f", reading1);
            if (Double.parseDouble(s) == 0) {
                electricityView.showVariableValue("0" + this.shape.extensionStyle.electricalExp.unitStr());
            } else {
                electricityView.showVariableValue(s + this.shape.extensionStyle.electricalExp.unitStr());
            }
        }
        // The pointer gets the converted but unrounded value.
        roatePointer(reading);
    }


}
