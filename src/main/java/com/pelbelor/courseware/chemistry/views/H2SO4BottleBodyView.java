/*
 * Draws the liquid inside a concentrated sulfuric acid bottle and animates pouring it into a test
 * tube. drawWater fills a polygon behind the child views, and its top edge runs from startPos to
 * endPos. whenRotation slides those two points along precomputed paths in proportion to the
 * bottle's tilt, then requests a redraw. Dropping the bottle on a tube in state "2" starts a chain
 * of animators, each started from the previous one's end listener: align the spout with the tube
 * mouth, tilt, fill the tube, scrape, then tilt back.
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
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.chemistry.ChemistryHelper;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.util.PPTUtils;

/**
 * 浓硫酸瓶身
 */
public class H2SO4BottleBodyView extends BaseBottleBodyView {
    /**
     * Tilt in degrees reached when pouring; whenRotation receives the absolute rotation divided by
     * 45, so the rate reaches 1 at this angle.
     */
    public static final float MAX_ANGLE = 45f;

    /**
     * Fill paint shared by every drawWater call, set up once in initBottleBodyView.
     */
    private Paint paint;
    /**
     * 开始倾斜时的水面Path
     */
    private Path waterStartPath;
    /**
     * Built on the first whenRotation call; measures waterStartPath so a distance proportional to
     * the tilt becomes the left end of the liquid surface.
     */
    private PathMeasure waterStartPathMeasure;
    /**
     * 倾斜到达最大时的水面Path
     */
    private Path waterEndPath;
    /**
     * Same for waterEndPath, giving the right end of the surface.
     */
    private PathMeasure waterEndPathMeasure;

    /**
     * 水面的路径
     */
    private Path fullWaterPath;

    /**
     * 左边肩部内液面夹角点
     */
    float leftShoulderCornerX;
    float leftShoulderCornerY;

    /**
     * 右边肩部内液面夹角点.
     */
    float rightShoulderCornerX;
    float rightShoulderCornerY;

    /**
     * 左边脖颈部内液面夹角点
     */
    float leftNeckCornerX;
    float leftNeckCornerY;

    /**
     * 左边内液面夹角与瓶壁交点。
     */
    float leftInitX;
    float leftInitY;

    /**
     * 右边内液面夹角与瓶壁交点。
     */
    float rightInitX;
    float rightInitY;

    /**
     * Current left and right ends of the liquid surface; whenRotation writes them through
     * getPosTan and drawWater reads them on the next draw.
     */
    float[] startPos = new float[2];
    float[] endPos = new float[2];

    /**
     * Every constructor ends with initBottleBodyView so the paths and paint exist before the first
     * draw.
     */
    public H2SO4BottleBodyView(Context context) {
        super(context);
        initBottleBodyView();
    }

    public H2SO4BottleBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBottleBodyView();
    }

    public H2SO4BottleBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBottleBodyView();
    }

    @RequiresApi(api = 21)
    public H2SO4BottleBodyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBottleBodyView();
    }

    private void initBottleBodyView() {
        waterStartPath = new Path();
        waterStartPath.reset();
        waterEndPath = new Path();
        waterEndPath.reset();
        fullWaterPath = new Path();
        fullWaterPath.reset();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x7F makes the liquid half transparent over whatever lies behind it.
        paint.setColor(Color.parseColor("#7FFFFFFF"));
        paint.setStyle(Paint.Style.FILL);
    }


    /**
     * Rebuilds the liquid polygon on every draw. The outline runs across the surface from startPos
     * to endPos and down the right wall to the bottom corners. It then climbs the left wall to
     * leftInitX/leftInitY, passing the neck corner when the left end has climbed into the neck.
     */
    private void drawWater(Canvas canvas) {
        // Corner points are computed once, as fractions of a 400 by 679 layout, on the first draw
        // with a nonzero measured width. While the width is 0 the fractions give 0, so this block
        // runs again next time. For a 400 by 679 view the points equal the numerators, e.g. left
        // surface point (16, 220) and neck corner (110, 140).
        if (leftInitX == 0) {
            leftInitX = getMeasuredWidth() * 16 / 400f;
            leftInitY = getMeasuredHeight() * 220 / 679f;
            rightInitX = getMeasuredWidth() * 384 / 400f;
            rightInitY = getMeasuredHeight() * 220 / 679f;
            leftNeckCornerX = getMeasuredWidth() * 110 / 400f;
            leftNeckCornerY = getMeasuredHeight() * 140 / 679f;
            rightShoulderCornerX = getMeasuredWidth();
            rightShoulderCornerY = getMeasuredHeight() * 270 / 679f;
            leftShoulderCornerX = 0;
            leftShoulderCornerY = rightShoulderCornerY;
            // The surface starts level between the two wall points, the same place whenRotation
            // puts it at rate 0.
            startPos[0] = leftInitX;
            startPos[1] = leftInitY;
            endPos[0] = rightInitX;
            endPos[1] = rightInitY;
        }

        //初始化水面的Path
        fullWaterPath.reset();

        //1、移到左边水平液面与左边瓶壁的交叉点。
        fullWaterPath.moveTo(startPos[0], startPos[1]);
        //2、在水平液面里一条线直直的绘制到最右交叉点。
        fullWaterPath.lineTo(endPos[0], endPos[1]);
        //如果交叉点小于最大宽度，肩部夹角线会影响到整个路径，因此需要单独操作。
        if (endPos[0] < getMeasuredWidth()) {
            //3、由最右交叉点连线到线肩斜线夹角点。
            fullWaterPath.lineTo(rightShoulderCornerX, rightShoulderCornerY);
        }
        //4、绘制到右下角。
        fullWaterPath.lineTo(getMeasuredWidth(), getMeasuredHeight());
        //5、绘制到左下角
        fullWaterPath.lineTo(0, getMeasuredHeight());
        //6、绘制到左边肩部内液面夹角点。
        fullWaterPath.lineTo(leftShoulderCornerX, leftShoulderCornerY);
        //7、绘制到左边内液面夹角与瓶壁交点。
        fullWaterPath.lineTo(leftInitX, leftInitY);

        // startPos has x below the neck corner only while it is on the first segment of
        // waterStartPath. Past the corner it moves straight up at the corner's x, so the outline
        // must go through the corner before closing back to it.
        if (startPos[0] < leftNeckCornerX) {
            //如果启始X,水平液面超过脖子左边界，则不绘制脖子那条角线，必须在这个地方直接封闭。
            fullWaterPath.close();
        } else {
            //8,绘制到左边脖颈部内液面夹角点。
            fullWaterPath.lineTo(leftNeckCornerX, leftNeckCornerY);
            //9,封闭。
            fullWaterPath.close();
        }

        // Drawn before super.dispatchDraw, so child views paint over the liquid.
        canvas.drawPath(fullWaterPath, paint);

    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawWater(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * After the base handling and initData, a bottle in state "2" records every test tube in the
     * container whose state is "1" or "2". Other views, and tubes in other states, are skipped.
     */
    @Override
    public void doActionDown() {
        super.doActionDown();
        initData();
        if (getState().equalsIgnoreCase("2")) {
            //判断容器视图里是否有试管。
            for (int i = 0; i < holdSlideView.slideViews.size(); i++) {
                View sv = holdSlideView.slideViews.get(i);
                if (sv instanceof TestTubeView) {
                    //如果是试管，再判断试管状态，如果在装药或要装药的状态中才装。只存试管记录。
                    TestTubeView tubeView = (TestTubeView) sv;
                    if (tubeView.getState().equalsIgnoreCase("1") || tubeView.getState().equalsIgnoreCase("2")) {
                        addOneRecordEntity(sv);
                    }
                }
            }
        }
    }

    /**
     * In state "2" the drop always starts the pouring chain and returns true; any other state uses
     * the base behaviour.
     */
    @Override
    public boolean doCollisionAndUp(final CollisionRecordEntity collisionRecordEntity) {

        if (getState().equalsIgnoreCase("2")) {
            one1H2so4JointTouchTestTubeJoint(collisionRecordEntity);
            return true;
        } else {
            return super.doCollisionAndUp(collisionRecordEntity);
        }
    }

    /**
     * 浓硫酸口触碰试管口。
     */
    private void one1H2so4JointTouchTestTubeJoint(final CollisionRecordEntity collisionRecordEntity) {

        // Mouth of the test tube, taken at fractions (1, 0) of its body view.
        PointF testTubeDropJoint = ChemistryHelper.getJointPointInSlide(1f, 0, ((TestTubeView) collisionRecordEntity.targetView).getBodyView());

        //计算目前关节点与试管口的差距。
        PointF h2so4Point = ChemistryHelper.getJointPointInSlide(0.2125f, 0f, H2SO4BottleBodyView.this);
        // Adding the offset to the current translation moves the spout, at fractions (0.2125, 0)
        // of this view, onto the tube mouth in 300 ms. Both axes animate together, and the tilt
        // starts only when this set ends.
        float offsetTargetX = testTubeDropJoint.x - h2so4Point.x;
        float offsetTargetY = testTubeDropJoint.y - h2so4Point.y;
        ObjectAnimator oaY = ObjectAnimator.ofFloat(H2SO4BottleBodyView.this, "translationX", getTranslationX(), getTranslationX() + offsetTargetX);
        ObjectAnimator oaX = ObjectAnimator.ofFloat(H2SO4BottleBodyView.this, "translationY", getTranslationY(), getTranslationY() + offsetTargetY);
        AnimatorSet offsetAS = new AnimatorSet();
        offsetAS.playTogether(oaY, oaX);
        offsetAS.setDuration(300);
        offsetAS.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                one2H2SO4Slant(collisionRecordEntity);
            }
        });
        offsetAS.start();
        // Each stage hands its animator to collectAnimator right after starting it.
        collectAnimator(offsetAS);

    }

    /**
     * 浓硫酸瓶绕瓶口倾斜。
     */
    private void one2H2SO4Slant(final CollisionRecordEntity collisionRecordEntity) {
        // The pivot moves to the spout, so the rotation keeps the spout on the tube mouth.
        ChemistryHelper.setJointPivot(0.2125f, 0, this);
        ObjectAnimator h2so4AO = ObjectAnimator.ofFloat(H2SO4BottleBodyView.this, "rotation", getRotation(), getRotation() - MAX_ANGLE);
        h2so4AO.setDuration(1000);
        h2so4AO.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For a rotation from 0 to -45 the rate runs from 0 to 1; for example, -22.5
                // degrees gives 0.5.
                H2SO4BottleBodyView.this.whenRotation(Math.abs(H2SO4BottleBodyView.this.getRotation() / 45));
            }
        });
        h2so4AO.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                one3TestTubeRise(collisionRecordEntity);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Called with 0 as the tilt begins; the matching call with -1 comes when the
                // bottle is upright again.
                H2SO4BottleBodyView.this.fillChildViewState("bottle", 0);
            }
        });
        h2so4AO.start();
        collectAnimator(h2so4AO);
    }

    /**
     * 试管内液面上升。
     */
    private void one3TestTubeRise(final CollisionRecordEntity collisionRecordEntity) {
         // Feeds the tube's whenInfunde a fraction from 0 to 1 over one second while the bottle
         // stays tilted.
         ValueAnimator testTubeAO = ValueAnimator.ofFloat(0,1);
        testTubeAO.setDuration(1000);
        testTubeAO.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f= (Float) animation.getAnimatedValue();
                ((TestTubeView)collisionRecordEntity.targetView).whenInfunde(f);
            }
        });
        testTubeAO.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                one4ScrapeSometimes(collisionRecordEntity);
            }
        });
        testTubeAO.start();
        collectAnimator(testTubeAO);
    }


    /**
     * 刮试管口几下。
     */
    private void one4ScrapeSometimes(final CollisionRecordEntity collisionRecordEntity) {
        // Both axes pass through +5, -5 and +5 pixels and end on the starting value. The spout
        // therefore shakes diagonally at the tube mouth and finishes where it began.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), getTranslationX() + 5, getTranslationX() - 5, getTranslationX() + 5, getTranslationX());
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), getTranslationY() + 5, getTranslationY() - 5, getTranslationY() + 5, getTranslationY());
        AnimatorSet scrapeAS = new AnimatorSet();
        scrapeAS.playTogether(animatorX, animatorY);
        scrapeAS.setDuration(1000);
        scrapeAS.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                one5H2SO4RotateBack(collisionRecordEntity);
            }
        });
        scrapeAS.start();
        collectAnimator(scrapeAS);
    }


    /**
     * 浓硫酸瓶转回原角度；试管震动。
     */
    private void one5H2SO4RotateBack(final CollisionRecordEntity collisionRecordEntity) {
        // Adding 45 degrees reverses the tilt. The same update listener then feeds rates from 1
        // back to 0, sliding the surface back to level.
        ObjectAnimator h2so4AO = ObjectAnimator.ofFloat(H2SO4BottleBodyView.this, "rotation", getRotation(), getRotation() + MAX_ANGLE);
        h2so4AO.setDuration(1000);
        h2so4AO.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                H2SO4BottleBodyView.this.whenRotation(Math.abs(H2SO4BottleBodyView.this.getRotation() / 45));
            }
        });
        h2so4AO.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fillChildViewState("bottle",-1);
                //浓硫酸瓶归位。
                setPivotX(getMeasuredWidth() * .5f);
                setPivotY(getMeasuredHeight() * .5f);
                ChemistryHelper.reSetInitPivot(0.2125f, 0, H2SO4BottleBodyView.this);
                ((TestTubeView) collisionRecordEntity.targetView).shock();
            }

        });
        h2so4AO.start();
        collectAnimator(h2so4AO);
    }


    /**
     * Each end point sits at rate times the length of its path, so 0 gives the level points and 1
     * gives the path ends. For a 400 by 679 view the left path (16,220)-(110,140)-(110,0) is about
     * 263.4 long, and the right path (384,220)-(400,270)-(400,279) about 61.5. At rate 0.5 the
     * ends are (110, 131.7) and about (393.4, 249.3).
     */
    public void whenRotation(float rate) {
        PPTUtils.eLog("执行whenRotation：" + rate);
        // Both paths are built only on the first call and reuse the corner fields set by drawWater
        // before that call.
        if (waterStartPath.isEmpty() || waterEndPath.isEmpty()) {
            float cornerX = leftNeckCornerX;
            waterStartPath.moveTo(leftInitX, leftInitY);
            waterStartPath.lineTo(leftNeckCornerX, leftNeckCornerY);
            //垂直向上即可。
            waterStartPath.lineTo(cornerX, 0);
            waterStartPathMeasure = new PathMeasure(waterStartPath, false);

            //右边角点永远不会变化。
            float measuredWidth = getMeasuredWidth();
            // With MAX_ANGLE at 45 the tangent is 1, so the right path ends at height minus width,
            // 279 for a 400 by 679 view.
            float x = (float) (getMeasuredHeight() - getMeasuredWidth() / Math.tan(Math.toRadians(MAX_ANGLE)));

            waterEndPath.moveTo(rightInitX, rightInitY);
            waterEndPath.lineTo(rightShoulderCornerX, rightShoulderCornerY);
            waterEndPath.lineTo(measuredWidth, x);
            waterEndPathMeasure = new PathMeasure(waterEndPath, false);
        }

        // getPosTan pins the distance to the path length, so a rate above 1 still yields the path
        // end.
        float startDistance = waterStartPathMeasure.getLength() * rate;
        float endDistance = waterEndPathMeasure.getLength() * rate;
        // A redraw is requested only when both positions were found. getPosTan returns false for a
        // zero-length path and leaves the array unchanged.
        if (waterStartPathMeasure.getPosTan(startDistance, startPos, null) && waterEndPathMeasure.getPosTan(endDistance, endPos, null)) {
            postInvalidate();
        }

    }
}
