/*
 * Stores the attachment state of the hook below the force ruler for other classes to read and
 * write: which weight group hangs on it, where that group sat when attached, and the views linked
 * to it. Its only behaviour is capturing the group's margins when a group is set and forwarding
 * weight changes to a LevelRulerWeightListener.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelor.courseware.PPTRichView;

/**
 * describe: 重力测量仪 力尺下方的钩子
 **/
public class PhLevelRulerHook extends PPTRichView {
    private int distance; // 钩码距离力尺底部的距离
    private PhLevel phLevel;
    private boolean hasWeight; // 钩码上是否挂有砝码
    private PhHookWeightMoveGroup hookWeightMoveGroup;
    /**
     * Left and top margins read from the group's layout params when it was set; both return to 0
     * on reset.
     */
    private float hookWeightMoveGroupInitLeftMargin;
    private float hookWeightMoveGroupInitTopMargin;
    private PhHookTemView phHookTemView;
    private LevelRulerWeightListener weightListener;

    public PhLevelRulerHook(Context context, String shapeType) {
        super(context, shapeType);
    }

    /**
     * Nothing happens when no listener is set.
     */
    public void changeRulerWeight() {
        // 通知力尺重量发生变化
        if (weightListener != null) {
            weightListener.onRulerWeightChange();
        }
    }

    public int getDistance() {
        return distance;
    }

    public PhHookWeightMoveGroup getHookWeightMoveGroup() {
        return hookWeightMoveGroup;
    }

    public float getHookWeightMoveGroupInitLeftMargin() {
        return hookWeightMoveGroupInitLeftMargin;
    }

    public float getHookWeightMoveGroupInitTopMargin() {
        return hookWeightMoveGroupInitTopMargin;
    }

    public PhHookTemView getPhHookTemView() {
        return phHookTemView;
    }

    public PhLevel getPhLevel() {
        return phLevel;
    }

    public boolean isHasWeight() {
        return hasWeight;
    }

    /**
     * Clears only the weight attachment; distance, phLevel, phHookTemView and the listener are
     * kept, so the hook stays wired for the next weight.
     */
    public void reset() {
        hasWeight = false;
        hookWeightMoveGroup = null;
        hookWeightMoveGroupInitLeftMargin = 0;
        hookWeightMoveGroupInitTopMargin = 0;
    }

    public void setDistance(int distance) {
        this.distance = distance;

    }

    public void setHasWeight(boolean hasWeight) {
        this.hasWeight = hasWeight;
    }

    public void setHookWeightMoveGroup(PhHookWeightMoveGroup hookWeightMoveGroup) {
        // The argument must be non-null because its layout params are read first; reset is the way
        // to detach. Margins are captured at call time, and when the params are not
        // MarginLayoutParams the previous margins stay.
        ViewGroup.LayoutParams layoutParams = hookWeightMoveGroup.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            hookWeightMoveGroupInitLeftMargin = marginLayoutParams.leftMargin;
            hookWeightMoveGroupInitTopMargin = marginLayoutParams.topMargin;
        }
        this.hookWeightMoveGroup = hookWeightMoveGroup;
    }

    public void setHookWeightMoveGroupInitLeftMargin(float hookWeightMoveGroupInitLeftMargin) {
        this.hookWeightMoveGroupInitLeftMargin = hookWeightMoveGroupInitLeftMargin;
    }

    public void setHookWeightMoveGroupInitTopMargin(float hookWeightMoveGroupInitTopMargin) {
        this.hookWeightMoveGroupInitTopMargin = hookWeightMoveGroupInitTopMargin;
    }

    public void setPhHookTemView(PhHookTemView phHookTemView) {
        this.phHookTemView = phHookTemView;
    }

    public void setPhLevel(PhLevel phLevel) {
        this.phLevel = phLevel;
    }

    public void setWeightListener(LevelRulerWeightListener weightListener) {
        this.weightListener = weightListener;
    }
}
