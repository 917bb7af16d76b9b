/*
 * Test-tube group that draws a translucent liquid over its children and runs its own motions as
 * property animations. whenInfunde rebuilds liquidPath from a fill rate, and dispatchDraw paints
 * it after the children so the liquid overlays them. The path, its bounding rect and the paint are
 * created in initTestTubeView, which every constructor calls. shock wobbles the tube about its top
 * centre, and the two wasteTank steps chain a move beside a target view with a raise-and-tilt.
 * Every animation is passed to collectAnimator, and the group intercepts all touch events itself.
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
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.chemistry.ChemistryHelper;
import com.pelbelor.courseware.entity.CollisionRecordEntity;

public class TestTubeView extends BaseChemistryGroup{
    /**
     * Pivot fractions used by shock: horizontally centred (0.5) on the top edge (0).
     */
    private static final float SHOCK_JOINTX = 0.5f;
    private static final float SHOCK_JOINTY = 0f;

    public static final float JOINT_PRIVOT_X_WITH_WASH_BOTTLE = 0.5f;
    public static final float JOINT_PRIVOT_Y_WITH_WASH_BOTTLE = 0f;

    private float offsetX;
    private float offsetY;

    private Path liquidPath;
    private RectF bottomCircleRectF;
    private Paint paint;

    public TestTubeView(Context context) {
        super(context);

        initTestTubeView(context);
    }
    private void initTestTubeView(Context context) {
        liquidPath = new Path();
        bottomCircleRectF = new RectF();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // #7FFFFFFF is white at about half alpha, so the children stay visible under the liquid.
        paint.setColor(Color.parseColor("#7FFFFFFF"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Moves the tube so that its centre matches the target's centre vertically and sits one tube
     * width left of the target's left edge. For example, a target x of 300 and a tube width of 40
     * give a centre x of 260. Both axes run together for 200 ms, and the second step starts only
     * when this one ends.
     */
    private void testTubeWasteTank1(CollisionRecordEntity entity) {
        View targetView = entity.targetView;

        float sourceCenterX = ChemistryHelper.getActualCenterX(this);
        float sourceCenterY = ChemistryHelper.getActualCenterY(this);

        float expectCenterX = ChemistryHelper.getActualX(targetView) - ChemistryHelper.getActualWidth(this);
        float expectCenterY = ChemistryHelper.getActualCenterY(targetView);

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this, "translationX" , getTranslationX() , getTranslationX() + expectCenterX - sourceCenterX);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY" , getTranslationY() , getTranslationY() + expectCenterY - sourceCenterY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationXAnimator, translationYAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                testTubeWasteTank2(entity);
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    /**
     * Raises the tube by half its height and turns it 135 degrees clockwise in a single 200 ms
     * set, starting from the current translation and rotation. Positive rotation on Android is
     * clockwise.
     */
    private void testTubeWasteTank2(CollisionRecordEntity entity) {
        View targetView = entity.targetView;

        final float sourceCenterY = ChemistryHelper.getActualCenterY(this);

        float expectCenterY = sourceCenterY - ChemistryHelper.getActualHeight(this) / 2f ;

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this, "translationY" , getTranslationY() , getTranslationY() + expectCenterY - sourceCenterY);
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(this, "rotation" , getRotation() , getRotation() + 135);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationYAnimator, rotationAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.setDuration(200);
        animatorSet.start();
        collectAnimator(animatorSet);
    }

    public TestTubeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTestTubeView(context);

    }

    public TestTubeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTestTubeView(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TestTubeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initTestTubeView(context);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after super.dispatchDraw so the liquid lies on top of the children. The path
        // starts empty and so draws nothing until whenInfunde fills it.
        canvas.drawPath(liquidPath, paint);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch away from the children and routes it to this group's
        // own touch handling.
        return true;
    }

    @Override
    public View getBodyView() {
        // The first child is treated as the body. getChildAt returns null when the group has no
        // children.
        return  getChildAt(0);
    }

    public void shock() {
        ChemistryHelper.setJointPivot(SHOCK_JOINTX, SHOCK_JOINTY, this);
        // The keyframes run from the current angle to +30, then -10, then back. With 3 repeats in
        // REVERSE mode the swing plays 4 times, 800 ms in all. It ends at the starting angle
        // because the first and last keyframes match.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + 30, getRotation() -10, getRotation());
        objectAnimator.setDuration(200);
        objectAnimator.setRepeatCount(3);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the pivot that setJointPivot changed, once the swing is over.
                ChemistryHelper.reSetInitPivot(SHOCK_JOINTX, SHOCK_JOINTY, TestTubeView.this);
            }
        });
        objectAnimator.start();
        collectAnimator(objectAnimator);
    }

    /**
     * Rebuilds the liquid outline for a fill rate, where a rate of 1 fills a third of the measured
     * height, so the view must already be measured. The bottom is treated as a circle whose
     * diameter is the view width, sitting in the lowest square of the view.
     */
    public void whenInfunde(float rate) {
        float h = getMeasuredHeight() / 3f;
        float r = getMeasuredWidth() / 2f;

        float liquidh = h * rate;

        liquidPath.reset();

        bottomCircleRectF.left = 0;
        bottomCircleRectF.top = getMeasuredHeight() - getMeasuredWidth();
        bottomCircleRectF.right = getMeasuredWidth();
        bottomCircleRectF.bottom = getMeasuredHeight();

        // Below the radius, the liquid is only a circular segment. The arc starts at angle
        // (measured clockwise from the right) and sweeps symmetrically about the bottom point. For
        // example, with width 40 and height 120, h is 40 and r is 20. A rate of 0.25 gives liquidh
        // 10, angle 45 and sweep 90, so the arc runs from 45 to 135 degrees.
        if (liquidh < r) {
            float angle = 90 * (1 - liquidh / r);//liquidh:r = (90-angle)/90
            liquidPath.arcTo(bottomCircleRectF, angle, (90 - angle) * 2);
        }else {
            // At or above the radius, the outline starts at the surface on the right wall, runs
            // down to the circle's centre height, and follows the half circle through the bottom
            // to the left wall. It then rises to the surface and closes along it. For example,
            // rate 0.75 gives liquidh 30: the path runs from (40,90) to (40,100), around the half
            // circle to (0,100), up to (0,90), then closes.
            liquidPath.moveTo(getMeasuredWidth(), getMeasuredHeight() - liquidh);
            liquidPath.lineTo(getMeasuredWidth(), getMeasuredHeight() - r);
            liquidPath.arcTo(bottomCircleRectF, 0f, 180f);
            liquidPath.lineTo(0, getMeasuredHeight() - liquidh);
        }
        liquidPath.close();

        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate();

    }
}
