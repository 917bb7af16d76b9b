/*
 * Fades one view in or out over animTime and holds the calling thread until the fade is over.
 * doAfewTimeAnim reads showOrHide, where "显示" means show and "隐藏" means hide, and builds a 0→1 or
 * 1→0 alpha animator. setAnim attaches the listener, posts the start to slideView's thread and
 * then calls pauseThread. The end and cancel callbacks both call resumeThread, which releases that
 * wait. cancel posts a cancel of the running animator to the same thread, so a stopped fade still
 * reaches resumeThread.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

public abstract class BaseAnimShowOrHideByAfewHelper extends BaseBlockHelper {

    protected View targetView;
    protected String showOrHide;
    protected long animTime;
    protected Animator animator;

    private void setAnim() {
        if (slideView == null) {
            return;
        }
        animator.setDuration(animTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // For show, the view is made visible as the animation starts, while its alpha is
                // still 0, so the fade-in is what the user sees.
                if (!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("显示")) {
                    slideView.post(new Runnable() {
                        @Override
                        public void run() {
                            slideView.showTargetView(targetView);
                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // For hide, alpha is set back to 1 before the view is hidden, so it is not left
                // transparent the next time it is shown.
                if (!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("隐藏")) {
                    targetView.setAlpha(1f);
                    slideView.hideTargetView(targetView);
                }
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel jumps straight to the final state of the fade. Any exception is
                // swallowed so that resumeThread below is still reached.
                try {
                    if (!TextUtils.isEmpty(showOrHide)) {
                        if (showOrHide.equalsIgnoreCase("显示")) {
                            slideView.showTargetView(targetView);
                            targetView.setAlpha(1f);
                        }
                        if (showOrHide.equalsIgnoreCase("隐藏")) {
                            targetView.setAlpha(1f);
                            slideView.hideTargetView(targetView);
                        }
                    }
                } catch (Exception e) {
                }
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The start is posted because animators and view changes must run on the view's thread,
        // while this method runs on the thread that is about to wait.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if(targetView != null && slideView != null){
                    slideView.collectAllAnim(animator);
                    animator.start();
                }
            }
        });

        // currentThread is recorded before pauseThread; the callbacks' resumeThread calls are what
        // let this method return.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    @Override
    public void cancel() {
        super.cancel();
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    // Only a started animator is cancelled. Android's Animator calls
                    // onAnimationCancel and then onAnimationEnd, so both callbacks run on a
                    // cancel.
                    if (animator != null && animator.isStarted()) {
                        animator.cancel();
                    }
                }
            });
        }
    }

    protected void doAfewTimeAnim(){
        if(targetView == null){
            return;
        }
        if (!TextUtils.isEmpty(showOrHide)) {
            if(showOrHide.equalsIgnoreCase("显示")){
                // Alpha is set to 0 before the start so the view does not show at full opacity
                // before the first frame.
                targetView.setAlpha(0.0f);
                animator = ObjectAnimator.ofFloat(targetView, "alpha", 0.0f, 1f);
            }
            // "隐藏" builds a fade-out; any other string that is not "显示" returns without animating.
            if(showOrHide.equalsIgnoreCase("隐藏")){
                animator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0.0f);
            } else if (!showOrHide.equalsIgnoreCase("显示")) {
                return;
            }
            setAnim();
        }
    }

}
