/*
 * Holds a pulley's hook and the group of hook weights hung on it. getWeight sums that group's
 * weights. rest forgets the group and the flag, and changeWeight is left to subclasses to pass the
 * force on.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * describe: 滑轮实验（定滑轮、动滑轮、滑轮组）的基类：滑轮挂钩和挂在上面的钩码
 **/
public abstract class PhBasePulley extends PhViewGroup {
    /**
     * 挂钩码的挂钩
     */
    protected RelativeLayout pulleyHook;
    private boolean hasHookWeight;
    private PhHookWeightMoveGroup hookWeightMoveGroup;

    public PhBasePulley(Context context) {
        super(context);
    }

    /**
     * 挂在挂钩上的钩码重量变了，由子类把力传给弹簧测力计
     */
    public abstract void changeWeight();

    /**
     * 挂钩上所有钩码的总重
     */
    public float getWeight() {
        float totalWeight = 0f;
        if (hookWeightMoveGroup != null) {
            for (int i = 0; i < hookWeightMoveGroup.getChildCount(); i++) {
                // Children that are not hook weights are skipped, so they add nothing.
                if (hookWeightMoveGroup.getChildAt(i) instanceof PhHookWeight) {
                    totalWeight += ((PhHookWeight) hookWeightMoveGroup.getChildAt(i)).getHookWeight();
                }
            }
        }
        return totalWeight;
    }

    /**
     * 钩码从挂钩上取下
     */
    public void rest() {
        // Both are cleared, so getWeight returns 0 until a new group is set.
        hasHookWeight = false;
        hookWeightMoveGroup = null;
    }

    /**
     * The hook's rectangle in window coordinates, empty while there is no hook.
     */
    public RectF getHookRectF() {
        // With no hook, an empty rectangle is returned rather than null, so callers can test it
        // without a null check.
        RectF rectF = new RectF();
        if (pulleyHook != null) {
            rectF = getViewLocationRect(pulleyHook);
        }
        return rectF;
    }

    public RelativeLayout getPulleyHook() {
        return pulleyHook;
    }

    public void setPulleyHook(RelativeLayout pulleyHook) {
        this.pulleyHook = pulleyHook;
    }

    public boolean getHasHookWeight() {
        return hasHookWeight;
    }

    public void setHasHookWeight(boolean hasHookWeight) {
        this.hasHookWeight = hasHookWeight;
    }

    public PhHookWeightMoveGroup getHookWeightMoveGroup() {
        return hookWeightMoveGroup;
    }

    public void setHookWeightMoveGroup(PhHookWeightMoveGroup hookWeightMoveGroup) {
        this.hookWeightMoveGroup = hookWeightMoveGroup;
    }
}
