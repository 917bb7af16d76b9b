/*
 * Toggles its parent OxygenBottleView between states "0" and "1" on each click by sliding this
 * cove view sideways. In state "0" the cove slides so that its right edge meets the bottle's
 * horizontal center, and in state "1" so that its center does. Each slide lasts 100 ms, and only
 * when it ends does it ask holdSlideView to reset the shape group and set the bottle's new state.
 * initData must run first, because both slides read the cached bottle.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

public class OxygenBottleCoveView extends BaseChemistryView {

    /**
     * Parent bottle, cached on the first initData call and null before it.
     */
    private OxygenBottleView oxygenBottleView;

    /**
     * Creates the animation for closing the bottle by moving the cove back over it.
     */
    private void closeCove() {
        // Both x values are in the bottle's parent coordinates: the cove's getX is relative to the
        // bottle, so adding the bottle's getX gives the cove's center. Example: bottle x 100 and
        // width 200, cove x 150 and width 80 give endX 290 and startX 200, so the cove shifts by
        // -90 and its center meets the bottle's.
        float endX = oxygenBottleView.getX() + getX() + getMeasuredWidth() / 2f;
        float startX = oxygenBottleView.getX() + oxygenBottleView.getMeasuredWidth() / 2f;

        float translationX = (startX - endX);
        ObjectAnimator bottleNeckX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + translationX);
        bottleNeckX.setDuration(100);
        bottleNeckX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The shape group is reset and the bottle set to "0" only after the slide
                // completes.
                holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), OxygenBottleCoveView.this);
                oxygenBottleView.switchHoldState("0");

            }
        });
        bottleNeckX.start();
        collectAnimator(bottleNeckX);
    }

    /**
     * Creates the animation for opening the bottle by moving the cove aside.
     */
    private void openCove() {
        // Uses the cove's right edge instead of its center: with the numbers in closeCove, endX is
        // 330 and the shift is -130, which leaves the right edge at the bottle's center.
        float endX = oxygenBottleView.getX() + getX() + getMeasuredWidth();
        float startX = oxygenBottleView.getX() + oxygenBottleView.getMeasuredWidth() / 2f;

        float translationX = (startX - endX);
        ObjectAnimator bottleNeckX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + translationX);
        bottleNeckX.setDuration(100);
        bottleNeckX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holdSlideView.resetShapeGroupAfterDragShape((ViewGroup) getParent(), OxygenBottleCoveView.this);
                oxygenBottleView.switchHoldState("1");
            }
        });
        bottleNeckX.start();
        collectAnimator(bottleNeckX);
    }


    @Override
    public void doActionClick() {
        super.doActionClick();
        initData();
        // The two checks are not joined by else, but the state changes only when the 100 ms slide
        // ends, so the second check still sees the old state and a click starts just one slide.
        if (oxygenBottleView.getState().equalsIgnoreCase("0")) {//盖子是关闭状态
            openCove();
        }
        if (oxygenBottleView.getState().equalsIgnoreCase("1")) {//盖子是开启状态
            closeCove();
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (oxygenBottleView == null) {
            // Requires the direct parent to be an OxygenBottleView, or the cast fails; the result
            // is cached, so a later change of parent is not picked up.
            oxygenBottleView = (OxygenBottleView) getParent();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public OxygenBottleCoveView(Context context) {
        super(context);
        initCoveView(context);
    }

    public OxygenBottleCoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCoveView(context);
    }

    public OxygenBottleCoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCoveView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OxygenBottleCoveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initCoveView(context);
    }

    private void initCoveView(Context context) {

    }


}
