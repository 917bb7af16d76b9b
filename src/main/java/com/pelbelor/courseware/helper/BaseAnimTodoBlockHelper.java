/*
 * Plays one attention effect on a view (shake, blink, rotate right or left, heartbeat or jump) and
 * holds the calling thread until it is over. doTodoAnim picks the effect from animType. Each
 * effect builds an ObjectAnimator and hands it to setAnim, except the jump when the view's
 * WaitBlockEntity tag has IsPlayLock false; that jump uses a view Animation through setJumpAnim.
 * Both paths post the start to slideView's thread, record currentThread and call pauseThread; the
 * end or cancel callbacks call resumeThread. cancel posts a stop of both the animator and the view
 * Animation.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import java.util.concurrent.CountDownLatch;

import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.WaitBlockEntity;

public abstract class BaseAnimTodoBlockHelper extends BaseBlockHelper {

    private static final int TODO_SHAKE_0 = 0;
    private static final int TODO_BLINK_1 = 1;//闪动
    private static final int TODO_RIGHT_ROTATE_2 = 2;//右旋
    private static final int TODO_LEFT_ROTATE_3 = 3;//左旋
    private static final int TODO_HEART_BEAT_4 = 4;//心跳
    private static final int TODO_JUMP_5 = 5;//跳一跳


    protected View targetView;
    protected int animType;
    /**
     * Not read by any code shown here.
     */
    private boolean isNeedSleep = true;
    protected boolean needAddTime = false;
    protected long animTime;//动画时长
    protected ObjectAnimator animator;
    protected Animation jumpAnim;
    protected long delayTime;//开始延迟
    protected long onceAnimTime = 800;
    private float translateY;

    /**
     * Rotation the view had when the shake began, restored if the shake is cancelled.
     */
    private float originalRotation=0;

    /**
     * Scale the heartbeat pulses around, taken from the view's WaitBlockEntity or its current
     * scaleX; a cancel restores it, or 1 when it is 0.
     */
    private float originalBeatScale;//原始状态的放大或者缩小的倍率


    protected void doTodoAnim() {
        if (targetView == null) {
            return;
        }
        // Only the shake passes true, so only it is repeated to fill animTime; the others play
        // once over animTime. An animType outside 0 to 5 does nothing.
        switch (animType) {
            case TODO_SHAKE_0:
                doShakeAnim(true);
                break;
            case TODO_BLINK_1:
                doBlinkAnim(false);
                break;
            case TODO_RIGHT_ROTATE_2:
                doRightRotateAnim(false);
                break;
            case TODO_LEFT_ROTATE_3:
                doLeftRotateAnim(false);
                break;
            case TODO_HEART_BEAT_4:
                doHeartBeatAnim(false);
                break;
            case TODO_JUMP_5:
                // The resting translationY is read before the jump so both jump paths bounce from
                // it and a cancel can put the view back there.
                translateY = targetView.getTranslationY();
                doJumpAnim(false);
                break;
        }
    }

    private void setAnim(boolean isDealLongTime) {
        if (slideView == null) {
            return;
        }
        // Example for the long-time branch with onceAnimTime 800: animTime 2000 gives 2000 % 800 =
        // 400, which is not above 400, so repeatCount is 2, setRepeatCount(1) and two 800 ms
        // cycles run. animTime 2100 gives remainder 500, so repeatCount is 3 and three cycles run.
        animator.setStartDelay(delayTime);
        if (isDealLongTime) {
            //重复次数为总时长除以单次时长取整, 余数超过单次时长一半时再加1, 至少为1
            long repeatCount;
            if (animTime <= onceAnimTime) {
                animator.setDuration(animTime);
            } else {
                if (animTime % onceAnimTime > onceAnimTime / 2) {
                    repeatCount = animTime / onceAnimTime + 1;
                } else {
                    repeatCount = animTime / onceAnimTime;
                }
                if (repeatCount == 0) {
                    repeatCount = 1;
                }
                animator.setDuration(onceAnimTime);
                animator.setRepeatCount((int) repeatCount - 1);
            }
        } else {
            animator.setDuration(animTime);
        }
        // Linear timing keeps the keyframe fractions evenly spaced in time, for example 80 ms
        // between shake keyframes at 800 ms.
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel returns the view to its resting state for the current animType.
                // Exceptions are swallowed so resumeThread is still reached.
                try {
                    switch (animType) {
                        case TODO_SHAKE_0:
                            targetView.setRotation(originalRotation);
                            break;
                        case TODO_BLINK_1:
                            targetView.setAlpha(1f);
                            break;
                        case TODO_RIGHT_ROTATE_2:
                            // The rotate effects restore rotation 0, not the earlier rotation,
                            // because they animate from 0.
                            targetView.setRotation(0);
                            break;
                        case TODO_LEFT_ROTATE_3:
                            targetView.setRotation(0);
                            break;
                        case TODO_HEART_BEAT_4:
                            if(originalBeatScale!=0){
                                targetView.setScaleX(originalBeatScale);
                                targetView.setScaleY(originalBeatScale);
                            }else{
                                targetView.setScaleX(1f);
                                targetView.setScaleY(1f);
                            }
                            break;
                        case TODO_JUMP_5:
                            targetView.setTranslationY(translateY);
                            break;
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
                if(targetView != null && slideView != null){
                    slideView.collectAllAnim(animator);
                    // The shake animator is stored on the view under ppt_shake_anim_id so a later
                    // doShakeAnim on the same view can find it and cancel it.
                    if(animType==TODO_SHAKE_0){
                        //set tag
                        targetView.setTag(R.id.ppt_shake_anim_id,animator);
                    }
                    animator.start();
                }
            }
        });

        // The waiting thread is recorded here; the listener's resumeThread calls are what release
        // pauseThread.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    /**
     * Kept as a field so the posted Runnable in doShakeAnim can reach the animator it has to
     * cancel.
     */
    ObjectAnimator lastShakeAnim;
    private void doShakeAnim(boolean isDealLongTime) {
        // A shake still running on this view is cancelled on the view's thread. This thread
        // waits for that post to run before the rotation is read below.
        lastShakeAnim= (ObjectAnimator) targetView.getTag(R.id.ppt_shake_anim_id);
        if(lastShakeAnim!=null&&lastShakeAnim.isStarted()){
            final CountDownLatch cancelled = new CountDownLatch(1);
            // countDown sits in a finally so await always returns, even if the cancel throws.
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        lastShakeAnim.cancel();
                        targetView.setTag(R.id.ppt_shake_anim_id,null);
                    } finally {
                        cancelled.countDown();
                    }
                }
            });
            try {
                cancelled.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //手指摇头
        originalRotation = targetView.getRotation();
        // Keyframes every 10% swing to -20 and +20 degrees around the rest angle. They start and
        // end on it, so a cycle or repeat leaves the view where it began.
        Keyframe k1 = Keyframe.ofFloat(0f, originalRotation+0f);
        Keyframe k2 = Keyframe.ofFloat(.1f,originalRotation- 20f);
        Keyframe k3 = Keyframe.ofFloat(.2f, originalRotation+20f);
        Keyframe k4 = Keyframe.ofFloat(.3f, originalRotation-20f);
        Keyframe k5 = Keyframe.ofFloat(.4f,originalRotation+ 20f);
        Keyframe k6 = Keyframe.ofFloat(.5f, originalRotation-20f);
        Keyframe k7 = Keyframe.ofFloat(.6f,originalRotation+ 20f);

        Keyframe k8 = Keyframe.ofFloat(.7f, originalRotation-20f);
        Keyframe k9 = Keyframe.ofFloat(.8f, originalRotation+20f);
        Keyframe k10 = Keyframe.ofFloat(.9f,originalRotation- 20f);
        Keyframe k11 = Keyframe.ofFloat(1f, originalRotation+0f);
        PropertyValuesHolder pvhRotation =
                PropertyValuesHolder.ofKeyframe("rotation"
                        , k1, k2, k3, k4,k5,k6,k7,k8,k9,k10,k11);
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhRotation);

        setAnim(isDealLongTime);
    }

    private void doBlinkAnim(boolean isDealLongTime) {
        // The alpha runs 0, 1, 0, 1, so the view blinks twice and ends fully visible.
        animator = ObjectAnimator.ofFloat(targetView, "alpha", 0.0f, 1f, 0.0f, 1f);
        setAnim(isDealLongTime);
    }

    private void doRightRotateAnim(boolean isDealLongTime) {
        // One full turn, from 0 to 360 degrees; the left turn below mirrors it with -360.
        animator = ObjectAnimator.ofFloat(targetView, "rotation", 0.0f, 360f);
        setAnim(isDealLongTime);
    }

    private void doLeftRotateAnim(boolean isDealLongTime) {
        animator = ObjectAnimator.ofFloat(targetView, "rotation", 0.0f, -360f);
        setAnim(isDealLongTime);
    }

    private void doHeartBeatAnim(boolean isDealLongTime) {
        WaitBlockEntity entity = null;
        Object tag = targetView.getTag();
        // The tag is cast only after an instanceof check, so a view without a WaitBlockEntity tag
        // falls back to its current scaleX.
        if (tag instanceof WaitBlockEntity) {
            entity = (WaitBlockEntity) tag;
        }
        float originalScale = targetView.getScaleX();
        if (entity != null) {
            double scaleRatio = entity.ScaleRatio;
            originalScale = (float) scaleRatio;
        }
        originalBeatScale=originalScale;

        // Example: with a base scale of 2.0, X and Y pulse 2.2, 2.0, 2.2, 2.0, 2.2, 2.0, at 20%
        // steps of the duration.
        float firstScale = originalScale * 1.1f;
        Keyframe k1 = Keyframe.ofFloat(0f,firstScale );
        Keyframe k2 = Keyframe.ofFloat(.2f,originalScale* 1.0f);
        Keyframe k3 = Keyframe.ofFloat(.4f, firstScale);
        Keyframe k4 = Keyframe.ofFloat(.6f, originalScale*1.0f);
        Keyframe k5 = Keyframe.ofFloat(.8f, firstScale);
        Keyframe k6 = Keyframe.ofFloat(1f,originalScale* 1.0f);

        Keyframe l1 = Keyframe.ofFloat(0f,firstScale);
        Keyframe l2 = Keyframe.ofFloat(.2f,originalScale*1.0f);
        Keyframe l3 = Keyframe.ofFloat(.4f,firstScale);
        Keyframe l4 = Keyframe.ofFloat(.6f, originalScale*1.0f);
        Keyframe l5 = Keyframe.ofFloat(.8f, firstScale);
        Keyframe l6 = Keyframe.ofFloat(1f, originalScale*1.0f);

        // ObjectAnimator builds the setter name by capitalising the property, so "ScaleX" resolves
        // to setScaleX just as "scaleX" would.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("ScaleX", k1, k2, k3, k4,k5,k6);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("ScaleY", l1, l2, l3, l4,l5,l6);

        animator = ObjectAnimator.ofPropertyValuesHolder(targetView, pvhX, pvhY);

        setAnim(isDealLongTime);
    }

    private void doJumpAnim(boolean isDealLongTime) {

        // The tag is cast directly here. A missing tag, or one with IsPlayLock set, takes the
        // ObjectAnimator bounce below.
        WaitBlockEntity blockEntity = (WaitBlockEntity) targetView.getTag();
        if (blockEntity != null && !blockEntity.IsPlayLock) {
            jumpAnim = AnimationUtils.loadAnimation(targetView.getContext(), R.anim.jump_anim);
            setJumpAnim(isDealLongTime);
        } else {
            // The view rises 20 px above its rest position three times and ends back on
            // translateY.
            animator = ObjectAnimator.ofFloat(targetView, "translationY",
                    translateY,
                    translateY - 20,
                    translateY,
                    translateY - 20,
                    translateY,
                    translateY - 20,
                    translateY
            );
            setAnim(isDealLongTime);
        }

    }


    private void setJumpAnim(boolean isDealLongTime) {
        if (slideView == null) {
            return;
        }
        if (!isDealLongTime) {
            // Called only with false here: the Animation plays once and then repeats 5 more times
            // in reverse, so 6 runs share animTime. For example, 1200 ms gives 200 ms per run.
            long duration = (long) (animTime / 6f);
            jumpAnim.setDuration(duration);
        }
        jumpAnim.setRepeatMode(Animation.REVERSE);
        jumpAnim.setRepeatCount(5);
        jumpAnim.setInterpolator(new LinearInterpolator());
        jumpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // clearAnimation detaches the finished Animation from the view before the waiting
            // thread is released.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (targetView != null) {
                    targetView.clearAnimation();
                }
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // A view Animation is started with postDelayed so that delayTime works like setStartDelay
        // does for the animator path.
        slideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(targetView != null && slideView != null){
                    slideView.collectAllAnimation(jumpAnim);
                    targetView.startAnimation(jumpAnim);
                }
            }
        }, delayTime);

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
                    // Only a started animator is cancelled; its cancel callback restores the view
                    // and calls resumeThread.
                    if (animator != null && animator.isStarted()) {
                        animator.cancel();
                    }
                    // The view Animation is cancelled and cleared from the view, which also takes
                    // away whatever transform it applied.
                    if (jumpAnim != null) {
                        jumpAnim.cancel();
                        targetView.clearAnimation();
                    }
                }
            });
        }
    }
}
