/*
 * A nut image that can be dragged only sideways, from its start position to the left: each move
 * sets translationX to the current translation plus the finger's offset, clamped between
 * maxDistance and 0, stores it in moveDistance and reports it to the MoveListener, which also
 * receives the final value on release. maxDistance is 0 until setMaxMoveDistance gives a negative
 * limit, so until then every move clamps to 0.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelbelor.courseware.PPTImageView;

/**
 * describe: 水平仪左侧螺母
 **/
public class PhLevelNutLeft extends PPTImageView {
    private float moveDistance; // 滑动距离
    private float maxDistance; // 最大可滑动距离
    private float downX; //按下的x坐标
    private MoveListener moveListener;

    public PhLevelNutLeft(Context context) {
        super(context);
    }

    public PhLevelNutLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhLevelNutLeft(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getMoveDistance() {
        return moveDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // getX is relative to the view, which moves with its translation, so downX stays
                // the grab point inside the view for the whole drag.
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getX();
                float changeX = nowX - downX; // 负值为左边
                // Example: translation -10, downX 30 and finger at local x 25 give changeX -5 and
                // moveX -15, which is applied as is when maxDistance is -40.
                float moveX = getTranslationX() + changeX;
                if (moveX >= 0) {
                    // Acts only when not already at 0, so further moves past the edge send no
                    // repeated events.
                    if (getTranslationX() != 0) {
                        setTranslationX(0);
                        moveDistance = 0;
                        if (moveListener != null) {
                            moveListener.onActionMove(0);
                        }
                    }
                } else if (moveX <= maxDistance) {
                    if (getTranslationX() != maxDistance) {
                        setTranslationX(maxDistance);
                        moveDistance = maxDistance;
                        if (moveListener != null) {
                            moveListener.onActionMove(maxDistance);
                        }
                    }
                } else {
                    setTranslationX(moveX);
                    moveDistance = moveX;
                    if (moveListener != null) {
                        moveListener.onActionMove(moveX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moveListener != null) {
                    moveListener.onActionUp(moveDistance);
                }
                break;

        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setDefaultValue(float moveDistance) {
        this.moveDistance = moveDistance;
        setTranslationX(moveDistance);
    }

    public void setMaxMoveDistance(float moveDistance) {
        this.maxDistance = moveDistance;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }
}
