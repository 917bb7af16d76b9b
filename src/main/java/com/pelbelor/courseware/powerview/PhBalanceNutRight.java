/*
 * Draggable right balance nut, the mirror of the left one: a horizontal drag moves it by
 * translationX between 0 and a positive maximum read from the owning PhBalance on each touch down.
 * Each clamped position is kept in moveInstance and passed to the MoveListener, and release sends
 * the final offset so PhBalance recomputes the tilt. setDefaultValue positions it without clamping
 * or notifying.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelbelor.courseware.PPTImageView;

/**
 * Description: 天平右螺母
 */
public class PhBalanceNutRight extends PPTImageView {
    private float downX;
    private float moveInstance;
    private PhBalance phBalance;
    private MoveListener moveListener;
    private float maxInstance;

    public PhBalanceNutRight(Context context) {
        super(context);
    }

    public PhBalanceNutRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhBalanceNutRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event routes all touches into this view's onTouchEvent.
        return true;
    }

    public float getMoveInstance() {
        return moveInstance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();

                if(phBalance != null){
                    // With no owner, maxInstance stays 0 and the nut cannot move right.
                    maxInstance = phBalance.getNutRightMaxInstance();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                // getX is measured in the translated view, so the drag delta from downX is added
                // to the current translation: at 20 with downX 30 and moveX 45, newX is 35.
                float newX = moveX - downX + getTranslationX();
                if(newX <= 0){//向左移动，超出范围
                    // Clamped positions notify the listener only when the translation actually
                    // changes.
                    if(getTranslationX() != 0){
                        setTranslationX(0);
                        moveInstance = 0;
                        if(moveListener != null){
                            moveListener.onActionMove(0);
                        }
                    }
                }else if(newX >= maxInstance){//向右移动，超出范围
                    if(getTranslationX() != maxInstance){
                        setTranslationX(maxInstance);
                        moveInstance = maxInstance;
                        if(moveListener != null){
                            moveListener.onActionMove(moveInstance);
                        }
                    }
                }else{
                    setTranslationX(newX);
                    moveInstance = newX;
                    if(moveListener != null){
                        moveListener.onActionMove(moveInstance);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                if(moveListener != null){
                    moveListener.onActionUp(moveInstance);
                }
                break;
        }
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setPhBalance(PhBalance phBalance) {
        this.phBalance = phBalance;
    }

    public void setDefaultValue(float defaultLocation){
        moveInstance = defaultLocation;
        setTranslationX(moveInstance);
    }


}
