/*
 * Drives a lamp's look from a circuit result by fading child overlay views. The constructor sorts
 * the lamp's child shapes into brightness, half-brightness, broken and normal slots by name
 * prefix. setLampStatus looks up their views through the slide, hides the overlays, then picks one
 * state: broken, unlit normal, or a brightness level derived from voltage times current.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PhLamp extends BaseElectricalGroup {
    private Presentation.Slide.Shape brightnesshalfShape;
    private Presentation.Slide.Shape brightnessShape;
    private Presentation.Slide.Shape brokenShape;
    private Presentation.Slide.Shape normalShape;

    public PhLamp(Presentation.Slide.Shape shape, FrameLayout.LayoutParams layoutParams, List<View> slideViewList, CoursewareSlideView coursewareSlideView) {
        super(shape, layoutParams, slideViewList, coursewareSlideView);
        for (Presentation.Slide.Shape shape1 : shape.shapeList) {
            // The longer prefix is tested first because a name starting with "brightnesshalf" also
            // starts with "brightness" and would otherwise fill the full-brightness slot.
            if (shape1.name.startsWith("brightnesshalf")) {
                this.brightnesshalfShape = shape1;
            } else if (shape1.name.startsWith("brightness")) {
                this.brightnessShape = shape1;
            } else if (shape1.name.startsWith("broken")) {
                this.brokenShape = shape1;
            } else if (shape1.name.startsWith("normal")) {
                this.normalShape = shape1;
            }
        }
    }

    public void setLampStatus(double voltage, double amperage) {
        View brightnessView = this.electrical4Slide.getViewByShape(this.brightnessShape);
        View brightnesshalfView = this.electrical4Slide.getViewByShape(this.brightnesshalfShape);
        View brokenView = this.electrical4Slide.getViewByShape(this.brokenShape);
        View normalView = this.electrical4Slide.getViewByShape(this.normalShape);
        // Overlays are reset first so only the branch below decides what shows; each view can be
        // null when its shape was not found.
        if (brightnessView != null) {
            brightnessView.setAlpha(0.0f);
        }
        if (brightnesshalfView != null) {
            brightnesshalfView.setAlpha(0.0f);
        }
        if (brokenView != null) {
            brokenView.setAlpha(0.0f);
        }
        // The configured broken flag wins over any voltage; a magnitude under 1e-6 counts as zero,
        // and a magnitude above brokenVoltage in either sign breaks the lamp.
        if (this.shape.extensionStyle.electricalExp.isBroken) {
            if (brokenView != null) {
                brokenView.setAlpha(1.0f);
            }
            setBroken();
        } else if (Math.abs(voltage) < 0.000001d) {
            if (normalView != null) {
                normalView.setAlpha(1.0f);
            }
        } else if (Math.abs(voltage) > this.shape.extensionStyle.electricalExp.brokenVoltage) {
            if (brokenView != null) {
                brokenView.setAlpha(1.0f);
            }
            setBroken();
        } else {
            // Half the power: 3 V at 0.1 A gives 0.15, so brightness alpha is 0.15 and half alpha
            // 0.15 / 0.2 = 0.75.
            double value = (voltage * amperage) / 2.0d;
            if (brightnessView != null) {
                brightnessView.setAlpha((float) value);
            }
            if (value >= 0.2f) {
                if (brightnesshalfView != null) {
                    brightnesshalfView.setAlpha(1.0f);
                }
            } else if (brightnesshalfView != null) {
                brightnesshalfView.setAlpha(((float) value) / 0.2f);
            }
        }
    }
}
