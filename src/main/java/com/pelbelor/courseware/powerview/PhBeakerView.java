/*
 * A draggable beaker built from presentation shape data: a beaker image, a WaterView showing the
 * liquid level, and a volume label. handleOtherFunction reads the params and creates these
 * children, so any method that uses waterView or imgBeaker needs it to have run first. On release,
 * handleActionUp checks each slide view. If the beaker mouth overlaps a PhMeasuringCylinderView,
 * the beaker moves to the cylinder, pourWater tilts it, and WaterView callbacks hand the volume
 * over. Overlapping balance trays are handled as drop targets. getWeight adds the liquid's mass so
 * trays see the filled weight.
 */
package com.pelbelor.courseware.powerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTUtils;

import java.text.DecimalFormat;

import org.jetbrains.annotations.Nullable;

public class PhBeakerView extends PhWeightViewGroup {

    /**
     * The pattern ".0" prints one decimal and drops a leading zero, e.g. 12.34 gives "12.3" and
     * 0.5 gives ".5".
     */
    DecimalFormat decimalFormat = new DecimalFormat(".0");

    /**
     * Length in ms of the tilt in pourWater; the same value goes to WaterView.startOutWater so the
     * outflow matches the rotation.
     */
    private static final long ROTATION_DURATION = 2000;

    /**
     * A pixel point from the touch fractions times the beaker size. It is both the rotation pivot
     * and the offset subtracted when lining up with a cylinder.
     */
    private double touchX, touchY;

    /**
     * A pixel offset inside imgBeaker that getBeTouchedLocation reports as the point where poured
     * liquid is received.
     */
    private int beTouchedX, beTouchedY;

    /**
     * Multiplied by a volume to give a height in px. Derived as high times beaker height divided
     * by 10, e.g. high 0.8 and height 300 give 24.
     */
    private float mlPerPx;
    /**
     * Largest volume shown; maxRange times mlPerPx sets the water view's height.
     */
    private float maxRange;
    private float defaultVolume;
    /**
     * Volume used by getWeight and getWaterLevelY. It starts from the volume param and is
     * rewritten only in changeWater's overflow branch.
     */
    private float currentVolume;
    private PPTRichView viewVolume;
    private WaterView waterView;
    private Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;

    private ObjectAnimator objectAnimator;
    protected PPTImageView imgBeaker;
    private PhSolid phSolid;
    protected String liquidColor;
    private PhBalance phBalance;
    private Context context;

    public PhBeakerView(Context context) {
        this(context, null);
    }

    public PhBeakerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhBeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Locks this beaker, the target cylinder and the linked solid while a pour animates;
     * enableTouchEvent unlocks the same three.
     */
    private void disableTouchEvent() {
        setTouchEnable(false);
        if (intersectView != null && intersectView instanceof PhMeasuringCylinderView) {
            ((PhMeasuringCylinderView) intersectView).setTouchEnable(false);
        }
        if (phSolid != null) {
            phSolid.setTouchEnable(false);
        }
    }

    private void enableTouchEvent() {
        setTouchEnable(true);
        if (intersectView != null && intersectView instanceof PhMeasuringCylinderView) {
            ((PhMeasuringCylinderView) intersectView).setTouchEnable(true);
        }
        if (phSolid != null) {
            phSolid.setTouchEnable(true);
        }
    }

    /**
     * Array params are fractions of the beaker image's width and height, which handleOtherFunction
     * multiplies by that size.
     */
    private double[] getBeTouched() {
        return getDoubleArrayParam("beTouched");
    }

    private float getHigh() {
        return getFloatParam("high");
    }

    private float getMaxRange() {
        return getFloatParam("maxRange");
    }

    private double[] getStartingLeft() {
        return getDoubleArrayParam("startingLeft");
    }

    private double[] getStartingRight() {
        return getDoubleArrayParam("startingRight");
    }

    private double[] getTouch() {
        return getDoubleArrayParam("touch");
    }

    private void init(Context context) {
        // Kept so handleOtherFunction can create the WaterView with the constructor's context.
        this.context = context;
    }

    /**
     * 将烧杯移动烧杯要落的落水口位置
     */
    private void moveToScreenPosition() {
        // Moves the view so that point touchX, touchY of the image lands on the cylinder's
        // receiving point, also subtracting the image's offset in this view. E.g. target x 500,
        // touchX 40 and image x 10 give x 450.
        if (intersectView != null && intersectView instanceof PhMeasuringCylinderView) {
            disableTouchEvent();
            int[] outWardScreen = ((PhMeasuringCylinderView) intersectView).getBeTouchedLocation();
            ObjectAnimator imgTranslationX = ObjectAnimator.ofFloat(PhBeakerView.this, "x", (float) ((outWardScreen[0] - touchX) - imgBeaker.getX()));
            ObjectAnimator imgTranslationY = ObjectAnimator.ofFloat(PhBeakerView.this, "y", (float) ((outWardScreen[1] - touchY) - imgBeaker.getY()));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(imgTranslationX, imgTranslationY);
            animatorSet.setDuration(200);
            // Pouring starts only after the 200 ms move ends, so the tilt begins from the aligned
            // position.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    pourWater();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Rotates back from -90 to 0 degrees over 1 s about the same pivot pourWater uses. It is
     * stored in objectAnimator so detaching can cancel it.
     */
    private void resetViewState() {

        objectAnimator = ObjectAnimator.ofFloat(this, "rotation"
                , new float[]{-90, 0});
        objectAnimator.setDuration(1000);
        setPivotX((int) touchX);
        setPivotY((int) touchY);

        objectAnimator.start();
    }

    /**
     * The label shows the formatted value plus "ml"; nothing happens if no volume shape was found.
     */
    private void setVolume(float value) {
        if (viewVolume != null) {
            viewVolume.showVariableValue(decimalFormat.format(value) + "ml");
        }
    }

    private void showWaterViewDefaultInfo() {
        if (extensionStyle != null) {
            // Runs only with an extension style, a built water view and a positive volume param.
            if (waterView != null && getParamVolume() > 0) {
                /**
                 * 在waterView完成布局后再设置默认水位
                 */
                waterView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The level is volume times mlPerPx, e.g. 50 at 2.4 gives 120 px.
                        waterView.setDefaultWater((int) (volume * mlPerPx));
                        if (volume > 0) {
                            setVolume(volume);
                        }
                    }
                });
            }
        }
    }

    /**
     * 烧杯顶部1/3高度、水面宽度范围内的矩形
     */
    public RectF bottleneckRect() {
        // The horizontal span is the water view's width shifted by this view's x. The vertical
        // span is the top third of the image height. The values are in the parent's coordinates
        // because getX and getY are used.
        float left = getX() + waterView.getX();
        float right = left + waterView.getWidth() ;
        float top = getY();
        float bottom = top + imgBeaker.getHeight() / 3;
        return new RectF(left, top, right, bottom);
    }

    @Nullable
    public float bottomWaterY(){
        // The bottom edge of the water view in parent coordinates, raised by
        // ExperimentUtil.dipToPx(mContext, 3).
        return getY() + waterView.getY() + waterView.getHeight() - ExperimentUtil.dipToPx( mContext,3);
    }

    /**
     * Adds extra to currentVolume. At or above maxRange, the excess goes to handleWaterOut and the
     * view is drawn full, e.g. maxRange 100, current 90 and extra 30 give a target of 120, with 20
     * passed out. Below maxRange, only the drawing and the label change.
     */
    public void changeWater(float extra) {
        float target = extra + currentVolume;
        if (target >= maxRange) {
            float waterOut = target - maxRange;
            handleWaterOut(waterOut);
            currentVolume = maxRange - extra;
            waterView.setDefaultWater((int) (maxRange * mlPerPx));
            setVolume(maxRange);
        } else {
            waterView.setDefaultWater((int) (target * mlPerPx));
            // The label is left alone when the target is zero or negative.
            if (target > 0) {
                setVolume(target);
            }
        }
    }

    /**
     * A hook for reacting to overflow; it does nothing in this class.
     */
    protected void handleWaterOut(float waterOut) {

    }

    /**
     * Adds this view's position, the image offset and the beTouched offset, truncated to int,
     * giving the receiving point in parent coordinates.
     */
    public int[] getBeTouchedLocation() {
        return new int[]{(int) (getX() + imgBeaker.getX() + beTouchedX), (int) (getY() + imgBeaker.getY() + beTouchedY)};
    }

    public View getBeakerView() {
        return imgBeaker;
    }

    public float getMlPerPx() {
        return mlPerPx;
    }

    public float getWaterLevelY() {
        // The water view's bottom minus the liquid height, e.g. a bottom of 600 and a volume of 40
        // at 2 px each give 520.
        return getY() + waterView.getY() + waterView.getHeight() - currentVolume * mlPerPx;
    }

    @Override
    public float getWeight() {
        // Adds the liquid's mass, liquidDensity times currentVolume, to the base weight.
        return weight + liquidDensity * currentVolume;
    }

    @Override
    protected void handleActionDown(MotionEvent ev) {
        // In state 2, only the first press calls handleOutFromTray; the flag keeps later presses
        // from repeating it.
        if (currentState == 2) {
            if (!handleOutFromTray) {
                handleOutFromTray = true;
                handleOutFromTray();
            }
        }
    }

    @Override
    protected void handleActionUp() {
        if (phBalance != null) {
            // Stops the balance shake before deciding where the beaker was dropped.
            phBalance.stopBalanceShaeAnimation();
        }
        boolean inTray = false;

        if (slideViews != null) {
            for (View slideView : slideViews) {
                // Pouring is considered only while this beaker still holds volume.
                if (slideView instanceof PhMeasuringCylinderView && volume > 0) {
                    /*烧杯口与量筒口相交时开始倒水*/
                    int[] beakerLocation = getViewLocation(imgBeaker);
                    int[] cyclinderLocation = getViewLocation(((PhMeasuringCylinderView) slideView).getPhMCylinder());
                    int cX = cyclinderLocation[0];
                    int cY = cyclinderLocation[1];
                    int bX = beakerLocation[0];
                    int bY = beakerLocation[1];
                    // The target zone is the right half of the cylinder, from a fifteenth of the
                    // slide view's height above it down to an eighth below the slide view's y. The
                    // beaker zone is the half-width, quarter-height top-left of its image.
                    RectF rectF = new RectF(cX + slideView.getWidth() / 2, cY - slideView.getHeight() / 15,
                            cX + slideView.getWidth(), slideView.getY() + slideView.getHeight() / 8);
                    RectF rectF1 = new RectF(bX, bY, bX + imgBeaker.getWidth() / 2, bY + imgBeaker.getHeight() / 4);
                    // RectF.intersect also shrinks rectF1 to the overlap; only the boolean result
                    // is used here.
                    if (rectF1.intersect(rectF)) {
                        intersectView = slideView;
                        moveToScreenPosition();
                        break;
                    }

                } else if (slideView instanceof PhBalanceTrayLeft || slideView instanceof PhBalanceTrayRight) {
                    // State 2 uses the re-drop check and other states use the first-placement
                    // check; the loop stops at the first tray that accepts the beaker.
                    if (currentState == 2) {
                        inTray = handleIntersectTrayAgain(slideView);
                    } else {
                        inTray = handleInTray(slideView);
                    }
                    if (inTray) {
                        break;
                    }
                }
            }
            // In state 2, a release that lands on no tray calls
            // handleRemoveFromParentAddToSlideView.
            if (!inTray && currentState == 2) {
                handleRemoveFromParentAddToSlideView();
            }
        }

    }

    @Override
    protected void handleOtherFunction() {
        super.handleOtherFunction();

        // Both the stored default and the working volume start from the volume param.
        defaultVolume = currentVolume = getFloatParam("volume");
        extensionStyle = groupShape.extensionStyle;
        if (extensionStyle != null) {
            // Each shape in the group becomes a child. The beaker shape also brings the water
            // view, the volume shape becomes the label, and the rest go through addShapeByType.
            for (Presentation.Slide.Shape shape : allShapes) {
                if (!TextUtils.isEmpty(shape.func)) {
                    if (shape.func.equals(PhConstants.FUNC_BEAKER)) {
                        Presentation.Slide.Shape.ShapeStyleBean groupShapeStyle = groupShape.shapeStyle;
                        double coordinateWidth = groupShapeStyle.Width;
                        double coordinateHeight = groupShapeStyle.Height;

                        int width = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, coordinateWidth, gWidth);
                        int height = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, coordinateHeight, gHeight);

                        // Scales from the group's coordinate space to gWidth by gHeight px, e.g. X
                        // 100 of width 400 in an 800 px group gives a left margin of 200.
                        int shapeTopMargin = (int) ((gHeight * 1f) * (shape.shapeStyle.Y / coordinateHeight));
                        int shapeLeftMargin = (int) ((gWidth * 1f) * (shape.shapeStyle.X / coordinateWidth));

                        double[] startingRight = getStartingRight();
                        double[] startingLeft = getStartingLeft();
                        // The gap between the startingLeft and startingRight x fractions, e.g.
                        // (0.8 − 0.2) × 200 px gives 120.
                        int bottleWidth = (int) (width * (startingRight[0] - startingLeft[0]));//瓶颈的宽度
                        mlPerPx = getHigh() * height / 10;
                        maxRange = getMaxRange();
                        int waterHeight = (int) (maxRange * mlPerPx);//水的高度
                        int bottleneckLeftMargin = (int) (shapeLeftMargin + width * startingLeft[0]);//瓶颈左边距
                        // Places the water view's bottom at startingRight's y fraction, e.g. top
                        // 50, height 300, fraction 0.9 and waterHeight 200 give a top margin of
                        // 120.
                        int bottleneckTopMargin = (int) (shapeTopMargin + (height * startingRight[1] - waterHeight));

                        double[] touch = getTouch();
                        touchX = touch[0] * width;
                        touchY = touch[1] * height;

                        double[] beTouched = getBeTouched();
                        beTouchedX = (int) (beTouched[0] * width);
                        beTouchedY = (int) (beTouched[1] * height);


                        waterView = new WaterView(context);
                        liquidColor = getStringParam("liquidColor");
                        waterView.setLiquidColor(liquidColor);

                        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(bottleWidth, waterHeight);
                        lps.leftMargin = bottleneckLeftMargin;
                        lps.topMargin = bottleneckTopMargin;
                        waterView.setWidth(bottleWidth);
                        waterView.setHeight(waterHeight);
                        waterView.setLayoutParams(lps);

                        waterView.setListener(new WaterView.WaterListener() {
                            // Hands the whole volume to the cylinder along with the pour timing,
                            // then sets this beaker's volume to zero.
                            @Override
                            public void onStartPourWater(long time) {
                                if (intersectView != null && intersectView instanceof PhMeasuringCylinderView) {
                                    ((PhMeasuringCylinderView) intersectView).injectWater(volume, time);
                                    volume = 0;
                                }
                            }

                            // Refreshes the label once incoming water has finished filling.
                            @Override
                            public void onInjectEnd() {
                                setVolume(volume);
                            }

                            // After the outflow, tilts back, clears the label and restores touch.
                            @Override
                            public void onPourWaterEnd() {
                                resetViewState();
                                setVolume(0);
                                enableTouchEvent();
                            }
                        });
                        // The water view is added before the image, so the beaker image draws over
                        // it.
                        addView(waterView);
                        imgBeaker = new PPTImageView(mContext);
                        initShapeBaseInfo(imgBeaker, shape);
                        addView(imgBeaker);
                    } else if (shape.func.equals(PhConstants.FUNC_VOLUME)) {
                        viewVolume = new PPTRichView(mContext, shape.shapeType);
                        initShapeBaseInfo(viewVolume, shape);
                        addView(viewVolume);
                    } else {
                        addShapeByType(shape);
                    }
                } else {
                    addShapeByType(shape);
                }

            }
        }
        showWaterViewDefaultInfo();
    }

    /**
     * The receiving side of a pour: stores the volume and animates the level to volume times
     * mlPerPx px after the delay. It is ignored if no water view was built.
     */
    public void injectWater(float volume, long delay) {
        if (waterView != null) {
            this.volume = volume;
            waterView.startEnterWater((int) (volume * mlPerPx), delay);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a running tilt so it stops updating this view after detachment.
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
    }

    public void pourWater() {
        // Tilts from 0 to -90 degrees about touchX, touchY, and starts the outflow with the same
        // duration. Each frame passes the angle and the elapsed time to the water view.
        objectAnimator = ObjectAnimator.ofFloat(PhBeakerView.this, "rotation"
                , new float[]{0, -90});
        objectAnimator.setDuration(ROTATION_DURATION);
        setPivotX((int) touchX);
        setPivotY((int) touchY);

        if (waterView != null) {
            waterView.startOutWater(ROTATION_DURATION);
        }
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (waterView != null) {
                    waterView.updateAngle(value, animation.getCurrentPlayTime());
                }

            }
        });
        objectAnimator.start();
    }

    public void setPhBalance(PhBalance phBalance) {
        // The balance whose shake animation handleActionUp stops.
        this.phBalance = phBalance;
    }

    public void setPhSolid(PhSolid phSolid) {
        // The solid locked and unlocked together with this beaker during a pour.
        this.phSolid = phSolid;
    }
}
