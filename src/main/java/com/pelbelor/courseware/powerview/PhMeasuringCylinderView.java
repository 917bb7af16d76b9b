/*
 * Builds a measuring cylinder from a slide group and simulates the liquid in it.
 * handleOtherFunction sizes a WaterView behind the glass and fixes the pixel scale; dropping a
 * solid in raises the level frame by frame through handleSolidMove, and injectWater fills it from
 * outside. When the cylinder is released with its top over the upper right of a beaker, it slides
 * onto the beaker's pour point, tilts to -90 degrees while its water drains and its volume passes
 * to the beaker, then tilts back. Touch on the cylinder, that beaker and the solid is off from the
 * slide until the tilt back begins.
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

import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.HashMap;

/**
 * describe: 量筒
 **/
public class PhMeasuringCylinderView extends PhViewGroup {
    private final static long ROTATION_DURATION = 2000L; // 旋转持续时间
    private final static long SOLID_DURATION = 500L; // 固体下降时间
    private PPTRichView viewVolume; // 显示水的体积
    private PhMCylinder phMCylinder;
    private WaterView waterView; // 量筒中的水
    /**
     * Count of shapes handled before the glass shape; addSolidView inserts at one past it.
     */
    private int waterPosition; // 水所在的位置
    private Context context;
    private float cylinderEffectiveHeight; // 量筒的有效高度,单位像素
    /**
     * Used as pixels per millilitre: a volume times this value is a water height in pixels.
     */
    private double mlPerPx; // 每毫升对应的像素数
    private Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    private HashMap<String, String> params;
    private double touchX;
    private double touchY;
    /**
     * Liquid volume without the solid; it drops to 0 when a pour starts, and release-to-pour and
     * solid-driven level changes only run while it is above 0.
     */
    private float volume; // 量筒中原有的液体体积
    private double beTouchedX;
    private double beTouchedY;

    private ObjectAnimator objectAnimator;
    private float solidVolume; // 物块的体积
    private float solidMlPerPx; // 物块每个像素代表的毫升数
    /**
     * Both are y values of the solid's top edge set in addSolidToBottom; between them the shown
     * volume rises from volume to volume plus solidVolume.
     */
    private float fromTopWaterSpace; // 物块底部接触水面时所在的位置
    private float maxSolidDistance; // 物块完全浸入水中时所在的位置
    private PhSolid phSolid; // 量筒中的物块
    /**
     * The param getters parse their entry from params anew on each call; params is set only in
     * handleOtherFunction and only when an extension style is present. Their arrays are read with
     * [0] scaled by the glass width and [1] by its height.
     */
    private double[] getBeTouched() {
        return ExperimentUtil.strToDoubleArray(params.get("beTouched"));
    }

    public float getCylinderEffectiveHeight() {
        return cylinderEffectiveHeight;
    }

    private float getHigh() {
        return ExperimentUtil.stringToFloat(params.get("high"));
    }

    private float getMaxRange() {
        return ExperimentUtil.stringToFloat(params.get("maxRange"));
    }

    public View getPhMCylinder() {
        return phMCylinder;
    }

    private double[] getStartingLeft() {
        return ExperimentUtil.strToDoubleArray(params.get("startingLeft"));
    }

    private double[] getStartingRight() {
        return ExperimentUtil.strToDoubleArray(params.get("startingRight"));
    }

    private double[] getTouch() {
        return ExperimentUtil.strToDoubleArray(params.get("touch"));
    }

    private float getVolume() {
        return ExperimentUtil.stringToFloat(params.get("volume"));
    }

    private void init(Context context) {
        this.context = context;
    }

    private void moveToScreenPosition() {
        // 将量筒移动到烧杯的倒水位置，移动完成后开始倒水
        if (intersectView instanceof PhBeakerView) {
            // Locking touch before the move keeps a new drag from starting during the pour.
            disableTouchEvent();
            PhBeakerView phBeakerView = (PhBeakerView) intersectView;
            int[] interScreenPosition = phBeakerView.getBeTouchedLocation();
            // The targets place this group's point (phMCylinder.getX() + touchX,
            // phMCylinder.getY() + touchY) on the point the beaker reports.
            ObjectAnimator moveTo_X_Animator = ObjectAnimator.ofFloat(this, "x",
                    (float) (interScreenPosition[0] - touchX - phMCylinder.getX()));
            ObjectAnimator moveTo_Y_Animator = ObjectAnimator.ofFloat(this, "y",
                    (float) (interScreenPosition[1] - touchY - phMCylinder.getY()));
            AnimatorSet objectAnimator = new AnimatorSet();
            objectAnimator.playTogether(moveTo_X_Animator, moveTo_Y_Animator);
            objectAnimator.setDuration(200);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pouring starts only once the 200 ms move has ended.
                    pourWater();
                }
            });
            objectAnimator.start();
        }
    }

    private void resetViewState() {
        // Stored in the field so a detach during the tilt back also cancels it.
        objectAnimator = ObjectAnimator.ofFloat(this, "rotation", -90f, 0f);
        objectAnimator.setDuration(1000);
        setPivotX((int) touchX);
        setPivotY((int) touchY);
        objectAnimator.start();
    }

    private void setVolume(float volume) {
        if (viewVolume != null) {
            // Float concatenation, so 25 shows as 25.0ml.
            viewVolume.showVariableValue(volume + "ml");
        }
    }

    private void showWaterViewDefaultInfo() {
        if (extensionStyle != null && waterView != null && getVolume() > 0) {
            // Posted to the view's queue so the level is set after this method returns; nothing is
            // shown for an empty cylinder or without an extension style.
            waterView.post(new Runnable() {
                @Override
                public void run() {
                    waterView.setDefaultWater((int) (getVolume() * mlPerPx));
                }
            });
        }
    }

    private void disableTouchEvent() {
        setTouchEnable(false);
        if (intersectView != null && intersectView instanceof PhBeakerView) {
            PhBeakerView phBeakerView = (PhBeakerView) intersectView;
            phBeakerView.setTouchEnable(false);
        }
        if (phSolid != null) {
            phSolid.setTouchEnable(false);
        }
    }

    private void enableTouchEvent() {
        setTouchEnable(true);
        if (intersectView != null && intersectView instanceof PhBeakerView) {
            PhBeakerView phBeakerView = (PhBeakerView) intersectView;
            phBeakerView.setTouchEnable(true);
        }
        if (phSolid != null) {
            phSolid.setTouchEnable(true);
        }
    }

    /**
     * 添加物块到水的底部，并且添加上移动监听，变量的监听变化
     */
    public void addSolidToBottom(final PhSolid solidView) {
        solidVolume = solidView.getVolume();
        // 计算每个像素点代表的毫升数,纵向
        solidMlPerPx = solidVolume / solidView.getHeight();
        // 水面上方的空白高度,单位像素
        float whiteSpacePx_mL = (float) (cylinderEffectiveHeight - volume * mlPerPx);
        // 计算物块下降范围
        fromTopWaterSpace = whiteSpacePx_mL - solidView.getHeight(); // 物块开始接触水面的位置
        maxSolidDistance = whiteSpacePx_mL;
        // Drops the solid until its bottom rests at the scale bottom; e.g. a 40 px, 10 ml solid
        // over a 280 px surface gets solidMlPerPx 0.25, contact at 240, full immersion at 280, and
        // lands at 320.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(solidView, "y",
                cylinderEffectiveHeight - solidView.getHeight());
        objectAnimator.setDuration(SOLID_DURATION);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                handleSolidMove(value);
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画完会，直接设定固体完全进入水中时的实际数值
                if (volume > 0) {
                    // Replaces the last rounded frame value with the exact sum; an empty cylinder
                    // keeps its display, as handleSolidMove never updated it.
                    setVolume(solidVolume + volume);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * 向量筒里放入物块
     */
    public void addSolidView(View solidView) {
        // Index one past waterPosition puts the solid after the water view and before the glass,
        // provided each earlier shape added one child.
        addView(solidView, waterPosition + 1);
    }

    public int[] getBeTouchedLocation() {
        // Truncated position in the parent's coordinates, ignoring rotation.
        int x = (int) (getX() + phMCylinder.getX() + (int) beTouchedX);
        int y = (int) (getY() + phMCylinder.getY() + (int) beTouchedY);
        return new int[]{x, y};
    }

    @Override
    protected void handleActionUp() {
        // Nothing to pour from an empty cylinder, so release does nothing.
        if (slideViews == null || volume <= 0) {
            return;
        }
        for (View view : slideViews) {
            if (view instanceof PhBeakerView) {
                int[] beakerLocation = getViewLocation(((PhBeakerView) view).getBeakerView());
                int[] measuringCylinder = getViewLocation(phMCylinder);
                int beakerX = beakerLocation[0];
                int beakerY = beakerLocation[1];
                int mcX = measuringCylinder[0];
                int mcY = measuringCylinder[1];
                // Target zone is the beaker's upper right; e.g. a beaker at (300, 200) sized 120 ×
                // 150 gives (360, 190, 420, 237), met by a 40 × 200 glass at (350, 180) whose top
                // quarter is (350, 180, 390, 230).
                RectF rectF_2 = new RectF(beakerX + view.getWidth() / 2, beakerY - view.getHeight() / 15,
                        beakerX + view.getWidth(), beakerY + view.getHeight() / 4);
                RectF rectF_1 = new RectF(mcX, mcY, (mcX + phMCylinder.getWidth()), mcY + phMCylinder.getHeight() / 4);
                boolean intersect = rectF_1.intersect(rectF_2);
                if (intersect) {
                    intersectView = view;
                    moveToScreenPosition();
                }
                // Only the first beaker in slideViews is tested, whether it is hit or not.
                return;
            }
        }

    }

    @Override
    protected void handleOtherFunction() {
        extensionStyle = groupShape.extensionStyle;
        // Without an extension style no children are built and the default level is not shown.
        if (this.extensionStyle != null) {
            params = ExperimentUtil.paramListBeanToMap(extensionStyle.ParamList);
            int count = 0;
            for (Presentation.Slide.Shape shape : allShapes) {
                // Shapes with an empty func, or one matching neither case, go through
                // addShapeByType.
                if (!TextUtils.isEmpty(shape.func)) {
                    if (shape.func.equals(PhConstants.FUNC_MCYLINDER)) {
                        Presentation.Slide.Shape.ShapeStyleBean groupStyle = groupShape.shapeStyle;
                        double groupWeight = groupStyle.Width;
                        double groupHeight = groupStyle.Height;
                        //要绘制的组件的宽高大小,单位像素
                        int width = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, groupWeight, gWidth);
                        int height = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, groupHeight, gHeight);
                        int wrapperLeft = (int) (gWidth * 1f * (shape.shapeStyle.X / groupWeight));
                        int wrapperTop = (int) (gHeight * 1f * (shape.shapeStyle.Y / groupHeight));
                        double[] right = getStartingRight();
                        double[] left = getStartingLeft();
                        // Example: glass 100 × 400 px, left[0] 0.2, right[0] 0.8, high 0.1,
                        // maxRange 50 and right[1] 0.9 give a 60 px wide water view, 4 px per ml,
                        // a 200 px tall column and a 360 px scale bottom.
                        int waterWidth = (int) ((right[0] - left[0]) * width); // 最大宽度
                        mlPerPx = getHigh() * height / 10f;
                        int level_waterHeight = (int) (mlPerPx * getMaxRange());
                        int x_waterView = (int) (wrapperLeft + left[0] * width);
                        cylinderEffectiveHeight = (float) (right[1] * height);
                        // Places the water view's bottom on the scale bottom, e.g. wrapperTop +
                        // 360 - 200.
                        int y_waterView = (int) (wrapperTop + (right[1] * height - level_waterHeight));
                        double[] touch = getTouch();
                        touchX = touch[0] * width;
                        touchY = touch[1] * height;
                        double[] beTouched = getBeTouched();
                        beTouchedX = beTouched[0] * width;
                        beTouchedY = beTouched[1] * height;
                        volume = getVolume();
                        waterView = new WaterView(context);
                        // 设置水的颜色
                        waterView.setLiquidColor(getStringParam("liquidColor"));
                        // 设置水的大小和位置
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(waterWidth, level_waterHeight);
                        layoutParams.leftMargin = x_waterView;
                        layoutParams.topMargin = y_waterView;
                        waterView.setWidth(waterWidth);
                        waterView.setHeight(level_waterHeight);
                        waterView.setLayoutParams(layoutParams);
                        waterView.setListener(new WaterView.WaterListener() {
                            @Override
                            public void onInjectEnd() {
                                // 注入水完毕,数值改变
                                setVolume(volume + solidVolume);
                            }

                            @Override
                            public void onPourWaterEnd() {
                                // 防止数值叠加，这里需要单独设置为0
                                setVolume(0);
                                // The display is reset to 0, then the tilt back starts and touch
                                // returns at once, before that animation ends.
                                resetViewState();
                                // 倒水完毕后,可以触发其他事件
                                enableTouchEvent();
                            }

                            @Override
                            public void onStartPourWater(long moveDuration) {
                                // 开始倒水
                                if (intersectView instanceof PhBeakerView) {
                                    ((PhBeakerView) intersectView).injectWater(volume, moveDuration);
                                    // Clearing volume at the start stops handleActionUp and
                                    // handleSolidMove acting on water that has already left.
                                    volume = 0;
                                }
                            }
                        });
                        // Added before the glass so the glass draws over the water.
                        addView(waterView);
                        waterPosition = count;
                        phMCylinder = new PhMCylinder(mContext);
                        initShapeBaseInfo(phMCylinder, shape);
                        addView(phMCylinder);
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
                count++;
            }
        }
        showWaterViewDefaultInfo();
    }

    public void handleSolidMove(float position) {
        if (volume > 0) {
            float currentVolume = volume;
            // Above the contact point the volume is unchanged, past full immersion it is volume
            // plus solidVolume, and between them it grows linearly; e.g. with contact 240,
            // solidMlPerPx 0.25 and 20 ml, y 260 gives 25 ml.
            if (position < fromTopWaterSpace) {
                currentVolume = volume;
            } else {
                if (position > maxSolidDistance) {
                    currentVolume = volume + solidVolume;
                } else {
                    currentVolume = (position - fromTopWaterSpace) * solidMlPerPx + volume;
                }
            }
            waterView.setDefaultWater((int) (currentVolume * mlPerPx));
            // Rounded to two decimals, e.g. 25.127 becomes 25.13.
            setVolume(Math.round(currentVolume * 100) / 100f);
        }
    }

    public void injectWater(float volume, long executeTime) {
        // 注入水,实际数据为两个加和
        if (waterView != null) {
            // Replaces rather than adds to the stored volume, and only when a water view exists.
            this.volume = volume;
            // The target level includes any solid, e.g. 20 ml plus a 10 ml solid at 4 px per ml
            // animates to 120 px.
            waterView.startEnterWater((int) ((volume + solidVolume) * mlPerPx), executeTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The most recent tilt animation, pour or tilt back, is cancelled on detach.
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child views such as the solid receive their own touches.
        return false;
    }

    public void pourWater() {
        // Tilts the group around (touchX, touchY) over 2 s while the water view drains in
        // parallel; each frame passes the angle and elapsed time so the surface follows the tilt.
        objectAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, -90f);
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

    /**
     * 物块从量筒中直接倒出，，此时改变固体积直接为0
     */
    public void removeSolidView() {
        // Only zeroes solidVolume; the view and the water level stay as they are until the next
        // update.
        solidVolume = 0;
    }

    public void setPhSolid(PhSolid phSolid) {
        this.phSolid = phSolid;
    }

    //设置液体体积变量的显示
    public void setWaterVolume() {
        // Shows volume without the solid.
        if (viewVolume != null) {
            viewVolume.showVariableValue(volume + "ml");
        }
    }

    public PhMeasuringCylinderView(Context context) {
        this(context, null);
    }

    public PhMeasuringCylinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhMeasuringCylinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
