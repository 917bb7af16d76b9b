/*
 * A FrameLayout whose height the user changes by dragging vertically. ACTION_DOWN records the raw
 * screen Y, and each ACTION_MOVE subtracts the Y change from the layout-params height, clamps it
 * to minHeight..maxHeight and applies the params again. The dp and px setters apply the same clamp
 * to a requested height, while resetHeight goes straight to minHeight. Every height change goes
 * through getLayoutParams, so the view must already have layout params, for example from being
 * added to a parent.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import zhl.common.utils.DensityUtils;

public class QBottomView extends FrameLayout {

    /**
     * Kept because the dp setters convert through it.
     */
    private Context mContext;
    /**
     * Raw screen Y of the last handled touch, as an int; the next move measures from it.
     */
    private int lastTouchY;
    /**
     * 最小高度，单位px
     */
    private int minHeight;
    private int maxHeight;
    private int touchSlop;

    public QBottomView(Context context) {
        super(context);
        init(context);
    }

    public QBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Runs after mContext is set, because the dp conversion reads mContext.
        setMinHeightDp(50);
        // The upper bound is in px: screen height minus 300 px, with no dp conversion, unlike the
        // min bound.
        maxHeight =  DensityUtils.getScreenHeight(context) - 300;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.e("BottomView", "ACTION_MOVE");
                // Example: the height is 400 px and the finger moves from raw Y 1000 to 950. dy is
                // -50, so the new height is 450 before clamping.
                float dy = event.getRawY() - lastTouchY;
                Log.e("BottomView", "ACTION_MOVE_CHANGE");
                ViewGroup.LayoutParams lp = getLayoutParams();
                // dragging up makes the view taller
                lp.height = (int) (lp.height - dy);

                // The min check runs before the max check, so if minHeight exceeds maxHeight the
                // result is maxHeight. A WRAP_CONTENT or MATCH_PARENT height is negative, so the
                // first move replaces it with minHeight whenever minHeight is not negative.
                if (lp.height < minHeight) {
                    lp.height = minHeight;
                }

                if (lp.height > maxHeight) {
                    lp.height = maxHeight;
                }

                setLayoutParams(lp);

                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getRawY();
                Log.e("BottomView", "ACTION_DOWN" +lastTouchY  );
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returns true for every action, including ACTION_DOWN, so this view keeps receiving the
        // rest of the gesture.
        return true;
    }

    /**
     * Changes only the bound; the current height is clamped to it on the next drag or set call.
     */
    public void setMinHeightDp(int height) {
        this.minHeight = DensityUtils.dp2px(mContext, height);
    }

    public void setHeightDp(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DensityUtils.dp2px(mContext, height);

        if (lp.height < minHeight) {
            lp.height = minHeight;
        }

        if (lp.height > maxHeight) {
            lp.height = maxHeight;
        }

        setLayoutParams(lp);
    }

    public void setHeightPx(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;

        if (lp.height < minHeight) {
            lp.height = minHeight;
        }

        if (lp.height > maxHeight) {
            lp.height = maxHeight;
        }

        setLayoutParams(lp);
    }

    public void setMaxHeightDp(int height) {
        this.maxHeight = DensityUtils.dp2px(mContext, height);
    }

    /**
     * Applies minHeight directly, without the maxHeight check that the other setters make.
     */
    public void resetHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = minHeight;
        setLayoutParams(lp);
    }
}
