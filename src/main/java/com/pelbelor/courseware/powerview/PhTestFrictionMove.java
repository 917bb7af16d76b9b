/*
 * Container that holds the block, hooks, dial and pointer so they shift together through
 * setTranslationX. It stores the largest translation allowed, which PhTestFriction sets from the
 * board and block sizes. PhTestFrictionDial reads it to clamp drags and to time its animation.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 包含 木块、挂钩 图片及刻度盘部件
 * 内容通过  setTranslationX 移动
 */
public class PhTestFrictionMove extends PhViewGroup {

    private int maxMoveInstance;

    public int getMaxMoveInstance() {
        return maxMoveInstance;
    }

    public PhTestFrictionMove(Context context) {
        super(context);

        init();
    }

    public PhTestFrictionMove(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public PhTestFrictionMove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Lets children draw beyond this container's bounds.
        this.setClipChildren(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes no touches, so they stay with the dial or fall back to the parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void handleOtherFunction() {

    }

    public void setMaxMoveInstance(int maxMoveInstance) {
        this.maxMoveInstance = maxMoveInstance;
    }

}
