/*
 * A draggable and animated force-gauge dial inside a PhTestFrictionMove container. Dragging
 * translates the dial within [0, maxMoveInstance]; once it is pinned at the end it is moving
 * toward, further drag translates the container instead, clamped to the container's own limit.
 * start() animates the dial from 115% of its limit down to the limit while the container slides to
 * its end over DURATION_PARENT. Touch stays disabled until that slide ends. Dial offsets produced
 * by dragging and by the animation are reported through MoveListener, which the owner turns into a
 * force reading.
 */
package com.pelbelor.courseware.powerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;

/**
 * @describe: 物理摩擦力测力计专用刻度盘
 */

class PhTestFrictionDial extends FrameLayout {

    private static final long DURATION = 500;
    /**
     * Milliseconds for the container to cover its full travel; also sets the speed used to time
     * the dial animation.
     */
    private static final long DURATION_PARENT = 5000;
    /**
     * Dial travel limit in unscaled layout pixels, set by the owner from the current friction
     * force.
     */
    private float maxMoveInstance;
    private MoveListener moveListener;
    /**
     * Current dial offset, mirrored into translationX.
     */
    private float moveInstance;
    //移动增加系数
    private float moveCoefficient = 1.15f;
    /**
     * False from start() until the container animation ends.
     */
    private boolean canTouch = true;
    private float preMoveX;
    private CoursewareSlideView slideView;
    private PhTestFrictionMove phTestFrictionMove;
    /**
     * Ensures the container animation starts at most once per start().
     */
    private boolean hasStartDialMove;                //控制 滑动 逻辑

    private ObjectAnimator dialValueAnimatorX;
    private ObjectAnimator dialParentValueAnimatorX;
    private ObjectAnimator dialParentValueAnimatorX2;
    private ObjectAnimator dialParentValueAnimatorX3;

    private AnimatorSet animatorSet;

    //加速占总时间比例
    public static final float ACCELERATE_TIME = 0.2f;
    private float accelerateDistance;
    private float acceleration;

    private int[] locationInWindow = new int[2];

    public PhTestFrictionDial(Context context) {
        super(context);
    }

    public PhTestFrictionDial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhTestFrictionDial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch from the dial's image and number so drags are handled here.
        return true;
    }

    public void setSlideView(CoursewareSlideView slideView) {
        this.slideView = slideView;
    }

    public float getMoveInstance() {
        return moveInstance;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setMaxMoveInstance(float maxMoveInstance) {
        this.maxMoveInstance = maxMoveInstance;
    }

    public void setPhTestFrictionMove(PhTestFrictionMove phTestFrictionMove){
        this.phTestFrictionMove=phTestFrictionMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // During the animation, touches are consumed and ignored.
        if (!canTouch) {
            return true;
        }
        // DOWN only records the finger position (its delta is 0); actions other than DOWN and MOVE
        // return without moving anything.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preMoveX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }

        // Screen-pixel delta since the previous event; preMoveX is updated at the end, so each
        // MOVE is incremental.
        float moveX = event.getRawX() - preMoveX;
        if (moveX > 0) {//向右
            // Dial already at its limit: the drag pushes the container instead.
            if (moveInstance >= maxMoveInstance) {
                handleParentMove(moveX);
            } else {
                // Divides by the slide's scale to get layout pixels. At scale 2, a 20 px finger
                // move shifts the dial 10 px.
                float tempMoveX = getTranslationX() + moveX / slideView.getScaleX();
                // Clamps to the limit, so an overshooting move lands exactly on maxMoveInstance.
                if (tempMoveX > maxMoveInstance) {
                    if (moveInstance != maxMoveInstance) {
                        moveInstance = maxMoveInstance;
                        setTranslationX(moveInstance);
                    }
                } else {
                    moveInstance = tempMoveX;
                    setTranslationX(moveInstance);
                }
                if (moveListener != null) {
                    moveListener.onActionMove(moveInstance);
                }
            }

        } else if (moveX < 0) {//向左
            // Dial already at zero: leftward drag pulls the container back.
            if (moveInstance <= 0) {
                handleParentMove(moveX);
            } else {
                float tempMoveX = getTranslationX() + moveX / slideView.getScaleX();

                // Clamps at zero, mirroring the rightward case.
                if (tempMoveX < 0) {
                    if (moveInstance != 0) {
                        moveInstance = 0;
                        setTranslationX(moveInstance);
                    }
                } else {
                    moveInstance = tempMoveX;
                    setTranslationX(moveInstance);
                }
                if (moveListener != null) {
                    moveListener.onActionMove(moveInstance);
                }
            }
        }
        preMoveX = event.getRawX();

        return true;
    }

    /**
     * 父布局滚动
     */
    private void handleParentMove(float moveX) {

        if (phTestFrictionMove != null) {
            // Container translation is clamped to [0, its max travel].
            float tempMoveX = phTestFrictionMove.getTranslationX() + moveX/slideView.getScaleX();

            if (tempMoveX < 0) {
                tempMoveX = 0;
            } else if (tempMoveX > phTestFrictionMove.getMaxMoveInstance()) {
                tempMoveX = phTestFrictionMove.getMaxMoveInstance();
            }
            phTestFrictionMove.setTranslationX(tempMoveX);
        }
    }

    /**
     * 归零
     */
    public void rest() {
        // Cancelling runs the animators' end listeners, which set moveInstance to the limit and
        // re-enable touch. The fields are therefore reset after the cancels. The container is also
        // zeroed explicitly, since cancel leaves it where it stopped.
        if (dialValueAnimatorX != null) {
            dialValueAnimatorX.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (phTestFrictionMove != null) {
            phTestFrictionMove.setTranslationX(0);
        }

        moveInstance = 0;
        canTouch = true;
        setTranslationX(0);
    }

    /**
     * 加速
     */
    public void start() {
        // Clears the guard so this run can launch its own container animation.
        hasStartDialMove = false;
        startDialMove();
    }

    /**
     * 刻度盘根据速度结合最大距离加速平移
     */
    private void startDialMove() {
        //最大面板移动总速度
        float maxSpeed = (phTestFrictionMove.getMaxMoveInstance() * 1.0f / DURATION_PARENT);
        //测力计移动时间
        final long time = (int) (maxMoveInstance / maxSpeed);//动画时长
        // maxSpeed is container pixels per millisecond, and time is how long the dial needs at
        // that speed to cover its own limit. A container limit of 600 gives 0.12 px/ms, so a 96 px
        // dial limit takes 800 ms. The dial runs backwards from 110.4 to 96, so the reading starts
        // above the friction value and settles on it.
        float baseMove = maxMoveInstance;                                        //基本运动距离
        final float maxMoveCoefficientInstance = maxMoveInstance * moveCoefficient;//超出正常移动距离系数
        dialValueAnimatorX = ObjectAnimator.ofFloat(this, "translationX", maxMoveCoefficientInstance, baseMove);
        dialValueAnimatorX.setDuration(time);
        dialValueAnimatorX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Records the resting offset, so a later drag continues from the limit.
                moveInstance = maxMoveInstance;
            }
        });
        dialValueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (moveListener != null) {
                    float value = (Float) animation.getAnimatedValue();
                    // The first frame's value equals the start value, so the container animation
                    // starts almost at once, receiving the remaining dial time. This happens only
                    // when a listener is set.
                    if (value >= maxMoveCoefficientInstance && !hasStartDialMove) {
                        long surplusTime = time - animation.getCurrentPlayTime();
                        startDialParentMove(surplusTime);
                    }
                    moveListener.onActionMove(value);
                }
            }
        });

        dialValueAnimatorX.start();
        // Blocks drags until the container animation's end listener re-enables them.
        canTouch = false;
    }

    /**
     * 刻度盘平移超出范围后，父View动画平移
     */
    private void startDialParentMove(long surplusTime) {
        // Repeated update frames return here once the container animation is running.
        if (hasStartDialMove) {
            return;
        }

        if (phTestFrictionMove != null) {
            float maxSpeed = (phTestFrictionMove.getMaxMoveInstance() * 1.0f / DURATION_PARENT);
            long time2 =(2*surplusTime/3);
            long time3 = surplusTime/3;
            animatorSet =new android.animation.AnimatorSet();
            dialParentValueAnimatorX2 = ObjectAnimator.ofFloat(phTestFrictionMove, "translationX",time2*maxSpeed*1.1f);
            dialParentValueAnimatorX2.setDuration(time2);
            dialParentValueAnimatorX2.setInterpolator(new AccelerateInterpolator());
            dialParentValueAnimatorX3 = ObjectAnimator.ofFloat(phTestFrictionMove, "translationX", maxSpeed*time3);
            dialParentValueAnimatorX3.setInterpolator(new DecelerateInterpolator());
            dialParentValueAnimatorX3.setDuration(time3);
            // Container slides from its present translation to its limit over DURATION_PARENT,
            // independent of the dial's duration.
            dialParentValueAnimatorX =ObjectAnimator.ofFloat(phTestFrictionMove,"translationX",phTestFrictionMove.getMaxMoveInstance());
            dialParentValueAnimatorX.setDuration(DURATION_PARENT);
            dialParentValueAnimatorX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Re-enables drags and permits another start.
                    canTouch = true;
                    hasStartDialMove = false;
                }
            });

            // Set before starting so later update frames cannot launch a second animation.
            hasStartDialMove = true;
            animatorSet.play(dialParentValueAnimatorX);
            animatorSet.start();
        }
    }

}
