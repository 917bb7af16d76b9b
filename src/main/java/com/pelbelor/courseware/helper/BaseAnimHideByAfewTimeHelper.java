/*
 * Fades a view's alpha from 1 to 0 over animTime ms and hides the view when the fade ends or is
 * cancelled. The start is posted to the slide view's thread. The calling thread is recorded and
 * pauseThread is called, matched by resumeThread in the listener. cancel posts a stop for a
 * started animator.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public abstract class BaseAnimHideByAfewTimeHelper extends BaseBlockHelper {
    protected View targetView;
    protected Animator animator;
    protected long animTime;

    /**
     * Requires animator to be set. With no slide view it returns before adding the listener,
     * posting or pausing.
     */
    private void setAnim(){
        if (slideView==null){return;}
        animator.setDuration(animTime);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator1) {
                slideView.hideTargetView(targetView);
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancel hides the view too, so a stopped fade leaves it hidden rather than half
                // transparent.
                slideView.hideTargetView(targetView);
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView!=null && slideView!=null){
                    slideView.collectAllAnim(animator);
                    animator.start();
                }
            }
        });

        currentThread = Thread.currentThread();
        pauseThread();

    }


    @Override
    public void cancel() {
        super.cancel();
        if (slideView!=null){
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (animator!=null &&animator.isStarted()){
                        animator.cancel();
                    }
                }
            });
        }
    }

    protected void doAfewTimeAnim(){
        if (targetView==null) return;
        // setAnim uses animTime as the duration, so animTime must be set before this call.
        animator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f);
        setAnim();
    }
}
