/*
 * Builds an interactive pan balance from a grouped slide shape. The beam, rider, two balance nuts
 * and two trays go into a PhBalanceShake container that rotates about a pivot, while the index
 * plate and base are added outside it so they stay fixed. Ranges, pivots and default positions
 * come from the group's extension-style parameters scaled by the beam's pixel size. Each side's
 * weight combines nut and rider pixel offsets with tray weights, and their difference sets the
 * tilt, capped at 8 degrees. Releasing the rider or a nut, or a tray weight change, recomputes the
 * tilt and animates the beam, with the trays counter-rotated to hang level.
 */
package com.pelbelor.courseware.powerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.HashMap;

public class PhBalance extends PhViewGroup {
    /**
     * At 0.16 degrees per gram, the 50 g cap lands exactly on the 8 degree limit, so the tilt has
     * no jump at the clamp.
     */
    private static final float ANGLE_PER_WEIGHT = 0.16f; //每克砝码对应旋转的角度
    private static final float MAX_ROTATE_ANGLE = 8f; //最大旋转的角度
    private static final float MAX_ROTATE_ANGLE_WEIGHT = 50f; //对应最大旋转角度的砝码重量
    private static final long ROTATION_DURATION = 1000L; //天平晃动的时间

    /**
     * Grams represented by dragging a nut, or the rider, across its full pixel range; they turn
     * pixel offsets into grams.
     */
    private static final float NUT_MAX_WEIGHT = 5f;   //螺母最大数值
    private static final float RUN_CODE_MAX_WEIGHT = 5f;  //游码最大数值


    private PPTImageView viewIndexPlate;            //指针盘
    private PPTImageView viewBase;                  //支撑天平的底座
    private PhBalanceShake balanceShake;

    private PhRunCodeView runCodeView;
    private PhBalanceNutLeft nutLeft;
    private PhBalanceNutRight nutRight;
    private PhBalanceTrayGroup trayLeft;
    private PhBalanceTrayGroup trayRight;

    /**
     * Stays null when the group has no extension style; every reader of it runs only on paths set
     * up when that style exists.
     */
    private HashMap<String, String> params; //单独存放此实验用到的extensionStyle相关字段
    /**
     * Pixel limits: the rider and right nut move from 0 up to a positive maximum, the left nut
     * from a negative maximum up to 0.
     */
    private float runCodeMaxInstance; //游码能左右移动的最大距离
    private float nutLeftMaxInstance; //左螺母能左右移动的最大距离
    private float nutRightMaxInstance; //又螺母能左右移动的最大距离

    private float runCodeGramPerPix; //游码移动每像素对应克数
    /**
     * Computed as NUT_MAX_WEIGHT / nutRightMaxInstance, so it holds grams per pixel and is applied
     * to both nuts.
     */
    private float nutPixPerGram; //螺母移动每像素对应克数
    /**
     * Pixels per gram for the rider, used only to turn the configured runCodeValue grams into a
     * starting offset.
     */
    private float runCodePixPerGram;

    private float runCodeDefaultLocation; //游码初始位置
    private float nutLeftDefaultLocation; //左螺母初始位置
    private float nutRightDefaultLocation; //又螺母初始位置
    private float[] balanceShakeRotateCenter = new float[2]; //晃动圆环的旋转中心，不占布局时的旋转中心
    private float[] trayLeftRotateCenter = new float[2]; //左侧用来放砝码的托盘旋转中心，不占布局时的旋转中心
    private float[] trayRightRotateCenter = new float[2]; //右侧用来放砝码的托盘旋转中心，不占布局时的旋转中心
    private Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;

    private int runCodeHeight;
    private int runCodeWidth;

    /**
     * Kept so a running shake can be ended before a new one starts or when the view detaches.
     */
    private ObjectAnimator shakeAnimator;

    /**
     * Each parameter getter parses a string from params; a missing key parses to 0, or to {0, 0}
     * for ratio pairs.
     */
    private float getBalanceNutRange() {
       return ExperimentUtil.stringToFloat(params.get("balanceNutRange"));
    }



    private float[] getHorizontalRotate() {
        return ExperimentUtil.strToFloatArray(params.get("horizontalRotate"));
    }

    private float getLeftNutStayRatio() {

        return ExperimentUtil.stringToFloat(params.get("leftNutStayRatio"));
    }

    private float getLeftWeight() {
        // The left nut's offset is negative, hence the absolute value: at -40 px with 0.05 g/px it
        // adds 2 g to the left tray weight.
        return Math.abs(nutLeft.getMoveInstance()) * nutPixPerGram + trayLeft.getWeight();
    }


    private float getRightNutStayRatio() {

        return ExperimentUtil.stringToFloat(params.get("rightNutStayRatio"));
    }

    private float getRightWeight() {
        // Rider and right nut offsets are positive: at 0.025 g/px a rider at 80 px adds 2 g, and a
        // right nut at 20 px adds 1 g at 0.05 g/px.
        return runCodeView.getMoveInstance() * runCodeGramPerPix + nutRight.getMoveInstance() * nutPixPerGram + trayRight.getWeight();
    }


    private float getRunCodeRange() {
        return ExperimentUtil.stringToFloat(params.get("runCodeRange"));
    }

    private float getRunCodeValue() {
        return ExperimentUtil.stringToFloat(params.get("runCodeValue"));
    }

    private float[] getTrayRotate() {
        return ExperimentUtil.strToFloatArray(params.get("trayRotate"));
    }

    public PhBalance(Context context) {
        super(context);
    }

    public PhBalance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhBalance(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置晃动的角度
     */
    private void handleShakeNoAnimation(float shakeRotateAngle) {
        balanceShake.setRotation(shakeRotateAngle);
        // The trays are children of balanceShake, so rotating them by the negative angle cancels
        // the beam's tilt and keeps them upright on screen.
        float reverseAngle = -shakeRotateAngle;
        trayLeft.setRotation(reverseAngle);
        trayRight.setRotation(reverseAngle);
    }


    private String getRotateCenter() {
        return params.get("rotateCenter");
    }


    private float getShakeRotateAngle() {
        // A heavier right side gives a positive angle: 10 g more gives 1.6 degrees, and a
        // difference of 50 g or more either way clamps to plus or minus 8.
        float delta = getRightWeight() - getLeftWeight();
        if (delta >= MAX_ROTATE_ANGLE_WEIGHT) {
            return MAX_ROTATE_ANGLE;
        } else if (delta <= -MAX_ROTATE_ANGLE_WEIGHT) {
            return -MAX_ROTATE_ANGLE;
        } else {
            return delta * ANGLE_PER_WEIGHT;
        }
    }

    @Override
    protected void handleOtherFunction() {
        // Without an extension style, params stays null and the loop below adds every shape
        // plainly.
        if (groupShape.extensionStyle != null) {
            params = ExperimentUtil.paramListBeanToMap(groupShape.extensionStyle.ParamList);
        }

        balanceShake = new PhBalanceShake(mContext);
        // balanceShake fills the whole group, so its children are laid out over the same area as
        // the group's other shapes.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        balanceShake.setLayoutParams(layoutParams);

        extensionStyle = groupShape.extensionStyle;

        for (Presentation.Slide.Shape shape : allShapes) {
            if (TextUtils.isEmpty(shape.func) || extensionStyle == null) {
                addShapeByType(shape);
                continue;
            }

            //游码会设置属性，添加到balanceShake中，需要额外处理
            if (!TextUtils.isEmpty(shape.func) && shape.func.equals(PhConstants.FUNC_RUNCODE)) {
                // The rider goes into balanceShake so it tilts with the beam, and gets a
                // back-reference so it can read its drag range.
                runCodeView = new PhRunCodeView(mContext);
                runCodeView.setPhBalance(this);
                initShapeBaseInfo(runCodeView, shape);
                balanceShake.addView(runCodeView);

                // Only a release recomputes the balance; moving during a drag does not tilt the
                // beam.
                runCodeView.setMoveListener(new DefaultMoveListener() {
                    @Override
                    public void onActionUp(float instance) {
                        handleShakeWithAnimation();
                    }
                });
                continue;
            }

            if (shape.func.equals(PhConstants.FUNC_BALANCENUTLEFT)) {
                nutLeft = new PhBalanceNutLeft(mContext);

                initShapeBaseInfo(nutLeft, shape);

                nutLeft.setPhBalance(this);

                balanceShake.addView(nutLeft);

                // As with the rider, the tilt updates only when the nut is released.
                nutLeft.setMoveListener(new DefaultMoveListener() {
                    @Override
                    public void onActionUp(float instance) {
                        handleShakeWithAnimation();
                    }
                });
                continue;
            }

            if (shape.func.equals(PhConstants.FUNC_BALANCENUTRIGHT)) {
                nutRight = new PhBalanceNutRight(mContext);

                initShapeBaseInfo(nutRight, shape);

                nutRight.setPhBalance(this);

                balanceShake.addView(nutRight);

                nutRight.setMoveListener(new DefaultMoveListener() {
                    @Override
                    public void onActionUp(float instance) {
                        handleShakeWithAnimation();
                    }
                });
                continue;
            }


            if (shape.func.equals(PhConstants.FUNC_HORIZONTAL)) {
                PPTImageView viewHorizontal = new PPTImageView(mContext);
                initShapeBaseInfo(viewHorizontal, shape);
                balanceShake.addView(viewHorizontal);


                // Beam size in pixels; the ranges, gram ratios and beam pivot below are all
                // fractions of it, so those fields are set only when a shape with the horizontal
                // func is present.
                int viewWidth = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, groupShape.shapeStyle.Width, gWidth);
                int viewHeight = PPTUtils.getWidgetWidth(shape.shapeStyle.Height, groupShape.shapeStyle.Height, gHeight);

                //处理水平台信息
                if (shape.func.equals(PhConstants.FUNC_HORIZONTAL)) {
                    //设置默认信息
                    runCodeMaxInstance = getRunCodeRange() * viewWidth;
                    // The left range is the negative mirror of the right one, since the left nut
                    // is dragged leftward.
                    nutRightMaxInstance = getBalanceNutRange() * viewWidth;
                    nutLeftMaxInstance = -getBalanceNutRange() * viewWidth;

                    // Example: a 400 px beam with runCodeRange 0.5 and balanceNutRange 0.25 gives
                    // a 200 px rider range (0.025 g/px, 40 px/g) and a 100 px nut range (0.05
                    // g/px).
                    runCodeGramPerPix = RUN_CODE_MAX_WEIGHT / runCodeMaxInstance;

                    runCodePixPerGram = runCodeMaxInstance / RUN_CODE_MAX_WEIGHT;
                    nutPixPerGram = NUT_MAX_WEIGHT / nutRightMaxInstance;

                    // In that example, runCodeValue 2 g puts the rider at 80 px, and stay ratios
                    // of 0.5 put the nuts at -50 px and 50 px.
                    runCodeDefaultLocation = getRunCodeValue() * runCodePixPerGram;
                    nutLeftDefaultLocation = getLeftNutStayRatio() * nutLeftMaxInstance;
                    nutRightDefaultLocation = getRightNutStayRatio() * nutRightMaxInstance;

                    //设置天平旋转中心相关内容
                    float[] ratios = getHorizontalRotate();
                    // The beam pivot is the horizontalRotate ratio pair times the beam size, e.g.
                    // {0.5, 0.2} on a 400 x 100 px beam gives (200, 20).
                    balanceShakeRotateCenter[0] = ratios[0] * viewWidth;
                    balanceShakeRotateCenter[1] = ratios[1] * viewHeight;
                    balanceShake.setPivotX(balanceShakeRotateCenter[0]);
                    balanceShake.setPivotY(balanceShakeRotateCenter[1]);

                }
                continue;
            }

            if (shape.func.equals(PhConstants.FUNC_TRAYLEFT)) {
                // Each tray is wrapped in a full-height PhBalanceTrayGroup at the tray's width and
                // left margin, with the tray view inside at its top margin, so the whole column
                // rotates together.
                FrameLayout.LayoutParams layoutParams1 = getLayoutParams(shape);

                trayLeft = new PhBalanceTrayGroup(mContext);
                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(layoutParams1.width, FrameLayout.LayoutParams.MATCH_PARENT);
                lps.leftMargin = layoutParams1.leftMargin;
                trayLeft.setLayoutParams(lps);
                balanceShake.addView(trayLeft);

                RelativeLayout trayView = new PhBalanceTrayLeft(mContext);
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(layoutParams1.width, layoutParams1.height);
                lp1.topMargin = layoutParams1.topMargin;
                trayView.setLayoutParams(lp1);
                trayLeft.addView(trayView);
                initShapeBaseInfo(trayView, shape, false);

                //解析托盘的旋转中心
                int viewWidth = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, groupShape.shapeStyle.Width, gWidth);
                int viewHeight = PPTUtils.getWidgetWidth(shape.shapeStyle.Height, groupShape.shapeStyle.Height, gHeight);
                float[] ratios = getTrayRotate();
                trayLeftRotateCenter[0] = ratios[0] * viewWidth;
                trayLeftRotateCenter[1] = ratios[1] * viewHeight;
                // Pivot Y adds the top margin because the pivot is measured from the group's top
                // while the tray view starts that far down.
                trayLeft.setPivotX(trayLeftRotateCenter[0]);
                trayLeft.setPivotY(trayLeftRotateCenter[1] + layoutParams1.topMargin);

                // A tray weight change recomputes the tilt at once, without waiting for a release.
                trayLeft.setListener(new TrayChangeListener() {
                    @Override
                    public void onTrayWeightChange(float weight) {
                        handleShakeWithAnimation();
                    }
                });
                continue;
            }

            if (shape.func.equals(PhConstants.FUNC_TRAYRIGHT)) {
                FrameLayout.LayoutParams layoutParams1 = getLayoutParams(shape);

                trayRight = new PhBalanceTrayGroup(mContext);
                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(layoutParams1.width, FrameLayout.LayoutParams.MATCH_PARENT);
                lps.leftMargin = layoutParams1.leftMargin;
                trayRight.setLayoutParams(lps);
                balanceShake.addView(trayRight);

                RelativeLayout trayView = new PhBalanceTrayRight(mContext);
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(layoutParams1.width, layoutParams1.height);
                lp1.topMargin = layoutParams1.topMargin;
                trayView.setLayoutParams(lp1);
                trayRight.addView(trayView);
                initShapeBaseInfo(trayView, shape, false);

                //解析托盘的旋转中心
                int viewWidth = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, groupShape.shapeStyle.Width, gWidth);
                int viewHeight = PPTUtils.getWidgetWidth(shape.shapeStyle.Height, groupShape.shapeStyle.Height, gHeight);
                float[] ratios = getTrayRotate();
                // Same pivot derivation as the left tray, using the shared trayRotate ratios.
                trayRightRotateCenter[0] = ratios[0] * viewWidth;
                trayRightRotateCenter[1] = ratios[1] * viewHeight;
                trayRight.setPivotX(trayRightRotateCenter[0]);
                trayRight.setPivotY(trayRightRotateCenter[1] + layoutParams1.topMargin);

                trayRight.setListener(new TrayChangeListener() {
                    @Override
                    public void onTrayWeightChange(float weight) {
                        handleShakeWithAnimation();
                    }
                });
                continue;
            }

            if (shape.func.equals(PhConstants.FUNC_INDEXPLATE)) {
                // The index plate and base are only created here and added after the loop, outside
                // balanceShake, so they do not tilt.
                viewIndexPlate = new PPTImageView(mContext);
                initShapeBaseInfo(viewIndexPlate, shape);
                continue;
            }

            if (shape.func.equals(PhConstants.FUNC_BASE)) {
                viewBase = new PPTImageView(mContext);
                initShapeBaseInfo(viewBase, shape);
                continue;
            }

            addShapeByType(shape);
        }
        // Add order sets drawing order: index plate behind, then the tilting parts, then the base
        // on top.
        if (viewIndexPlate != null) {
            addView(viewIndexPlate);
        }
        addView(balanceShake);
        if (viewBase != null) {
            addView(viewBase);
        }

        if (extensionStyle != null) {
            // Defaults are applied only with an extension style, since the ranges they depend on
            // come from it.
            showDefaultInfo();
        }
    }

    private void handleShakeWithAnimation() {
        float newAngle = getShakeRotateAngle();
        // At the clamp the beam snaps without animating; for example, a 60 g difference sets 8
        // degrees directly.
        if (Math.abs(newAngle) == MAX_ROTATE_ANGLE) {
            stopBalanceShaeAnimation();
            handleShakeNoAnimation(newAngle);
            return;
        }

        // The start angle is read before ending any running shake, because end() jumps the beam to
        // that shake's final angle and runs its onAnimationEnd.
        float startAngle = balanceShake.getRotation();
        stopBalanceShaeAnimation();

         // Only balanceShake's rotation is animated; the update listener mirrors each frame onto
         // both trays.
         shakeAnimator = ObjectAnimator.ofFloat(balanceShake, View.ROTATION.getName(), startAngle, newAngle);

        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentAngle = (float) animation.getAnimatedValue();
                float reverseAngle = -currentAngle;
                trayLeft.setRotation(reverseAngle);
                trayRight.setRotation(reverseAngle);
            }
        });
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the bounce, the angle is recomputed from the current weights, so changes
                // made while animating are still applied.
                handleShakeNoAnimation(getShakeRotateAngle());
            }
        });
        shakeAnimator.setInterpolator(new BounceInterpolator());
        shakeAnimator.setDuration(ROTATION_DURATION);
        shakeAnimator.start();
    }

    /**
     * 天平稳定，直接显示位置等基本元素，不需要动画
     */
    private void showDefaultInfo() {
        // Posting runs the default placement later on the UI thread, after this setup has finished
        // adding the children.
        post(new Runnable() {
            @Override
            public void run() {
                // Zero defaults are skipped, leaving those views at translation 0; the tilt is
                // then set without animation.
                if (runCodeDefaultLocation > 0) { //runCode位于right侧
                    runCodeView.setDefaultValue(runCodeDefaultLocation);
                }
                if (nutLeftDefaultLocation < 0) { //nutLeft位于left侧
                    nutLeft.setDefaultValue(nutLeftDefaultLocation);
                }
                if (nutRightDefaultLocation > 0) { //nutRight位于right侧
                    nutRight.setDefaultValue(nutRightDefaultLocation);
                }
                handleShakeNoAnimation(getShakeRotateAngle());
            }
        });
    }

    /**
     * The nuts read these limits on each touch down to clamp their drag.
     */
    public float getNutLeftMaxInstance() {
        return nutLeftMaxInstance;
    }

    public float getNutRightMaxInstance() {
        return nutRightMaxInstance;
    }

    /**
     * Returns the rider's current measured size, not the runCodeHeight or runCodeWidth fields.
     */
    public int getRunCodeHeight() {
        return runCodeView.getHeight();
    }

    public float getRunCodeMaxInstance() {
        return runCodeMaxInstance;
    }

    public int getRunCodeWidth() {
        return runCodeView.getWidth();
    }

    public void stopBalanceShaeAnimation() {
        if (shakeAnimator != null && shakeAnimator.isRunning()) {
            // end() is used so the final angle and the onAnimationEnd settling still take effect.
            shakeAnimator.end();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ending the shake on detach stops the animator from driving a view that is no longer on
        // screen.
        stopBalanceShaeAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so touches reach the rider, nuts and trays.
        return false;
    }

}
