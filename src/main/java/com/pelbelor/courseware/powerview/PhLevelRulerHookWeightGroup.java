/*
 * Passes a change in hung weights on to its listener through changeRulerWeight, and holds a ruler
 * reference set from outside.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * describe: 杠杆上挂着的钩码所在的布局，不随尺子转动；钩码变化时通知杠杆
 **/
public class PhLevelRulerHookWeightGroup extends FrameLayout {
    private PhLevelRuler phLevelRuler;
    private LevelRulerWeightListener weightListener;

    public PhLevelRulerHookWeightGroup(Context context) {
        super(context);
        // Hanging weights may reach below the lever's bounds.
        setClipChildren(false);
    }

    /**
     * 通知力尺重量发生变化
     */
    public void changeRulerWeight() {
        // With no listener set, the change is dropped without error.
        if (weightListener != null) {
            weightListener.onRulerWeightChange();
        }
    }

    public PhLevelRuler getPhLevelRuler() {
        return phLevelRuler;
    }

    public void setPhLevelRuler(PhLevelRuler phLevelRuler) {
        this.phLevelRuler = phLevelRuler;
    }

    public void setWeightListener(LevelRulerWeightListener weightListener) {
        this.weightListener = weightListener;
    }
}
