/*
 * Each display frame, the view recomputes its x from elapsed time (speeding up on the slope,
 * slowing on the flat) and places itself with moveToX, which also works out its drop and tilt from
 * where its measuring point sits on the slope. A drag goes through moveToX too. Touch down stops
 * any motion and clears the deceleration state; release calls startAutoMove, which posts the first
 * Choreographer frame. Each frame posts the next until the move finishes or stopAutoMove runs.
 * Subclasses watch each step through handleAutoMove, handleActionTouchMove, handleAutoMoveFinish
 * and onMoveXLocationChange.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.MotionEvent;

/**
 * describe: 斜面实验中在斜面上运动的物体（小车、小球）的基类。
 * 物体可沿板水平拖动；松手后，若物体的测量点在斜面上，就以斜面的水平加速度 bevelledAX 滑下，
 * 到达斜面底端（bevelledAngleEndX）时的水平速度记为 bevelledEndSpeed，之后在水平面上以
 * horizontalU * g 减速，直到停下或到达 moveEndX。位置、速度、加速度都以像素为单位（g 是按板的
 * 比例换算的相对重力加速度）。子类通过 handleAutoMove / handleActionTouchMove 等钩子参与运动。
 **/
public abstract class PhBaseBevelledMoveView extends PhViewGroup {
    /**
     * 质量
     */
    protected float m = 1f;
    /**
     * 水平面摩擦系数
     */
    protected float horizontalU;
    /**
     * 斜面角度（度）
     */
    public float bevelledAngle;
    /**
     * Read only in the flat phase, where horizontalU * g is the deceleration in px/s².
     */
    public float g;
    public float bevelledU;
    /**
     * 沿斜面的加速度
     */
    public float bevelledA;
    /**
     * 沿斜面加速度的水平分量
     */
    public float bevelledAX;
    /**
     * 物体 x 的最大值
     */
    public float moveEndX;
    /**
     * 没有木块时画距离线的视图
     */
    public PhBevelledBoardLineView lineView;
    /**
     * 斜面起点、终点的 x（板内坐标）
     */
    protected float bevelledAngleStartX;
    protected float bevelledAngleEndX;
    /**
     * 前后两个着地点的水平距离（小车前后轮），小球为 0
     */
    protected float bevelledWidth;
    /**
     * 测量点（前轮、球心）到物体右边的距离
     */
    protected float autoMoveExtraDistance;

    /**
     * 离开斜面时的水平速度，减速阶段的初速度
     */
    protected float bevelledEndSpeed;
    /**
     * Set together with decelerateStartX and bevelledEndSpeed at the frame that reaches the
     * slope's end. Elapsed time and distance on the flat are measured from these.
     */
    protected long decelerateStartTime;
    protected float decelerateStartX;

    /**
     * True from the frame that reaches the slope's end until the move finishes or a touch goes
     * down. It picks the formula autoMoveFrame uses and lets startAutoMove skip its on-slope
     * check.
     */
    private boolean isDecelerating;
    /**
     * Uptime and view x when sliding began. Slope position is 0.5·a·t² added to slideStartX.
     */
    private long slideStartTime;
    private float slideStartX;
    /**
     * 布局完成时测量点所在的 x，斜面上的高度变化由此算起
     */
    private float restContactX = Float.NaN;
    /**
     * Captured with restContactX on the first moveToX. Every later drop is added to it, not to the
     * current translation, so errors do not build up.
     */
    private float restTranslationY;
    /**
     * Checked by the frame callback, so a frame already queued when stopAutoMove runs does
     * nothing.
     */
    private boolean isAutoMoving;
    /**
     * Counts starts, so a frame can tell that a subclass restarted the move inside it.
     */
    private int moveGeneration;
    /**
     * One shared instance, so removeFrameCallback can find and drop the pending post before a new
     * one is added.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (isAutoMoving) {
                // Uses uptimeMillis, not frameTimeNanos, because slideStartTime and
                // decelerateStartTime come from the same clock.
                autoMoveFrame(SystemClock.uptimeMillis());
            }
        }
    };

    public PhBaseBevelledMoveView(Context context) {
        super(context);
    }

    public void setHorizontalU(float horizontalU) {
        this.horizontalU = horizontalU;
    }

    public void setBevelledAngleStartX(float bevelledAngleStartX) {
        this.bevelledAngleStartX = bevelledAngleStartX;
    }

    public void setBevelledAngleEndX(float bevelledAngleEndX) {
        this.bevelledAngleEndX = bevelledAngleEndX;
    }

    public void setBevelledWidth(float bevelledWidth) {
        this.bevelledWidth = bevelledWidth;
    }

    public void setAutoMoveExtraDistance(float autoMoveExtraDistance) {
        this.autoMoveExtraDistance = autoMoveExtraDistance;
    }

    public void setAutoMoveExtraDistance(int autoMoveExtraDistance) {
        setAutoMoveExtraDistance((float) autoMoveExtraDistance);
    }

    /**
     * 测量点（前轮、球心）的 x
     */
    protected float getContactX(float viewX) {
        // Example: x 100, width 80, extra distance 20 give a measuring point at 160.
        return viewX + getWidth() - autoMoveExtraDistance;
    }

    /**
     * Limits the point to the slope's span, so movement before its start or past its end adds no
     * drop.
     */
    private float clampToBevelled(float contactX) {
        return Math.max(bevelledAngleStartX, Math.min(bevelledAngleEndX, contactX));
    }

    /**
     * 物体移到 viewX：在斜面上的部分按斜面角度下降；有前后轮的物体在斜面上随斜面倾斜。
     * Returns the horizontal distance moved.
     */
    protected float moveToX(float viewX) {
        // The rest position is recorded lazily, on the first move, not at construction.
        if (Float.isNaN(restContactX)) {
            restContactX = getContactX(getX());
            restTranslationY = getTranslationY();
        }
        float distance = viewX - getX();
        setX(viewX);
        float contactX = getContactX(viewX);
        double tan = Math.tan(Math.toRadians(bevelledAngle));
        // Example: angle 30° (tan ≈ 0.577), rest point at start 100, slope end 400. A point at 200
        // drops 57.7 px; a point at 500 is clamped to 400 and drops 173 px.
        setTranslationY(restTranslationY + (float) ((clampToBevelled(contactX) - clampToBevelled(restContactX)) * tan));
        if (bevelledWidth > 0) {
            float rearX = contactX - bevelledWidth;
            // Tilted while any part between rear and front contact overlaps the slope; flat once
            // wholly before or past it.
            boolean onBevelled = contactX > bevelledAngleStartX && rearX < bevelledAngleEndX;
            setRotation(onBevelled ? bevelledAngle : 0f);
        }
        // The subclass hears only of real movement, so a repeated position is not reported.
        if (distance != 0) {
            onMoveXLocationChange(distance);
        }
        drawDownMoveHeadLine(contactX);
        return distance;
    }

    public void drawDownMoveHeadLine(float headLineStartX) {
        if (lineView != null) {
            lineView.updateDownMove(headLineStartX);
        }
    }

    public void drawUpMoveHeadLine(float headLineStartX) {
        if (lineView != null) {
            lineView.updateUpMove(headLineStartX);
        }
    }

    /**
     * 开始（或继续）自动运动。停着时从当前位置开始：在斜面上就沿斜面滑下；已在减速阶段时，
     * 以 bevelledEndSpeed、decelerateStartTime、decelerateStartX 继续减速。
     */
    public void startAutoMove() {
        long now = SystemClock.uptimeMillis();
        if (!isDecelerating) {
            float contactX = getContactX(getX());
            if (contactX >= bevelledAngleEndX || bevelledAX <= 0 || contactX < bevelledAngleStartX) {
                return;
            }
            slideStartTime = now;
            slideStartX = getX();
        }
        isAutoMoving = true;
        // Lets autoMoveFrame notice a restart made from inside handleAutoMove.
        moveGeneration++;
        // Removing before posting keeps at most one frame pending, even when called while already
        // moving.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public void stopAutoMove() {
        isAutoMoving = false;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    private void autoMoveFrame(long nowTime) {
        float moveX;
        float currentSpeed;
        boolean finish = false;
        if (!isDecelerating) {
            // Seconds since sliding began, so speeds are in px/s and accelerations in px/s².
            float t = (nowTime - slideStartTime) / 1000f;
            currentSpeed = bevelledAX * t;
            moveX = slideStartX + 0.5f * bevelledAX * t * t;
            // The inverse of getContactX: the view x at which the measuring point reaches the
            // slope's end.
            float endViewX = bevelledAngleEndX - getWidth() + autoMoveExtraDistance;
            if (moveX >= endViewX) {
                // 到达斜面底端：v² = 2·a·s
                moveX = endViewX;
                // The speed comes from distance, not from a·t, so a late frame does not overstate
                // it. Example: a 200 px/s² over 100 px gives 200 px/s.
                currentSpeed = (float) Math.sqrt(2 * bevelledAX * Math.max(0f, endViewX - slideStartX));
                bevelledEndSpeed = currentSpeed;
                decelerateStartTime = nowTime;
                decelerateStartX = moveX;
                isDecelerating = true;
            }
        } else {
            float t = (nowTime - decelerateStartTime) / 1000f;
            float a = horizontalU * g;
            // With no friction there is no stop time, and the body glides until moveEndX. Example:
            // 200 px/s at a = 50 stops after 4 s, 400 px on.
            float stopTime = a > 0 ? bevelledEndSpeed / a : Float.MAX_VALUE;
            // t is capped at the stop time, so speed never goes negative and the body never moves
            // back.
            if (t >= stopTime) {
                t = stopTime;
                finish = true;
            }
            currentSpeed = bevelledEndSpeed - a * t;
            moveX = decelerateStartX + bevelledEndSpeed * t - 0.5f * a * t * t;
        }
        // A moveEndX of 0 or less means no right-hand limit; the drag clamp reads it the same way.
        if (moveEndX > 0 && moveX >= moveEndX) {
            moveX = moveEndX;
            finish = true;
        }
        int generation = moveGeneration;
        handleAutoMove(moveX, currentSpeed, nowTime);
        if (!isAutoMoving || generation != moveGeneration) {
            // A subclass stopped or restarted the move inside handleAutoMove.
            return;
        }
        // isDecelerating is reset, so the next start needs the body on the slope again. The finish
        // hook runs after frames have stopped.
        if (finish) {
            stopAutoMove();
            isDecelerating = false;
            handleAutoMoveFinish();
        } else {
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * 自动运动的每一帧：物体移到 moveX
     */
    protected void handleAutoMove(float moveX, float currentSpeed, long nowTime) {
        // Subclasses that override this should call it, or the view will not move.
        moveToX(moveX);
    }

    /**
     * 拖动时物体将移到 viewCurrentX
     */
    protected void handleActionTouchMove(float viewCurrentX) {
    }

    protected void handleAutoMoveFinish() {
    }

    /**
     * 物体水平移动了 distance（像素）
     */
    protected abstract void onMoveXLocationChange(float distance);

    @Override
    protected void handleActionDown(MotionEvent event) {
        // The deceleration state is cleared too, so a release after a grab starts again from the
        // slope, not mid-glide.
        stopAutoMove();
        isDecelerating = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch goes to this group, so children never get one and the body is dragged as a
        // whole.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed while touch is disabled.
        if (!touchEnable) return false;
        // Fed each event first, because the move branch reads its move distance and scale flag.
        motionEventUtil.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger drags move the body; a scale gesture does not.
                if (event.getPointerCount() == 1 && !motionEventUtil.getHandleScale()) {
                    float viewCurrentX = getX() + motionEventUtil.getMoveDistanceX();
                    // The drag is kept between 0 and moveEndX (when a limit is set).
                    if (viewCurrentX < 0) {
                        viewCurrentX = 0;
                    } else if (moveEndX > 0 && viewCurrentX > moveEndX) {
                        viewCurrentX = moveEndX;
                    }
                    // The subclass sees the target x before the view is moved there.
                    handleActionTouchMove(viewCurrentX);
                    moveToX(viewCurrentX);
                }
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                // On release the body slides if its measuring point is on the slope, or keeps
                // gliding if it was already decelerating.
                startAutoMove();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel does not start auto motion; only a release does.
                handleActionCancel(event);
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame posts so the callback does not keep running for a view that is off screen.
        stopAutoMove();
        super.onDetachedFromWindow();
    }
}
