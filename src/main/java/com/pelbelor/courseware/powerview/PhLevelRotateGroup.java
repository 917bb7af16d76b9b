/*
 * Holds the lever's ruler, its weight group and a weight listener, set and read from outside.
 * Children are laid out as a plain FrameLayout.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * describe: 杠杆转动的部分（尺子、螺母、钩子），绕支点整体旋转
 **/
public class PhLevelRotateGroup extends FrameLayout {
    private PhLevelRuler phLevelRuler;
    private PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup;
    private LevelRulerWeightListener weightListener;

    public PhLevelRotateGroup(Context context) {
        super(context);
        // Children are not clipped to the group's bounds, so parts turned past its edges still
        // draw.
        setClipChildren(false);
    }

    public PhLevelRuler getPhLevelRuler() {
        return phLevelRuler;
    }

    public void setPhLevelRuler(PhLevelRuler phLevelRuler) {
        this.phLevelRuler = phLevelRuler;
    }

    /**
     * The group that holds the weights hung on this lever's hooks.
     */
    public PhLevelRulerHookWeightGroup getPhLevelRulerHookWeightGroup() {
        return phLevelRulerHookWeightGroup;
    }

    public void setPhLevelRulerHookWeightGroup(PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup) {
        this.phLevelRulerHookWeightGroup = phLevelRulerHookWeightGroup;
    }

    public void setWeightListener(LevelRulerWeightListener weightListener) {
        this.weightListener = weightListener;
    }
}
