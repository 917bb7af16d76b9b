/*
 * Shows a meter reading: a text child displays the rounded voltage and a pointer child is rotated
 * in proportion to it. setReading rounds and range-checks the value, then either calls setBroken
 * or updates the text and the pointer through the overridden roatePointer. setError shows an error
 * message and returns the pointer to its rest angle. Child views are looked up through
 * electrical4Slide by the shapes found in the constructor.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.entity.Presentation;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class PhVoltmeter extends BaseElectricalGroup {
    private Presentation.Slide.Shape voltageShape;
    private Presentation.Slide.Shape pointerShape;

    public PhVoltmeter(Presentation.Slide.Shape shape, FrameLayout.LayoutParams shapeLayoutParam, List<View> widget, CoursewareSlideView coursewareSlideView) {
        super(shape, shapeLayoutParam, widget, coursewareSlideView);
        for (Presentation.Slide.Shape temp : shape.shapeList){
            // Children are chosen by name prefix; names beginning with pointerBase are excluded
            // from the pointer.
            if (temp.name.startsWith("voltage")){
                voltageShape=temp;
            }else if (temp.name.startsWith("pointer")&&!temp.name.startsWith("pointerBase")){
                pointerShape=temp;
            }
        }
    }

    @Override
    protected void roatePointer(double voltage, boolean isVltMeter) {
        super.roatePointer(voltage, isVltMeter);
        double rotation;
        if (isVltMeter) {
            // Linear mapping from voltage to angle with the same offset in both modes: 2 V gives
            // 349.075 degrees in voltmeter mode and 380.075 otherwise.
            rotation= 3.875*voltage+341.325;
        } else {
            rotation=19.375*voltage+341.325;
        }
        View pointer = this.electrical4Slide.getViewByShape(pointerShape);
        float deltaAngle = (float) (rotation - pointer.getRotation());
        int duration = 0;
        // Animate when moving from/to zero or across a large angle
        if (rotation == 341.325 || pointer.getRotation() == (float) 341.325 || Math.abs(deltaAngle) > 10) {

            duration = 200;
        }
        rotateView(pointerShape, (float) rotation, duration);
    }

    public void setError(){
        PPTRichView textView = (PPTRichView) this.electrical4Slide.getViewByShape(voltageShape);
        if (textView != null) {
            // Shows a fixed connection-error message in place of a value.
            textView.showVariableValue("连接错误");
        }
        // Voltage 0 puts the pointer at its rest angle.
        roatePointer(0, false);
    }

    public void setReading(double voltage, boolean isVltMeter) {
        PPTRichView textView = (PPTRichView) this.electrical4Slide.getViewByShape(voltageShape);
        if (Double.isNaN(voltage)) {
            voltage = 0;
        }
        BigDecimal bd = BigDecimal.valueOf(voltage);
        // Rounds half up to the configured number of decimals; for example, 2.345 with accuracy 2
        // gives 2.35.
        double value = bd.setScale(shape.extensionStyle.electricalExp.accuracy, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Out-of-range readings (-5..15 in voltmeter mode, -1..3 otherwise) call setBroken, show
        // 0V and leave the pointer unchanged.
        if ((isVltMeter && (value < -5 || value > 15)) || (!isVltMeter && (value < -1 || value > 3))) {
            setBroken();
            if (textView != null) {
                textView.showVariableValue("0V");
            }
            return;
        }
        if (textView != null) {
            String s = String.format(Locale.CHINA, "%." + shape.extensionStyle.electricalExp.accuracy + "f", value);
            // Any value that formats to zero, including one that rounds to -0.00, is shown as
            // plain 0V.
            if (Double.parseDouble(s) == 0) {
                textView.showVariableValue("0V");
            } else {
                textView.showVariableValue(s + "V");
            }
        }
        // The pointer gets the unrounded voltage, so its angle can differ slightly from the shown
        // text.
        roatePointer(voltage,isVltMeter);
    }
}
