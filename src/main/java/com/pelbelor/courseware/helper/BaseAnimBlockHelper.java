/*
 * Animates one view in or out of a slide. doDelayFormAnim picks a translation, fade or wipe from
 * animType and startDirection, builds an 800 ms ObjectAnimator with delayTime as its start delay,
 * and posts the start to the slide view's thread. The calling thread is then recorded and
 * pauseThread is called; the animator's end or cancel callback calls resumeThread. On
 * BasePPTClipLayout and BasePPTFrameLayout the fade is replaced by a named wipe property. cancel
 * posts a stop for a running animator, which reaches resumeThread through the listener.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.pelbelor.courseware.BasePPTClipLayout;
import com.pelbelor.courseware.BasePPTFrameLayout;

public abstract class BaseAnimBlockHelper extends BaseBlockHelper {

    /**
     * Must be set, along with animType, startDirection and delayTime, before doDelayFormAnim is
     * called; if it is null that method returns at once.
     */
    protected View targetView;
    //动画类型
    protected int animType;
    //动画开始方向
    protected int startDirection;
    //延迟开始时间
    protected long delayTime;

    /**
     * Values for animType: move types translate the view, and wipe types fade it or, on the two
     * layout classes, drive a wipe property.
     */
    protected static final int ANIM_TYPE_MOVE_IN_0 = 0;
    protected static final int ANIM_TYPE_MOVE_OUT_1 = 1;
    protected static final int ANIM_TYPE_WIPE_IN_2 = 2;
    protected static final int ANIM_TYPE_WIPE_OUT_3 = 3;

    /**
     * Values for startDirection, the slide edge that the motion or wipe relates to.
     */
    protected static final int START_DIRECTION_TYPE_UP_0 = 0;
    protected static final int START_DIRECTION_TYPE_DOWN_1 = 1;
    protected static final int START_DIRECTION_TYPE_LEFT_2 = 2;
    protected static final int START_DIRECTION_TYPE_RIGHT_3 = 3;
    //是否需要休眠
    private boolean isNeedSleep = true;

    /**
     * Kept in a field so cancel can reach the animator built by an earlier doDelayFormAnim call.
     */
    private ObjectAnimator animator;

    private String propertyName;
    private float startValue, endValue;

    /**
     * Range used only when targetView is a BasePPTClipLayout or BasePPTFrameLayout and the chosen
     * property is alpha.
     */
    private String wipePropertyName;
    private float wipeStartValue, wipeEndValue;

    /**
     * The stop is posted to the view's thread and runs only if the animator has started.
     * ObjectAnimator.cancel fires onAnimationCancel and then onAnimationEnd, so resumeThread is
     * reached, and out animations also hide the view.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (slideView!=null){
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (animator!=null && animator.isStarted()){
                        animator.cancel();
                    }
                }
            });
        }
    }

    protected void doDelayFormAnim() {
        if (targetView == null || slideView == null) return;
        int[] locXY = new int[2];
        // Window coordinates of the view; the move distances below are measured from them.
        targetView.getLocationInWindow(locXY);

        // Each direction and type pair sets the property and range. Values outside the constants
        // leave these fields as an earlier call left them.
        if (startDirection == START_DIRECTION_TYPE_UP_0) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationY";
                // Example: top at window y=100 with height 50 gives -150, so the view starts with
                // its bottom edge at the window top.
                startValue = -(locXY[1] + targetView.getMeasuredHeight());
                endValue = 0;
            } else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationY";
                startValue = 0;
                endValue = -(locXY[1] + targetView.getMeasuredHeight());
            }else if (animType == ANIM_TYPE_WIPE_IN_2){
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "UpInNeedAddBottom";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight();
            }else if (animType == ANIM_TYPE_WIPE_OUT_3){
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;
                wipePropertyName = "UpOutNeedAddTop";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredHeight();
            }
        } else if (startDirection == START_DIRECTION_TYPE_DOWN_1) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationY";
                // Example: slide height 800 and view top at y=300 give 500, which puts the view's
                // top at the slide's bottom edge.
                startValue = slideView.getMeasuredHeight() - locXY[1];
                endValue = 0;
            } else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationY";
                startValue = 0;
                endValue = slideView.getMeasuredHeight() - locXY[1];
            }else if (animType == ANIM_TYPE_WIPE_IN_2){
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "BottomInNeedReduceTop";
                wipeStartValue = targetView.getMeasuredHeight();
                wipeEndValue = 0;
            }else if (animType == ANIM_TYPE_WIPE_OUT_3){
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;
                wipePropertyName = "BottomOutNeedReduceBottom";
                wipeStartValue = targetView.getMeasuredHeight();
                wipeEndValue = 0;
            }
        } else if (startDirection == START_DIRECTION_TYPE_LEFT_2) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationX";
                startValue = -(locXY[0] + targetView.getMeasuredWidth());
                endValue = 0;
            } else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationX";
                startValue = 0;
                endValue = -(locXY[0] + targetView.getMeasuredWidth());
            }else if (animType == ANIM_TYPE_WIPE_IN_2){
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "LeftInNeedAddRight";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth();
            }else if (animType == ANIM_TYPE_WIPE_OUT_3){
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;
                wipePropertyName = "LeftOutNeedAddLeft";
                wipeStartValue = 0;
                wipeEndValue = targetView.getMeasuredWidth();
            }
        } else if (startDirection == START_DIRECTION_TYPE_RIGHT_3) {
            if (animType == ANIM_TYPE_MOVE_IN_0) {
                propertyName = "translationX";
                startValue = slideView.getMeasuredWidth() - locXY[0];
                endValue = 0;
            } else if (animType == ANIM_TYPE_MOVE_OUT_1) {
                propertyName = "translationX";
                startValue = 0;
                endValue = slideView.getMeasuredWidth() - locXY[0];
            }else if (animType == ANIM_TYPE_WIPE_IN_2){
                propertyName = "alpha";
                startValue = 0;
                endValue = 1;
                wipePropertyName = "RightInNeedReduceLeft";
                wipeStartValue = targetView.getMeasuredWidth();
                wipeEndValue = 0;
            }else if (animType == ANIM_TYPE_WIPE_OUT_3){
                propertyName = "alpha";
                startValue = 1;
                endValue = 0;
                wipePropertyName = "RightOutNeedReduceRight";
                wipeStartValue = targetView.getMeasuredWidth();
                wipeEndValue = 0;
            }
        }

        // ObjectAnimator drives a property through its setter, so these layouts need setters for
        // the wipe names. Example: a wipe in from the top on a 120 px layout animates
        // UpInNeedAddBottom from 0 to 120 instead of alpha.
        if (targetView instanceof BasePPTClipLayout || targetView instanceof BasePPTFrameLayout){
            if (propertyName.equalsIgnoreCase("alpha")){
                propertyName = wipePropertyName;
                startValue = wipeStartValue;
                endValue = wipeEndValue;
            }
        }

        animator = ObjectAnimator.ofFloat(targetView, propertyName, startValue, endValue);
        animator.setDuration(800);
        animator.setStartDelay(delayTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (targetView != null) {
                    slideView.showTargetView(targetView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Out animations hide the view at the end so it stays gone once its translation or
                // alpha is reset.
                if (animType == ANIM_TYPE_MOVE_OUT_1 || animType == ANIM_TYPE_WIPE_OUT_3){
                    slideView.hideTargetView(targetView);
                }
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The start is posted to the view's thread. collectAllAnim registers the animator with the
        // slide view first.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView != null && slideView!=null) {
                    slideView.collectAllAnim(animator);
                    // Move-in hides the view so it is not seen at its final place during the start
                    // delay; onAnimationStart shows it again.
                    if (animType == ANIM_TYPE_MOVE_IN_0){
                        targetView.setVisibility(View.INVISIBLE);
                    }
                    animator.start();
                }
            }
        });

        // Runs after the post is queued, so this thread is recorded before pauseThread and the
        // listener's resumeThread calls refer to it.
        currentThread = Thread.currentThread();
        pauseThread();
    }
}
