/*
 * Fades a list of views in or out together and holds the calling thread until the group animation
 * is over. doAfewTimeAnim builds one alpha animator per view from showOrHide, where "显示多个" means
 * show several and "隐藏多个" means hide several. setAnim wraps them in an AnimatorSet, posts its
 * start to slideView's thread and calls pauseThread. The set's end and cancel callbacks call
 * resumeThread. cancel posts a cancel of the set, so an interrupted group still reaches
 * resumeThread.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimShowOrHideMultiByAfewHelper extends BaseBlockHelper {

    protected List<View> targetViews;
    protected String showOrHide;
    protected long animTime;
    protected List<Animator> animatorList;
    private AnimatorSet animatorSet;

    private void setAnim() {
        if (slideView == null) {
            return;
        }
        animatorSet = new AnimatorSet();
        // setDuration on the set overrides each child's duration, so every view fades over the
        // same animTime.
        animatorSet.playTogether(animatorList);//一块儿执行动画
        animatorSet.setDuration(animTime);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Every view is made visible when the set starts, while each alpha is still 0, so
                // all fade in from invisible together.
                if (!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("显示多个")) {
                    slideView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < targetViews.size(); i++) {
                                View view = targetViews.get(i);
                                slideView.showTargetView(view);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are hidden only once the whole set has ended, so each fade-out is seen in
                // full before the view disappears.
                if (!TextUtils.isEmpty(showOrHide) && showOrHide.equalsIgnoreCase("隐藏多个")) {
                    for (int i = 0; i < targetViews.size(); i++) {
                        slideView.hideTargetView(targetViews.get(i));
                    }
                }
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel puts every view in its final state: shown at full alpha, or hidden.
                // Exceptions are swallowed so resumeThread is still reached.
                try {
                    if (!TextUtils.isEmpty(showOrHide)) {
                        if (showOrHide.equalsIgnoreCase("显示多个")) {
                            for (int i = 0; i < targetViews.size(); i++) {
                                View view = targetViews.get(i);
                                slideView.showTargetView(view);
                                view.setAlpha(1f);
                            }
                        }
                        if (showOrHide.equalsIgnoreCase("隐藏多个")) {
                            for (int i = 0; i < targetViews.size(); i++) {
                                slideView.hideTargetView(targetViews.get(i));
                            }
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
        slideView.post(new Runnable() {
            @Override
            public void run() {
                // With a null or empty list the set is neither registered with slideView nor
                // started.
                if (targetViews != null && !targetViews.isEmpty() && slideView != null) {
                    slideView.collectAllAnim(animatorSet);
                    animatorSet.start();
                }
            }
        });
        // The thread that built the set records itself and waits in pauseThread until a callback
        // calls resumeThread.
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
                    // Android's AnimatorSet calls onAnimationCancel and then onAnimationEnd, so
                    // both callbacks run after this cancel.
                    if (animatorSet != null && animatorSet.isStarted()) {
                        animatorSet.cancel();
                    }
                }
            });
        }
    }

    protected void doAfewTimeAnim() {
        // An empty list returns before any animator or set is built.
        if (targetViews == null || targetViews.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(showOrHide)) {
            // A fresh list on each call keeps animators from an earlier run out of the new set.
            animatorList = new ArrayList<>();
            for (int i = 0; i < targetViews.size(); i++) {
                View view = targetViews.get(i);
                if (showOrHide.equalsIgnoreCase("显示多个")) {
                    // Alpha goes to 0 before the set starts so no view shows at full opacity
                    // before its first frame.
                    view.setAlpha(0.0f);
                    animatorList.add(ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f));
                }
                if (showOrHide.equalsIgnoreCase("隐藏多个")) {
                    animatorList.add(ObjectAnimator.ofFloat(view, "alpha", 1f, 0.0f));
                }
            }
            setAnim();
        }
    }

}
