/*
 * A LinearLayout that hands whole touch sequences to a target view when they begin outside that
 * view's screen bounds. On ACTION_DOWN it checks the raw screen point against the target's
 * measured rectangle. If the point is outside, it sets outsideTouch and sends that event, every
 * later event and the closing up or cancel to the target instead of its own children. Touches that
 * start inside, or any touch while no target is set, take the normal LinearLayout path.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 能够将上面其他控件分发过来的触摸事件，部分的传递给指定的控件。
 */
public class TouchOutsideLinearView extends LinearLayout {
    /**
     * 目标控件，这个控件需要得到该控件之外的后续得事件序列
     */
    private View mView;
    /**
     * The target's screen position is taken on the first down and then reused, so later moves of
     * the target are not reflected in the hit test.
     */
    private int[] location = null;
    //是否触摸到外部
    private boolean outsideTouch = false;


    public TouchOutsideLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchOutsideLinearView(Context context) {
        super(context);
    }

    /**
     * 当事件传递到外部后，就一直将事件传递给后面的View
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mView != null) {
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    int measuredWidth = mView.getMeasuredWidth();
                    int measuredHeight = mView.getMeasuredHeight();
                    if (location == null) {
                        location = new int[2];
                        mView.getLocationOnScreen(location);
                    }
                    // Both the rectangle and the point are in raw screen coordinates, so the check
                    // works whatever the target's position in the hierarchy.
                    mHitRect.set(location[0], location[1], location[0]
                            + measuredWidth, location[1] + measuredHeight);
                    //判断点击是否在目标控件之外
                    if (!mHitRect.contains(x, y)) {
                        outsideTouch = true;
                        return mView.dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the forwarded sequence; the flag is cleared first so the next
                // gesture is tested again.
                if (outsideTouch == true) {
                    outsideTouch = false;
                    return mView.dispatchTouchEvent(ev);
                }
                break;
            default:
                break;
        }
        // Moves and other actions in a forwarded sequence go to the target, and its result is
        // returned as this view's.
        if (outsideTouch)
            return mView.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public View getView() {
        return mView;
    }

    public void setView(View mWebView) {
        this.mView = mWebView;
    }

    private Rect mHitRect = new Rect(0, 0, 0, 0);
}
