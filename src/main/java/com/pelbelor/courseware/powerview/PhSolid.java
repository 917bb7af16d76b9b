/*
 * Makes a draggable solid that can be dropped onto a balance tray, into a measuring cylinder or
 * onto a towel. On release, handleActionUp checks each view in slideViews in turn, and the first
 * hit decides the action. To enter the cylinder or towel, the solid moves itself from its parent
 * into the target with margins equal to its old on-screen offset, so it does not jump, then
 * animates into place. currentState records where it sits: 3 in the cylinder, 5 in the towel.
 * While in the cylinder, dragging is vertical only until the solid rises fully above the top.
 */
package com.pelbelor.courseware.powerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * @类描述 物理固体
 */

public class PhSolid extends PhWeightViewGroup {
    /**
     * Set on the first move after leaving the cylinder, so downX is reset only once per entry.
     */
    private boolean handledNewX;//是否读取过移动后的X值
    /**
     * True once the solid has been dragged up out of the cylinder; until then moves are vertical
     * only and drops settle it back to the bottom.
     */
    private boolean hasOutFromCylinder;//是否已移出测量筒
    private PhBalance phBalance;
    /**
     * Set when the solid enters a cylinder and kept afterwards; the move and release code checks
     * it for null before use.
     */
    private PhMeasuringCylinderView phMeasuringCylinderView;//其中的测量筒 若当前是测量筒当前的则不为空

    public PhSolid(Context context) {
        super(context);
    }

    public PhSolid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhSolid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleOtherFunction() {
        super.handleOtherFunction();
        showAllShapes();
    }

    /**
     * 加到毛巾里
     *
     * @param phTowel
     */
    private void addViewIntoTowel(PhTowel phTowel) {
        // Both locations are taken before removal, while the solid is still attached at its
        // current place.
        int[] currentLocation = getViewLocation(this);
        int[] towelLocation = getViewLocation(phTowel);
        ((ViewGroup) getParent()).removeView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth(), getHeight());
        lp.leftMargin = currentLocation[0] - towelLocation[0];
        lp.topMargin = currentLocation[1] - towelLocation[1];
        // Distance from the new margins to the towel's centre; for a towel 200 wide, a solid 40
        // wide and leftMargin 30, left = 100 - 20 - 30 = 50.
        final int left = phTowel.getWidth() / 2 - getWidth() / 2 - lp.leftMargin;
        final int top = phTowel.getHeight() / 2 - getHeight() / 2 - lp.topMargin;
        // Translation is cleared because the margins already carry the solid's current offset;
        // keeping it would shift the solid twice.
        setTranslationY(0);
        setTranslationX(0);
        setLayoutParams(lp);
        phTowel.addView(this);
        currentState = 5;
        // Posted so the animation starts only after the re-added solid has been queued on the
        // towel's thread.
        phTowel.post(new Runnable() {
            @Override
            public void run() {
                startAddAnimation(left, top);
            }
        });
    }

    /**
     * 添加到测量筒里
     *
     * @param cylinderView
     */
    private void addViewToMeasuringCylinder(View cylinderView) {
        handledNewX = false;
        hasOutFromCylinder = false;
        // The target puts the solid's bottom on the cylinder's top edge, centred across it; for a
        // cylinder at x 100, 60 wide, and a solid 20 wide, x = 100 + 30 - 10 = 120.
        final int y = (int) (cylinderView.getY() - getHeight());
        final int x = (int) (cylinderView.getX() + cylinderView.getWidth() / 2 - getWidth() / 2);
        int[] currentLocation = getViewLocation(this);
        ((ViewGroup) getParent()).removeView(this);
        // The hit view is the inner cylinder, and its parent is the container that receives the
        // solid; the coordinates above are in that parent's space.
        final PhMeasuringCylinderView phMeasuringCylinderView = (PhMeasuringCylinderView) cylinderView.getParent();
        int[] cylinderViewLocation = getViewLocation(phMeasuringCylinderView);
        this.phMeasuringCylinderView = phMeasuringCylinderView;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWidth(), getHeight());
        lp.leftMargin = currentLocation[0] - cylinderViewLocation[0];
        lp.topMargin = currentLocation[1] - cylinderViewLocation[1];
        setTranslationY(0);
        setTranslationX(0);
        setLayoutParams(lp);
        phMeasuringCylinderView.addSolidView(this);
        // Posted so the move starts only after addSolidView has placed the solid in its new
        // parent.
        phMeasuringCylinderView.post(new Runnable() {
            @Override
            public void run() {
                startCylinderAddAnimation(x, y, phMeasuringCylinderView);
            }
        });
    }

    /**
     * cylinder 加入动画
     *
     * @param x
     * @param y
     * @param cylinderView
     */
    private void startCylinderAddAnimation(float x, float y, final PhMeasuringCylinderView cylinderView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                PhSolid.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Once the solid is above the mouth, the container settles it at the
                        // bottom, one message after the animation ends.
                        cylinderView.addSolidToBottom(PhSolid.this);
                    }
                });
            }
        });
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "x", x), ObjectAnimator.ofFloat(this, "y", y));
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    protected void handleActionDown(MotionEvent event) {
        // The flag makes handleOutFromTray run only once per stay in state 2.
        if (currentState == 2 && !handleOutFromTray) {
            handleOutFromTray = true;
            handleOutFromTray();
        }
    }

    @Override
    protected void handleActionUp() {
        if (phBalance != null) {
            // Any release stops the balance's shake animation, whatever the solid lands on.
            phBalance.stopBalanceShaeAnimation();
        }
        boolean handled = false;
        if (slideViews != null) {
            for (View view : slideViews) {
                if (view instanceof PhBalanceTrayLeft || view instanceof PhBalanceTrayRight) {
                    // In state 2 a tray drop is checked again with handleIntersectTrayAgain;
                    // otherwise it is handled as a new placement.
                    if (currentState == 2) {
                        handled = handleIntersectTrayAgain(view);
                    } else {
                        handled = handleInTray(view);
                    }
                    if (handled) {
                        break;
                    }
                } else if (view instanceof PhMCylinder) {
                    RectF solidRect = getViewLocationRect(PhSolid.this);
                    int[] cylinderViewPosition = getViewLocation(view);
                    // The hit box is a band around the cylinder's mouth, from a ninth of its
                    // height above the top to an eighth below; for height 180 that is 20 px above
                    // to 22 px below.
                    RectF cylinderRect = new RectF(cylinderViewPosition[0], cylinderViewPosition[1] - view.getHeight() / 9, cylinderViewPosition[0] + view.getWidth(), cylinderViewPosition[1] + view.getHeight() / 8);
                    if (solidRect.intersect(cylinderRect)) {
                        // A solid still inside the same cylinder just falls back to the bottom,
                        // and only a new entry reparents it.
                        if (currentState == 3 && !hasOutFromCylinder) {
                            if (phMeasuringCylinderView != null) {
                                phMeasuringCylinderView.addSolidToBottom(PhSolid.this);
                            }
                        } else {
                            addViewToMeasuringCylinder(view);
                        }
                        currentState = 3;
                        handled = true;
                        break;
                    }
                } else if (view instanceof PhTowel && isIntersectToView(view)) {
                    handled = true;
                    addViewIntoTowel((PhTowel) view);
                    break;
                }
            }
            // When nothing was hit, a solid that is out of the cylinder, in the towel or in state
            // 2 goes back to the slide view; one still inside the cylinder sinks back to the
            // bottom.
            if (!handled) {
                if (currentState == 2) {
                    handleRemoveFromParentAddToSlideView();
                } else {
                    if (currentState == 5) {//在毛巾里
                        handleRemoveFromParentAddToSlideView();
                    } else if (currentState == 3) {//在测量筒里
                        if (hasOutFromCylinder) {
                            handleRemoveFromParentAddToSlideView();
                        } else if (phMeasuringCylinderView != null) {
                            phMeasuringCylinderView.addSolidToBottom(PhSolid.this);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch turned off, the event is declined so views underneath can handle it.
        if (!touchEnable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentState == 3) {
                    if (hasOutFromCylinder) {
                        // While movement was vertical only, the finger may have drifted sideways;
                        // resetting downX on the first free move stops the solid from jumping that
                        // distance.
                        if (!handledNewX) {
                            handledNewX = true;
                            downX = event.getX();
                        }
                        setY(getY() + (event.getY() - downY));
                        setX(getX() + (event.getX() - downX));
                    } else {
                        float y = getY() + (event.getY() - downY);
                        if (phMeasuringCylinderView != null) {
                            // The solid cannot be pushed lower than the cylinder's effective
                            // height, which keeps it from sinking past the bottom.
                            if (y <= phMeasuringCylinderView.getCylinderEffectiveHeight() - getHeight()) {
                                setY(y);
                            }
                            // Once the top reaches minus the solid's height, the solid is fully
                            // above its parent's top; the cylinder drops it and recomputes the
                            // water volume, and the flag makes this happen once.
                            if (getY() <= -getHeight()) {//移出到外面
                                hasOutFromCylinder = true;
                                phMeasuringCylinderView.removeSolidView();
                                phMeasuringCylinderView.setWaterVolume();
                            }
                            // The cylinder gets every vertical position, also after leaving, on
                            // this move.
                            phMeasuringCylinderView.handleSolidMove(getY());
                        } else {
                            setY(y);
                        }
                    }
                } else {
                    // Outside the cylinder the solid follows the finger on both axes.
                    setY(getY() + (event.getY() - downY));
                    setX(getX() + (event.getX() - downX));
                }
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                handleActionCancel(event);
                break;
        }
        return true;
    }

    public void setPhBalance(PhBalance phBalance) {
        this.phBalance = phBalance;
    }
}
