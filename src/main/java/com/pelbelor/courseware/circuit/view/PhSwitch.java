/*
 * Models a circuit switch whose handle child toggles between on, with zero resistance, and off,
 * with a resistance of 100000000. The constructor normalises the stored state and finds the handle
 * shape. addView attaches a click listener to the matching child and sets its starting angle. Each
 * click flips the state, animates the handle and triggers a circuit recalculation through
 * electrical4Slide. Detaching resets the shared shape data to off.
 */
package com.pelbelor.courseware.circuit.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public class PhSwitch extends BaseElectricalGroup {
    private static final String stateOn = "on";
    private static final String stateOff = "off";
    private Presentation.Slide.Shape handleShape;
    private View handleView;

    public PhSwitch(Presentation.Slide.Shape shape, FrameLayout.LayoutParams shapeLayoutParam, List<View> widget, CoursewareSlideView coursewareSlideView) {
        super(shape, shapeLayoutParam, widget, coursewareSlideView);
        Presentation.Slide.Shape.ExtensionStyleBean s = shape.extensionStyle;
        // An empty state or any casing of on becomes exactly on with no resistance; any other
        // state is kept as given but gets the high resistance.
        if (TextUtils.isEmpty(s.electricalExp.state)
                || s.electricalExp.state.equalsIgnoreCase(stateOn)) {
            s.electricalExp.state = stateOn;
            s.electricalExp.resistance = 0;
        } else {
            s.electricalExp.resistance = 100000000d;
        }

        // Only the first child with func handle is used.
        for (Presentation.Slide.Shape temp : shape.shapeList)
            if ("handle".equals(temp.func)) {
                handleShape = temp;
                break;
            }
    }

    private void toggle(Presentation.Slide.Shape.ExtensionStyleBean s) {
        int rotation;
        // An empty state or any casing of "on" counts as closed, matching the constructor; any other state switches to on.
        if (!TextUtils.isEmpty(s.electricalExp.state) && !s.electricalExp.state.equalsIgnoreCase(stateOn)) {
            rotation = 360;
            s.electricalExp.state = stateOn;
            s.electricalExp.resistance = 0;
        } else {
            rotation = 330;
            s.electricalExp.state = stateOff;
            s.electricalExp.resistance = 100000000d;
        }
        // On turns the handle to 360 and off to 330, animated over 200 ms.
        rotateView(handleShape, rotation, 200);
        // A pending delayed recalculation from an earlier click is cancelled first, so rapid
        // clicks do not queue several.
        removeCallbacks(calculateRunnable);
        if (stateOn.equals(s.electricalExp.state)) {
            // Switching on recalculates after the 200 ms animation; switching off recalculates at
            // once.
            postDelayed(calculateRunnable, 200);
        } else {
            calculateRunnable.run();
        }
    }

    /**
     * Kept as a single field so removeCallbacks cancels exactly the instance that toggle posts.
     */
    private Runnable calculateRunnable = new Runnable() {
        @Override
        public void run() {
            electrical4Slide.calculateElectrical(false);
        }
    };

    @Override
    public void addView(final View child) {
        super.addView(child);
        WaitBlockEntity tag = (WaitBlockEntity) child.getTag();
        // The handle child is recognised by the name and id in its WaitBlockEntity tag.
        if (handleShape != null
                && tag != null
                && handleShape.name.equals(tag.TargetName)
                && String.valueOf(handleShape.id).equals(tag.TargetId)
                ) {
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    toggle(shape.extensionStyle);
                    // Forwards the click to the analytics tracking helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            handleView = child;
            // The starting angle is applied after posting, with no animation.
            child.post(new Runnable() {
                @Override
                public void run() {
                    if (handleView != null) {
                        String state = shape.extensionStyle.electricalExp.state;
                        int i = -1;
                        // A hash case selects a branch only when equals confirms on or off; on
                        // maps to 360, while off and any other state map to 330.
                        switch (state.hashCode()) {
                            case 3551:
                                if (state.equals(stateOn)) {
                                    i = 0;
                                    break;
                                }
                                break;
                            case 109935:
                                if (state.equals(stateOff)) {
                                    i = 1;
                                    break;
                                }
                                break;
                        }
                        switch (i) {
                            case 0:
                                rotateView(handleShape, 360, 0);
                                break;
                            case 1:
                                rotateView(handleShape, 330, 0);
                                break;
                            default:
                                rotateView(handleShape, 330, 0);
                                break;
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Presentation.Slide.Shape.ExtensionStyleBean s = shape.extensionStyle;
        // Leaves the shape data reading off with the high resistance after the view is detached.
        s.electricalExp.state = stateOff;
        s.electricalExp.resistance = 100000000d;
    }
}
