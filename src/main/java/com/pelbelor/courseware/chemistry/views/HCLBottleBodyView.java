/*
 * Draws the liquid inside a bottle and runs the pouring sequence when the bottle is dropped onto a
 * test tube. When the state is "2", doActionDown registers test tubes in state "1" or "2" as
 * collision candidates. doCollisionAndUp then chains five animators: it moves the bottle's joint
 * onto the tube's joint, tilts 45 degrees, fills the tube, jiggles and tilts back. Each step
 * starts the next from its end listener, so the order is fixed and each stage reads the
 * translation and rotation the previous one left behind. While the bottle tilts, whenRotation
 * moves the two ends of the liquid surface along precomputed paths, and dispatchDraw repaints the
 * liquid polygon from those shared points.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.chemistry.ChemistryHelper;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.util.PPTUtils;

/**
 * 瓶子容器主体
 */
public class HCLBottleBodyView extends BaseBottleBodyView {

    /**
     * 倾斜最大角度
     */
    public static final float MAX_ANGLE = 45;

    /**
     * Paths that the left and right ends of the liquid surface travel along while tilting;
     * whenRotation builds them once, on first use.
     */
    private Path waterStartPath;
    private Path waterEndPath;
    /**
     * Liquid polygon that is reset and refilled on every draw rather than allocated anew.
     */
    private Path fullWaterPath;

    private Paint paint;

    /**
     * Liquid geometry as fractions of the measured size, set lazily on the first draw; a zero
     * leftInitX marks it as not yet computed.
     */
    float leftInitX;
    float leftInitY;
    float rightInitX;
    float rightInitY;

    /**
     * Corners of the bottle outline that the liquid polygon bends around: the left neck corner and
     * the two shoulder corners on the side walls.
     */
    float leftNeckCornerX;
    float leftNeckCornerY;
    float rightShoulderCornerX;
    float rightShoulderCornerY;
    float leftShoulderCornerX;
    float leftShoulderCornerY;

    /**
     * Current left and right ends of the liquid surface; whenRotation writes them through
     * PathMeasure.getPosTan and drawWater reads them.
     */
    float[] startPos = new float[2];
    float[] endPos = new float[2];

    /**
     * Measures for the two surface paths; they stay null until whenRotation first runs.
     */
    private PathMeasure waterStartPathMeasure;
    private PathMeasure waterEndPathMeasure;

    public HCLBottleBodyView(Context context) {
        super(context);
        initBottleBodyView();
    }

    public HCLBottleBodyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBottleBodyView();
    }

    public HCLBottleBodyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBottleBodyView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HCLBottleBodyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBottleBodyView();
    }

    /**
     * Fills the area below the surface line from startPos to endPos down to the bottom of the
     * view, following the bottle walls.
     */
    private void drawWater(Canvas canvas) {

        // Geometry waits for measurement because it depends on the measured size; at 400×679 px
        // leftInitX is 16 and leftInitY is 220, and at 800 px wide leftInitX becomes 32.
        if (leftInitX == 0) {

            leftInitX = 16f * getMeasuredWidth() / 400f;
            leftInitY = 220f * getMeasuredHeight() / 679f;

            rightInitX = 384 * getMeasuredWidth() / 400f;
            rightInitY = 220f * getMeasuredHeight() / 679f;

            leftNeckCornerX = 110f * getMeasuredWidth() / 400f;
            leftNeckCornerY = 140f * getMeasuredHeight() / 679f;

            rightShoulderCornerX = getMeasuredWidth();
            leftShoulderCornerX = 0;

            rightShoulderCornerY = 270f * getMeasuredHeight() / 679f;
            leftShoulderCornerY = rightShoulderCornerY;

            // At rest the surface is level between the two initial points.
            startPos[0] = leftInitX;
            startPos[1] = leftInitY;

            endPos[0] = rightInitX;
            endPos[1] = rightInitY;
        }

        fullWaterPath.reset();

        fullWaterPath.moveTo(startPos[0], startPos[1]);
        fullWaterPath.lineTo(endPos[0], endPos[1]);
        // While the right end is still on its first segment toward the shoulder (x below the
        // width), the shoulder corner must be added as a vertex; once the end reaches the right
        // wall, the edge down to the bottom already covers it.
        if (endPos[0] < getMeasuredWidth()) {

            fullWaterPath.lineTo(rightShoulderCornerX, rightShoulderCornerY);
        }
        fullWaterPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        fullWaterPath.lineTo(0, getMeasuredHeight());
        fullWaterPath.lineTo(leftShoulderCornerX, leftShoulderCornerY);
        fullWaterPath.lineTo(leftInitX, leftInitY);

        // Likewise on the left: once the surface end has passed the neck corner and is climbing
        // the neck, the corner is included so the polygon follows the wall instead of cutting
        // across it.
        if (startPos[0] < leftNeckCornerX) {

            fullWaterPath.close();
        } else {

            fullWaterPath.lineTo(leftNeckCornerX, leftNeckCornerY);
            fullWaterPath.close();
        }

        canvas.drawPath(fullWaterPath, paint);
    }

    /**
     * Allocates the paths and a filled, anti-aliased paint once, so drawing only resets and reuses
     * them.
     */
    private void initBottleBodyView() {

        waterStartPath = new Path();
        waterEndPath = new Path();

        waterStartPath.reset();
        waterEndPath.reset();

        fullWaterPath = new Path();
        fullWaterPath.reset();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#7FFFFFFF"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Liquid is drawn before the children, so child views paint on top of it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        drawWater(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void doActionDown() {
        super.doActionDown();
        /**
         * 例行数据初始化
         */
        initData();
        /**
         * 针对设置关系的碰撞检测
         */
        if (getState().equalsIgnoreCase("2")) {
            // Every TestTubeView in the slide whose state is "1" or "2" becomes a collision
            // candidate; other views and tubes are skipped.
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                View view = holdSlideView.slideViews.get(i);
                if (view instanceof TestTubeView) {
                    TestTubeView tempTube = (TestTubeView) view;
                    if (tempTube.getState().equalsIgnoreCase("1") || tempTube.getState().equalsIgnoreCase("2")) {
                        addOneRecordEntity(view);
                    }
                }
            }
        }
    }

    @Override
    public boolean doCollisionAndUp(final CollisionRecordEntity recordEntity) {

        // In state "2" the drop is consumed by the pour sequence and true is returned at once,
        // before the animations finish; other states fall back to the base handling.
        if (getState().equalsIgnoreCase("2")) {

            one1HclJointTouchTestTubeJoint(recordEntity);
        } else {

            return super.doCollisionAndUp(recordEntity);
        }

        return true;
    }

    private void one1HclJointTouchTestTubeJoint(final CollisionRecordEntity recordEntity) {

        // Offset between the tube body's joint point and the bottle's own joint point, both in
        // slide coordinates from ChemistryHelper; animating the translation by it lines the two up
        // in 300 ms.
        PointF targetPoint = ChemistryHelper.getJointPointInSlide(1, 0, ((TestTubeView) recordEntity.targetView).getBodyView());
        PointF dragPoint = ChemistryHelper.getJointPointInSlide(0.2125f, 0, this);

        float disX = targetPoint.x - dragPoint.x;
        float disY = targetPoint.y - dragPoint.y;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + disX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + disY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(300);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                one2HCLSlant(recordEntity);
            }
        });
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    private void one2HCLSlant(final CollisionRecordEntity recordEntity) {

        // The pivot is set with the same arguments as the alignment point, so the tilt swings
        // around the spot placed on the tube.
        ChemistryHelper.setJointPivot(0.2125f, 0f, this);

        // Tilts by -45 degrees relative to the current angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() - MAX_ANGLE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Turns the angle into 0..1 progress measured from zero rotation; at -22.5 degrees
                // changedTime is 0.5.
                whenRotation(Math.abs(getRotation() / MAX_ANGLE));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                fillChildViewState("bottle", 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                one3TestTubeRise(recordEntity);
            }
        });

        animator.start();
        collectAnimator(animator);
    }

    private void one3TestTubeRise(final CollisionRecordEntity recordEntity) {

        // Drives the tube's whenInfunde with progress from 0 to 1 over one second while the bottle
        // stays tilted.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Float value = (Float) animation.getAnimatedValue();

                ((TestTubeView) recordEntity.targetView).whenInfunde(value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                one4ScrapeSometimes(recordEntity);
            }
        });
        valueAnimator.start();

        collectAnimator(valueAnimator);
    }

    private void one4ScrapeSometimes(final CollisionRecordEntity recordEntity) {

        // Key frames of +5, -5, +5 px and back on both axes give a short shake that ends where it
        // began, so the rotate-back starts from the same spot.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX",
                getTranslationX(), getTranslationX() + 5, getTranslationX() - 5, getTranslationX() + 5, getTranslationX());
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY",
                getTranslationY(), getTranslationY() + 5, getTranslationY() - 5, getTranslationY() + 5, getTranslationY());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(1000);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                one5HCLRotateBack(recordEntity);
            }
        });

        animatorSet.start();
        collectAnimator(animatorSet);
    }

    private void one5HCLRotateBack(final CollisionRecordEntity recordEntity) {

        // Adds the 45 degrees back; the update listener feeds progress falling from 1 to 0, so the
        // liquid surface slides back to level.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + MAX_ANGLE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                whenRotation(Math.abs(getRotation() / MAX_ANGLE));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fillChildViewState("bottle", -1);
                // The pivot returns to the view centre after the pour, and reSetInitPivot is then
                // called with the same joint arguments that setJointPivot used.
                setPivotX(getMeasuredWidth() * 0.5f);
                setPivotY(getMeasuredHeight() * 0.5f);

                ChemistryHelper.reSetInitPivot(0.2125f, 0, HCLBottleBodyView.this);

                ((TestTubeView) recordEntity.targetView).shock();
            }
        });
        animator.start();
        collectAnimator(animator);
    }

    /**
     * Moves both surface ends the same fraction changedTime along their paths and requests a
     * redraw; changedTime is expected in 0..1.
     */
    public void whenRotation(float changedTime) {

        PPTUtils.eLog("执行whenRotation：" + changedTime);

        // Paths are built once from the geometry set in drawWater, so this must not run before the
        // first draw has filled leftInitX and the corners.
        if (waterStartPath.isEmpty() || waterEndPath.isEmpty()) {

            float neck_corner_x = leftNeckCornerX;

            // Left path: from the rest point to the neck corner, then straight up the neck to the
            // top edge.
            waterStartPath.moveTo(leftInitX, leftInitY);
            waterStartPath.lineTo(leftNeckCornerX, leftNeckCornerY);
            waterStartPath.lineTo(neck_corner_x, 0);
            waterStartPathMeasure = new PathMeasure(waterStartPath, false);

            float max_end_x = getMeasuredWidth();
            // Lowest point on the right wall: height minus width / tan 45°, which is height minus
            // width; at 400×679 px this is 279.
            float max_end_y = (float) (getMeasuredHeight() - getMeasuredWidth() / (Math.tan(Math.toRadians(MAX_ANGLE))));

            waterEndPath.moveTo(rightInitX, rightInitY);
            waterEndPath.lineTo(rightShoulderCornerX, rightShoulderCornerY);
            waterEndPath.lineTo(max_end_x, max_end_y);
            waterEndPathMeasure = new PathMeasure(waterEndPath, false);
        }

        // Distances scale with each path's length; changedTime 0.5 on a 300 px path gives a point
        // 150 px along it.
        float start_dis = waterStartPathMeasure.getLength() * changedTime;
        float end_dis = waterEndPathMeasure.getLength() * changedTime;

        // Redraws only when both positions were found; getPosTan returns false for an empty path.
        if (waterStartPathMeasure.getPosTan(start_dis, startPos, null)) {
            if (waterEndPathMeasure.getPosTan(end_dis, endPos, null)) {
                postInvalidate();
            }

        }
    }
}
