/*
 * Shows a trolley on a tilted board that the user drags up the slope and releases to roll down and
 * bounce, all by moving the group's own translation. setScaledWoodenBoard must run before touches
 * do anything, since it sets the angle terms, the travel limits and the acceleration;
 * handleOtherFunction builds the wheel views the roll needs. On release a Choreographer frame loop
 * rolls the trolley down with constant acceleration and turns the wheels. At translation 0 a
 * rebound animation starts, and its end restarts the loop, so the trolley bounces with shrinking
 * height. Each move reports the trolley's position to the optional distance view.
 */
package com.pelbelor.courseware.powerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.Presentation;

/**
 * 类描述：小车
 */
public class PhTrolley extends PhViewGroup{
    /** 木板角度 */
    private float angle = 5;
    private static final int TYPE_DOWN_MOVE = 1;
    private static final int TYPE_UP_MOVE = 2;
    private PPTImageView imgRearWheel;//后轮子
    private PPTImageView imgFontWheel;//前轮子
    /** 前进 x方向最大的移动距离 */
    private float maxDistanceX;
    /** 前进 y方向最大的移动距离 */
    private float maxDistanceY;
    /** 木板倾斜度 占小车宽度度的百分比 */
    private float tiltAnglePercent = 0.0516f;
    /** 倾斜角度所占小车的宽度 */
    private int tiltAngleWidth;
    /** sin(angle) */
    private double sinAngle;
    /** tan(angle) */
    private double tanAngle;
    /** cos(angle) */
    private double cosAngle;
    /** 记录初始点击位置,滑动用 */
    private float lastDownX;
    /** 总移动的距离 */
    private float movedDistance;
    /** 摩擦系数 */
    private static final float trolleyU = 0.07f;
    private float trolleyA;
    /**
     * Gravity term worked back from trolleyA through a = g(sin − µcos), so the rebound slowdown
     * g(sin + µcos) uses the same px scale.
     */
    private float trolleyG;
    /** 动画开始时间与上一帧时间 */
    private long mStartTime;
    /**
     * Wall-clock ms; 0 makes the next frame restart the clock, which stop() relies on.
     */
    private long mPreTime;
    private static final int MAX_MOVE_TIME = 3;
    private PhTrolleyDistanceView distanceView;
    /** 每像素所代表的毫米数 全局缩放后的 */
    private float mmPerPx;
    /** 总长度 */
    private int allLength;
    /** 演示线在小车高度之外的额外高度(dp) */
    private int lineExtraHeight = 70;
    private int[] trolleyLocation = new int[2];
    private int[] parentLocation = new int[2];
    /**
     * Set by start() and cleared by stop(); the frame callback reposts itself only while it is
     * true.
     */
    private boolean needRefresh;
    private AnimatorSet animatorSet;
    private ImageView imgHand;
    /** 前车轮每像素移动所转化的角度 */
    private float wheelAnglePerPx;
    private Choreographer choreographer;
    private Choreographer.FrameCallback frameCallback;

    public PhTrolley(Context context) {
        super(context);
        choreographer = Choreographer.getInstance();
        // Reposting after each frame while needRefresh holds keeps one start() running until
        // stop().
        frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                doAnimationFrame(frameTimeNanos);
                if(needRefresh){
                    choreographer.postFrameCallback(frameCallback);
                }
            }
        };
    }

    private void hideHand() {
        if(imgHand != null && imgHand.getVisibility() != GONE){
            imgHand.setVisibility(GONE);
        }
    }

    private void showHand() {
        // Created once and sized from the trolley width at the first touch; the negative top
        // margin raises it partly above the trolley, eased by leftMargin·tan(angle) for the tilt.
        if(imgHand == null){
            imgHand = new ImageView(mContext);
            int width = getWidth() * 2 / 3;
            int height = (int) (width * 0.43);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,height);
            layoutParams.leftMargin = getWidth() / 3;
            layoutParams.topMargin = -(int) (height * 0.3 - layoutParams.leftMargin * Math.tan(Math.toRadians(angle)));
            imgHand.setLayoutParams(layoutParams);
            addView(imgHand);
            Glide.with(getContext()).load(R.drawable.ic_ph_trolley_hand).into(imgHand);
        }
        if(imgHand.getVisibility() != VISIBLE){
            imgHand.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void handleOtherFunction() {
        // Wheel shapes, matched by func, become PPTImageView fields so the roll can rotate them;
        // every other shape goes through addShapeByType.
        for (Presentation.Slide.Shape shape : allShapes) {
            if(!TextUtils.isEmpty(shape.func)){
                if(PhConstants.FUNC_PHTROLLEY_FRONTWHEEL.equals(shape.func)){
                    imgFontWheel = new PPTImageView(mContext);
                    initShapeBaseInfo(imgFontWheel,shape);
                    addView(imgFontWheel);
                }else if(PhConstants.FUNC_PHTROLLEY_REARWHEEL.equals(shape.func)){
                    imgRearWheel = new PPTImageView(mContext);
                    initShapeBaseInfo(imgRearWheel,shape);
                    addView(imgRearWheel);
                }else{
                    addShapeByType(shape);
                }
            }else{
                addShapeByType(shape);
            }
        }
        // Needs the front wheel built above; without one wheelAnglePerPx stays 0.
        initBaseData();
    }

    private void initBaseData() {
        if(imgFontWheel != null){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgFontWheel.getLayoutParams();
            // Degrees per px of travel for a wheel whose diameter is its layout height: one turn
            // covers π·d px, e.g. d = 40 gives 360/125.7 ≈ 2.86°/px.
            wheelAnglePerPx = (float) (360 / (layoutParams.height * Math.PI));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Still 0 before setScaledWoodenBoard has run, or when the board is no longer than the
        // trolley, so touches fall back to the default handling.
        if (maxDistanceX == 0) {
            return super.onTouchEvent(event);
        }

        float distanceX;
        float distanceY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showHand();
                // Stops the rebound and the frame loop so neither fights the finger during the drag.
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                stop();
                lastDownX = (int) event.getRawX();
                updateDistanceView(TYPE_DOWN_MOVE);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentMoveX = event.getRawX();
                // Dividing by slideView's X scale turns raw screen px into the trolley's unscaled
                // px; Y follows the slope as distanceX·tan(angle).
                distanceX = (currentMoveX - lastDownX) / slideView.getScaleX();
                distanceY = doubleToFloat(distanceX * tanAngle);
                // A move so small that its Y step rounds to zero is dropped, and since lastDownX
                // still advances below, it is not carried into the next move.
                if (distanceX != 0 && distanceY != 0) {
                    movedDistance = getTranslationX() + distanceX;
                    // Translation 0 is the rest spot at the bottom and the negative maxDistanceX
                    // is the top of the board, so dragging left pulls the trolley up the slope,
                    // clamped at both ends.
                    if (movedDistance >= 0) {
                        setTranslationX(0);
                        setTranslationY(0);
                        movedDistance = 0;
                    } else if (movedDistance <= maxDistanceX) {
                        setTranslationX(maxDistanceX);
                        setTranslationY(maxDistanceY);
                        movedDistance = maxDistanceX;
                    } else {
                        setTranslationX(movedDistance);
                        setTranslationY(getTranslationY() + distanceY);
                    }
                }
                lastDownX = currentMoveX;
                updateDistanceView(TYPE_DOWN_MOVE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hideHand();
                // Release rolls from wherever the trolley is; at 0 the first frame finds
                // translationX >= 0 with zero speed, so it stops with no rebound.
                start();
                break;
        }
        return true;
    }

    /** 根据缩放后的木板长度计算小车的移动参数 */
    public void setScaledWoodenBoard(int boardDistance, int length) {
        cosAngle = Math.cos(Math.toRadians(angle));
        sinAngle = Math.sin(Math.toRadians(angle));
        tanAngle = Math.tan(Math.toRadians(angle));

        // 根据木板尺寸设定X最大位移距离
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Board length minus trolley width is the travel along the slope; its negated cos and sin
        // projections are the top-of-board translations, e.g. 900 px at 5° gives about −896.6 and
        // −78.4.
        maxDistanceX = (boardDistance - layoutParams.width) * -doubleToFloat(cosAngle);
        maxDistanceY = (boardDistance - layoutParams.width) * -doubleToFloat(sinAngle);
        // Chosen so the full travel takes 3 s from rest: s = a·t²/2 with t = 3 gives a = 2s/9,
        // e.g. 900 px gives 200 px/s².
        trolleyA = doubleToFloat(2 * (boardDistance - layoutParams.width) / 9.0f);
        // At 5° with µ = 0.07 the divisor is about 0.0174, so a = 200 gives g ≈ 11,480.
        trolleyG = (float) (trolleyA / (sinAngle - cosAngle * trolleyU));
        tiltAngleWidth = (int) (tiltAnglePercent * layoutParams.width);
        allLength = length;
        // Millimetres per px, e.g. 1000 mm over 800 px gives 1.25; setDistanceView passes it on,
        // so it must run after this.
        mmPerPx = length * 1.0f / boardDistance;
    }

    public void setDistanceView(PhTrolleyDistanceView distanceView) {
        this.distanceView = distanceView;
        // Reads getHeight(), so the trolley must be laid out; the marker lines span its height
        // plus lineExtraHeight dp.
        distanceView.setLineAllHeight(getHeight() + ExperimentUtil.dipToPx(mContext, lineExtraHeight));
        distanceView.setAngle(angle);
        distanceView.setMmPerPx(mmPerPx);
    }

    private float doubleToFloat(double data) {
        // Rounds to six decimal places, e.g. cos 5° = 0.9961947 becomes 0.996195.
        return (int) (Math.round(data * 1000000)) / 1000000.0f;
    }

    private void start() {
        needRefresh = true;
        choreographer.postFrameCallback(frameCallback);
    }

    private void stop() {
        mStartTime = 0;
        mPreTime = 0;
        needRefresh = false;
        choreographer.removeFrameCallback(frameCallback);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A trolley left up the slope when detached resumes rolling once attached again.
        if (getTranslationX() < 0) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        stop();
        super.onDetachedFromWindow();
    }

    private void doAnimationFrame(long frameTime) {
        long currentTime = System.currentTimeMillis();
        if (mStartTime <= 0) {
            mStartTime = currentTime;
            mPreTime = mStartTime;
        }
        // Without both wheels the loop stops at its first frame, so no rolling happens.
        if (imgFontWheel == null || imgRearWheel == null) {
            stop();
        } else {
            float startTime = (currentTime - mStartTime) / 1000.0f;//s
            float preTime = (mPreTime - mStartTime) / 1000.0f;//s
            // Distance rolled since the last frame from s = a·t²/2 at both times, e.g. a = 200
            // between 1.0 s and 1.016 s gives about 3.2 px.
            float distance = trolleyA / 2 * (startTime * startTime - preTime * preTime);
            float distanceX = doubleToFloat(cosAngle) * distance;
            float distanceY = doubleToFloat(sinAngle) * distance;
            float translationX = getTranslationX();
            float translationY = getTranslationY();
            translationX += distanceX;
            translationY += distanceY;
            // Reaching the bottom stops the loop and bounces with the speed at that moment; wheels
            // turn only in the branch below, never during a drag or rebound.
            if (translationX >= 0) {
                setTranslationX(0);
                setTranslationY(0);
                stop();
                setRebound(startTime);
            } else {
                setTranslationX(translationX);
                setTranslationY(translationY);
                float toAngle = calculateAngleByTime(distance);
                imgRearWheel.setRotation(toAngle);
                imgFontWheel.setRotation(toAngle);
                // Advanced only while rolling, so each step is measured from the previous frame.
                mPreTime = currentTime;
            }
        }
        updateDistanceView(TYPE_UP_MOVE);
    }

    /** 回弹距离小于5时，不需要设置回弹效果 */
    private void setRebound(float currentTime) {
        // Speed a·t from rest, e.g. 600 px/s after 3 s at a = 200.
        float currentV = trolleyA * currentTime;//初始速度
        // Climb distance v²/(2·g(sin + µcos)); at 5° it is about a ninth of the roll, so 900 px
        // gives about 100, then 11, then under 5, when the bouncing ends.
        float reboundDistance = (float) (currentV * currentV / (2 * trolleyG * (cosAngle * trolleyU + sinAngle)));
        if (reboundDistance >= 5) {
            float translationX = reboundDistance * doubleToFloat(cosAngle) * -1;
            float translationY = reboundDistance * doubleToFloat(sinAngle) * -1;
            // Duration in ms is distance over the mean speed v/2 of a uniform slowdown, e.g. 100
            // px at 300 px/s ≈ 333 ms.
            reboundAnimation(translationX, translationY, (long) (reboundDistance * 1000 / (currentV / 2.0f)));
        }
    }

    private void reboundAnimation(float translationX, float translationY, long duration) {
        animatorSet = new AnimatorSet();
        // With one value each animator runs from the current translation, which is 0 here, to the
        // point up the slope.
        ObjectAnimator trolleyXAnimator = ObjectAnimator.ofFloat(this, "translationX", translationX);
        ObjectAnimator trolleyYAnimator = ObjectAnimator.ofFloat(this, "translationY", translationY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // When the climb ends the frame loop restarts, rolling the trolley back down with a fresh
        // clock.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                start();
            }
        });
        trolleyXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateDistanceView(TYPE_UP_MOVE);
            }
        });
        animatorSet.playTogether(trolleyXAnimator, trolleyYAnimator);
        animatorSet.start();
    }

    private void updateDistanceView(int type) {
        if (distanceView != null) {
            getLocationInWindow(trolleyLocation);
            ((ViewGroup) getParent()).getLocationInWindow(parentLocation);
            // Window positions of both views give the trolley's spot inside the parent; the marker
            // X is the right edge plus tiltAngleWidth.
            int updateX = trolleyLocation[0] - parentLocation[0] + getWidth() + tiltAngleWidth;
            int updateY = trolleyLocation[1] - parentLocation[1];
            if (type == TYPE_DOWN_MOVE) {
                distanceView.updateDownMove(updateX, updateY);
            } else if (type == TYPE_UP_MOVE) {
                distanceView.updateUpMove(updateX, updateY);
            }
        }
    }

    /** 结合角度换算车轮转动的角度, 车轮旋转弧长切割线=旋转角度在x轴的投影长度(忽略摩擦力) */
    private float calculateAngleByTime(float currentDistance) {
        // Adds this step's turn to the front wheel's rotation, which both wheels then share.
        return imgFontWheel.getRotation() + currentDistance * wheelAnglePerPx;
    }
}
