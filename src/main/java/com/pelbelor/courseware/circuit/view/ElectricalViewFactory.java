/*
 * Turns a slide shape into its interactive view. The shape's func string picks the concrete view
 * type, and every type is built from the same four arguments. A null or unrecognised func gives
 * null, so callers must handle that result. The magnets list is passed on unchanged to whichever
 * constructor runs.
 */
package com.pelbelor.courseware.circuit.view;

import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * Holds no state; its only method is static.
 */
public class ElectricalViewFactory {

    /**
     * Builds a new instance on every call; repeated calls with the same shape do not return a
     * shared view.
     */
    public static PPTGroupView getView(Presentation.Slide.Shape shape, FrameLayout.LayoutParams params, List<View> magnets, CoursewareSlideView coursewareView) {
        String func = shape.func;
        // Needed because a switch on a null String throws NullPointerException.
        if (func == null) {
            return null;
        }
        PPTGroupView magnetGroup;
        // String cases match by equals, so the match is case-sensitive and exact. Example:
        // "expPhmetalrod" builds PhMetalrod, but "expPhMetalRod" falls through to default.
        switch (func) {
            case "expPhmetalrod":
                magnetGroup = new PhMetalrod(shape, params, magnets, coursewareView);
                break;
            case "expPhglassrod":
                magnetGroup = new PhGlassrod(shape, params, magnets, coursewareView);
                break;
            case "expPhpivotingBrackets":
                magnetGroup = new PhPivotingBrackets(shape, params, magnets, coursewareView);
                break;
            case "expPhSlideResistor":
                magnetGroup = new PhSlideResistor(shape, params, magnets, coursewareView);
                break;
            case "expPhResistanceWire":
                magnetGroup = new PhResistanceWire(shape, params, magnets, coursewareView);
                break;
            case "expPhFixedResistor":
                magnetGroup = new PhFixedResistor(shape, params, magnets, coursewareView);
                break;
            case "expPhrubberrod":
                magnetGroup = new PhRubberrod(shape, params, magnets, coursewareView);
                break;
            case "expPhelectroscope":
                magnetGroup = new PhElectroscope(shape, params, magnets, coursewareView);
                break;
            case "expPhMagnetBar":
                magnetGroup = new PhMagnetBar(shape, params, magnets, coursewareView);
                break;
            case "expPhGalvanometer":
                magnetGroup = new PhGalvanometer(shape, params, magnets, coursewareView);
                break;
            case "expPhSolenoid":
                magnetGroup = new PhSolenoid(shape, params, magnets, coursewareView);
                break;
            case "expPhNailsWithCoils":
                magnetGroup = new PhNailsWithCoils(shape, params, magnets, coursewareView);
                break;
            case "expPhMagneticNeedle":
                magnetGroup = new PhMagneticNeedle(shape, params, magnets, coursewareView);
                break;
            case "expPhMagnetGuide":
                magnetGroup = new PhMagnetGuide(shape, params, magnets, coursewareView);
                break;
            case "expPh2MagneticPole":
                magnetGroup = new Ph2MagneticPole(shape, params, magnets, coursewareView);
                break;
            case "expPhwireBoard":
                magnetGroup = new PhWireBoard(shape, params, magnets, coursewareView);
                break;
            case "expPhSwitch":
                magnetGroup = new PhSwitch(shape, params, magnets, coursewareView);
                break;
            case "expPhfur":
                magnetGroup = new PhFur(shape, params, magnets, coursewareView);
                break;
            case "expPhsilk":
                magnetGroup = new PhSilk(shape, params, magnets, coursewareView);
                break;
            case "expPhBattery":
                magnetGroup = new PhBattery(shape, params, magnets, coursewareView);
                break;
            case "expPhAmpereMeter":
                magnetGroup = new PhAmpereMeter(shape, params, magnets, coursewareView);
                break;
            case "expPhMilliammeter":
                magnetGroup = new PhMilliammeter(shape, params, magnets, coursewareView);
                break;
            case "expPhLamp":
                magnetGroup = new PhLamp(shape, params, magnets, coursewareView);
                break;
            case "expPhVoltmeter":
                magnetGroup = new PhVoltmeter(shape, params, magnets, coursewareView);
                break;
            case "expPhPin":
                magnetGroup = new PhPin(shape, params, magnets, coursewareView);
                break;
            // Unknown func values produce null, not an exception.
            default:
                magnetGroup = null;
                break;
        }
        return magnetGroup;
    }
}
