/*
 * Builds and runs an interactive lever experiment: slide shapes are turned into a ruler, two
 * balance nuts, up to ten hooks at distances 5 to 25 on each side, an iron stand and plain
 * pictures. The ruler, nuts and hooks sit in one rotating group, and a separate weight group is
 * layered above it. When a nut is released or a listener reports a weight change, the net torque
 * is turned into a target angle, and a spring animation swings the group toward it. While it
 * swings, each hook's hanging weights are moved to follow and kept upright. Touch on the slide
 * stays off from the start of a swing until it settles.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.entity.Presentation;

import java.util.HashMap;
import java.util.List;

/**
 * 杠杆
 */
public class PhLevel extends PhViewGroup {

    /** 各个钩码 */
    private PhLevelRulerHook left25, left20, left15, left10, left5, right5, right10, right15, right20, right25;
    /** 尺子 */
    private PhLevelRuler ruler;
    /** 左均衡螺母 */
    private PhLevelNutLeft nutLeft;
    /** 右均衡螺母 */
    private PhLevelNutRight nutRight;
    private PhMoveImageView phIronStand;
    /**
     * Only one spring runs at a time: each new swing first ends the previous one through
     * stopBalanceShaeAnimation.
     */
    private SpringAnimation shakeAnimator;

    /**
     * Experiment parameters read from the group's extension style; it is empty when no style is
     * set, so every getter below falls back to its default.
     */
    private HashMap<String, String> params;

    /** 尺子的顶部外边距 */
    private int rulerToMargin;
    /** 尺子宽度 */
    private int rulerWidth;
    /** 尺子高度 */
    private int rulerHeight;
    /** 螺母旋转角度和移动距离的比值 */
    private float nutAnglePerPix;
    /** 尺子旋转角度和砝码的比值 */
    private float rulerAnglePerWeight;
    /** 摇动动画被中途停止 */
    private boolean shakeAnimatorAudioEnd = false;
    /**
     * Largest angle the lever may reach in either direction; initBaseParamsData sets it to the
     * ruler's maximum plus the nut's maximum, so 45 + 5 = 50 with the defaults.
     */
    private float maxAngle;
    /**
     * Used twice: as the overshoot margin in degrees beyond the target when bounding the spring,
     * and as a dp amount converted to pixels for the spring's start velocity.
     */
    private static final float EXTRA_ANGLE = 10f;
    private static final long ROTATION_DURATION = 1000;

    /**
     * Set by a hook through setCurrentTouchHook; a swing reads its screen location into
     * hookOldLocation before the spring starts.
     */
    private PhLevelRulerHook currentTouchHook;

    private PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup;
    private PhLevelRotateGroup rotateGroup;

    /**
     * Screen-position buffers; hookNewLocation is overwritten for each hook in updatePosition, so
     * its value is only meaningful inside one loop pass.
     */
    private int[] hookOldLocation = new int[2];
    private int[] hookNewLocation = new int[2];

    public PhLevel(Context context) {
        super(context);
    }

    /**
     * Defaults used when the matching parameter parses to zero; these initial values must be in
     * place before initBaseParamsData runs.
     */
    private float nutMaxRotateAngle = 5.0f;
    private float rulerMaxRotateAngle = 45.0f;
    private float rulerMaxAngleWeight = 500f;


    @Override
    protected void handleOtherFunction() {
        // ParamList is converted to a key/value map once here; all later getters read this map.
        if (groupShape.extensionStyle != null) {
            params = ExperimentUtil.paramListBeanToMap(groupShape.extensionStyle.ParamList);
        } else {
            params = new HashMap<>();
        }

        // One shared listener, so a change reported by any hook, the rotate group or the weight
        // group starts the same swing recalculation.
        LevelRulerWeightListener levelRulerWeightListener = new LevelRulerWeightListener() {
            @Override
            public void onRulerWeightChange() {
                handleShakeWithAnimation();
            }
        };

        rotateGroup = new PhLevelRotateGroup(mContext);

        phLevelRulerHookWeightGroup = new PhLevelRulerHookWeightGroup(mContext);
        FrameLayout.LayoutParams hookWeightLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        phLevelRulerHookWeightGroup.setLayoutParams(hookWeightLayoutParams);
        phLevelRulerHookWeightGroup.setWeightListener(levelRulerWeightListener);

        FrameLayout.LayoutParams rotateLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rotateGroup.setLayoutParams(rotateLayoutParams);
        rotateGroup.setWeightListener(levelRulerWeightListener);


        // Each shape is matched on its func; if two shapes carry the same func, the later one
        // replaces the field and the earlier view is never added. Shapes with no func, or an
        // unknown one, become plain pictures or go through addShapeByType.
        for (Presentation.Slide.Shape shape : allShapes) {
            if (!TextUtils.isEmpty(shape.func)) {
                if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER)) {//尺子
                    ruler = new PhLevelRuler(mContext);
                    initShapeBaseInfo(ruler, shape);
                    // The cast requires initShapeBaseInfo to have given the ruler FrameLayout
                    // params; these margins and sizes later define the pivot and the nut travel.
                    // Without a ruler they stay 0.
                    FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) ruler.getLayoutParams();
                    rulerToMargin = frameLayoutParams.topMargin;
                    rulerWidth = frameLayoutParams.width;
                    rulerHeight = frameLayoutParams.height;
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_BALANCENUTLEFT)) {//左边螺母
                    nutLeft = new PhLevelNutLeft(mContext);
                    initShapeBaseInfo(nutLeft, shape);
                    nutLeft.setMoveListener(new DefaultMoveListener() {
                        @Override
                        public void onActionUp(float moveInstance) {
                            handleShakeWithAnimation();
                        }
                    });
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_BALANCENUTRIGHT)) {//右边螺母
                    nutRight = new PhLevelNutRight(mContext);
                    initShapeBaseInfo(nutRight, shape);
                    nutRight.setMoveListener(new DefaultMoveListener() {
                        @Override
                        public void onActionUp(float moveInstance) {
                            handleShakeWithAnimation();
                        }
                    });
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_LEFT25)) {//钩码
                    left25 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(left25, shape);
                    left25.setWeightListener(levelRulerWeightListener);
                    // The distance multiplies every weight on this hook in getRulerWeight, so it
                    // acts as the lever arm.
                    left25.setDistance(25);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_LEFT20)) {//钩码
                    left20 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(left20, shape);
                    left20.setWeightListener(levelRulerWeightListener);
                    left20.setDistance(20);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_LEFT15)) {//钩码
                    left15 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(left15, shape);
                    left15.setWeightListener(levelRulerWeightListener);
                    left15.setDistance(15);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_LEFT10)) {//钩码
                    left10 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(left10, shape);
                    left10.setWeightListener(levelRulerWeightListener);
                    left10.setDistance(10);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_LEFT5)) {//钩码
                    left5 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(left5, shape);
                    left5.setWeightListener(levelRulerWeightListener);
                    left5.setDistance(5);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_RIGHT5)) {//钩码
                    right5 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(right5, shape);
                    right5.setWeightListener(levelRulerWeightListener);
                    right5.setDistance(5);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_RIGHT10)) {//钩码
                    right10 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(right10, shape);
                    right10.setWeightListener(levelRulerWeightListener);
                    right10.setDistance(10);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_RIGHT15)) {//钩码
                    right15 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(right15, shape);
                    right15.setWeightListener(levelRulerWeightListener);
                    right15.setDistance(15);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_RIGHT20)) {//钩码
                    right20 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(right20, shape);
                    right20.setWeightListener(levelRulerWeightListener);
                    right20.setDistance(20);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_RULER_RIGHT25)) {//钩码
                    right25 = new PhLevelRulerHook(mContext, shape.shapeType);
                    initShapeBaseInfo(right25, shape);
                    right25.setWeightListener(levelRulerWeightListener);
                    right25.setDistance(25);
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHLEVER_IRONSTAND)) {//铁架台
                    phIronStand = new PhMoveImageView(mContext);
                    initShapeBaseInfo(phIronStand, shape);
                    // The iron stand is added straight to this view, outside the rotate group, so
                    // it never tilts with the lever.
                    addView(phIronStand);
                    phIronStand.setCoursewareSlideView(slideView);
                } else if (shape.shapeType.equals("msoPicture")) {
                    PPTImageView imageView = new PPTImageView(mContext);
                    initShapeBaseInfo(imageView, shape);
                    addView(imageView);
                } else {
                    addShapeByType(shape);
                }
            } else {
                if (shape.shapeType.equals("msoPicture")) {
                    PPTImageView imageView = new PPTImageView(mContext);
                    initShapeBaseInfo(imageView, shape);
                    addView(imageView);
                } else {
                    addShapeByType(shape);
                }
            }
        }

        // Hooks are registered on the ruler by side, from 5 up to 25; those two lists drive the
        // torque sums and the per-frame weight updates.
        if (ruler != null) {
            rotateGroup.addView(ruler);
            ruler.addLeftHook(left5);
            ruler.addLeftHook(left10);
            ruler.addLeftHook(left15);
            ruler.addLeftHook(left20);
            ruler.addLeftHook(left25);

            ruler.addRightHook(right5);
            ruler.addRightHook(right10);
            ruler.addRightHook(right15);
            ruler.addRightHook(right20);
            ruler.addRightHook(right25);

        }
        if (nutLeft != null) {
            rotateGroup.addView(nutLeft);
        }
        if (nutRight != null) {
            rotateGroup.addView(nutRight);
        }
        // Hooks are added to the rotate group so they tilt with the ruler, and each gets a back
        // reference so it can call setCurrentTouchHook and setHookWeightWidth.
        if (left25 != null) {
            rotateGroup.addView(left25);
            left25.setPhLevel(this);
        }
        if (left20 != null) {
            rotateGroup.addView(left20);
            left20.setPhLevel(this);
        }
        if (left15 != null) {
            rotateGroup.addView(left15);
            left15.setPhLevel(this);
        }
        if (left10 != null) {
            rotateGroup.addView(left10);
            left10.setPhLevel(this);
        }
        if (left5 != null) {
            rotateGroup.addView(left5);
            left5.setPhLevel(this);
        }

        if (right5 != null) {
            rotateGroup.addView(right5);
            right5.setPhLevel(this);
        }
        if (right10 != null) {
            rotateGroup.addView(right10);
            right10.setPhLevel(this);
        }
        if (right15 != null) {
            rotateGroup.addView(right15);
            right15.setPhLevel(this);
        }
        if (right20 != null) {
            rotateGroup.addView(right20);
            right20.setPhLevel(this);
        }
        if (right25 != null) {
            rotateGroup.addView(right25);
            right25.setPhLevel(this);
        }

        rotateGroup.setPhLevelRuler(ruler);
        rotateGroup.setPhLevelRulerHookWeightGroup(phLevelRulerHookWeightGroup);

        phLevelRulerHookWeightGroup.setPhLevelRuler(ruler);

        // The weight group is added after the rotate group, so it draws on top and is not rotated;
        // weights in it are moved by margins in updatePosition instead.
        addView(rotateGroup);
        addView(phLevelRulerHookWeightGroup);

        // Must run after the loop, because it needs the ruler size and the nut views found there.
        initBaseParamsData();
        removeTouchListener();
    }

    private void initBaseParamsData() {
        rulerMaxAngleWeight = getMaximumValue();
        rulerMaxRotateAngle = getMaximumRotationAngle();
        nutMaxRotateAngle = getMraBalanceNut();

        // Nut travel in pixels is a fraction of the ruler width, for example 0.1 × 600 = 60 px. A
        // missing balanceNutLength gives 0 travel, and nutAnglePerPix is then 0 rather than a
        // division by zero. With 60 px and 5°, a full nut move adds 5°.
        float maxDistance = getBalanceNutLength() * rulerWidth;
        nutAnglePerPix = maxDistance == 0 ? 0 : nutMaxRotateAngle / maxDistance;
        if (nutLeft != null) {
            // The left nut gets a negative limit, so it moves toward negative distances;
            // getShakeRotateAngle takes its absolute value.
            nutLeft.setMaxMoveDistance(-maxDistance);
        }
        if (nutRight != null) {
            nutRight.setMaxMoveDistance(maxDistance);
        }
        // rotateCenter holds fractions of the ruler size: fractions 0.5 and 0.5 on a 600×40 ruler
        // with top margin 100 put the pivot at (300, 120).
        float[] axisPostXY = ExperimentUtil.strToFloatArray(getRotateCenter());
        rotateGroup.setPivotX(axisPostXY[0] * rulerWidth);
        rotateGroup.setPivotY(axisPostXY[1] * rulerHeight + rulerToMargin);

        // Degrees per unit of torque: 45 / 500 = 0.09 with the defaults, so a torque of 500 on one
        // side tilts the lever by 45°.
        rulerAnglePerWeight = rulerMaxRotateAngle / rulerMaxAngleWeight;

        maxAngle = rulerMaxRotateAngle + nutMaxRotateAngle;
    }

    private float getMaximumValue() {
        float maximumValue = ExperimentUtil.stringToFloat(params.get("maximumValue"));
        // A zero parse result counts as unconfigured and keeps the current field value as the
        // default.
        return maximumValue == 0 ? rulerMaxAngleWeight : maximumValue;
    }

    private float getMaximumRotationAngle() {
        float value = ExperimentUtil.stringToFloat(params.get("maximumRotationAngle"));
        return value == 0 ? rulerMaxRotateAngle : value;
    }

    private float getBalanceNutLength() {
        return ExperimentUtil.stringToFloat(params.get("balanceNutLength"));
    }

    /**
     * 螺母最大旋转角度，未配置时使用默认值
     */
    private float getMraBalanceNut() {
        float value = ExperimentUtil.stringToFloat(params.get("mraBalanceNut"));
        return value == 0 ? nutMaxRotateAngle : value;
    }

    private String getRotateCenter() {
        return params.get("rotateCenter");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends a running swing before detaching, so the spring stops driving a view that is
        // leaving the window.
        stopBalanceShaeAnimation();
        super.onDetachedFromWindow();
    }

    public void setCurrentTouchHook(PhLevelRulerHook currentTouchHook) {
        this.currentTouchHook = currentTouchHook;
    }

    private void handleShakeWithAnimation() {
        // Touch stays disabled until the end listener turns it back on after the spring settles.
        setTouchEnable(false);
        float shakeAngle = getShakeRotateAngle();
        // The target is computed before the old spring is stopped, and the new spring starts from
        // whatever rotation the group has at that moment.
        stopBalanceShaeAnimation();
        shakeAnimator = new SpringAnimation(rotateGroup, DynamicAnimation.ROTATION, shakeAngle);
        shakeAnimator.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                if (ruler == null) {
                    return;
                }
                List<PhLevelRulerHook> hookList = ruler.getAllHookList();
                // Hook views live inside the rotating group, so giving each hanging view the
                // opposite angle keeps it upright while the ruler tilts.
                float rotate = -value;
                for (PhLevelRulerHook hook : hookList) {
                    if (hook.getPhHookTemView() != null) {
                        hook.getPhHookTemView().setRotation(rotate);
                    }
                }
                updatePosition();
            }
        });

        shakeAnimator.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                updatePosition();
                // If the spring was ended by stopBalanceShaeAnimation, touch is left as is; the
                // flag is cleared so it only affects this one end.
                if (!shakeAnimatorAudioEnd) {
                    setTouchEnable(true);
                }
                shakeAnimatorAudioEnd = false;
            }
        });

        // Old screen positions are recorded before the spring starts, so the first updatePosition
        // measures movement from the pre-swing position and not from a stale one.
        if (currentTouchHook != null) {
            currentTouchHook.getLocationOnScreen(hookOldLocation);
        }
        if (ruler != null) {
            List<PhLevelRulerHook> hookList = ruler.getAllHookList();
            for (PhLevelRulerHook hook : hookList) {
                if (hook.getPhHookTemView() != null) {
                    hook.getPhHookTemView().getLocationOnScreen(hook.getPhHookTemView().getOldLocation());
                }
            }
        }


        // The spring's range is bounded to span from the current rotation to the target, with
        // EXTRA_ANGLE room beyond the target on the far side. Example: target 20, current 30 gives
        // a range of 10 to 30; target 20, current 5 gives 5 to 30; target 0, current -8 gives -8
        // to 10.
        float ration = rotateGroup.getRotation();
        if (shakeAngle > 0) {
            if (ration > 0 && ration > shakeAngle) {
                shakeAnimator.setMaxValue(ration);
                shakeAnimator.setMinValue(shakeAngle - EXTRA_ANGLE);
            } else {
                shakeAnimator.setMaxValue(shakeAngle + EXTRA_ANGLE);
                shakeAnimator.setMinValue(ration);
            }
        } else if (shakeAngle < 0) {
            if (ration < 0 && ration < shakeAngle) {
                shakeAnimator.setMaxValue(shakeAngle + EXTRA_ANGLE);
                shakeAnimator.setMinValue(ration);
            } else {
                shakeAnimator.setMaxValue(ration);
                shakeAnimator.setMinValue(shakeAngle - EXTRA_ANGLE);
            }
        } else if (shakeAngle == 0) {
            if (ration > 0) {
                shakeAnimator.setMaxValue(ration);
                shakeAnimator.setMinValue(shakeAngle - EXTRA_ANGLE);
            } else {
                shakeAnimator.setMaxValue(shakeAngle + EXTRA_ANGLE);
                shakeAnimator.setMinValue(ration);
            }
        }
        // The start velocity is EXTRA_ANGLE in dp converted to pixels, so it grows with screen
        // density (10 at density 1, 30 at density 3). It is then applied as the rotation's start
        // velocity.
        float startVel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EXTRA_ANGLE, getResources().getDisplayMetrics());
        shakeAnimator.setStartVelocity(startVel);
        // A low damping ratio of 0.2 with low stiffness makes the lever overshoot and oscillate
        // several times before it settles.
        shakeAnimator.getSpring().setDampingRatio(0.2f).setStiffness(50);
        shakeAnimator.start();
    }


    /**
     * 右侧（螺母 + 钩码）旋转角度减去左侧旋转角度，结果限制在 ±maxAngle 之内
     */
    private float getShakeRotateAngle() {
        // Both nuts are read without a null check, so the slide must contain both nut shapes
        // before any swing is triggered.
        float nutLeftMoveDistance = nutLeft.getMoveDistance();
        float nutRightMoveDistance = nutRight.getMoveDistance();
        // Each side's angle is its nut angle plus its torque times rulerAnglePerWeight. Example
        // with defaults and no nut movement: a torque of 500 on the right and 0 on the left gives
        // 45 - 0 = 45°, inside the ±50 limit and so not clamped.
        float nutLeftRotate = Math.abs(nutLeftMoveDistance * nutAnglePerPix);
        if (ruler != null) {
            int leftRulerWeight = getRulerWeight(ruler.getLeftHookList());
            nutLeftRotate = nutLeftRotate + leftRulerWeight * rulerAnglePerWeight;
        }
        float nutRightRotate = nutRightMoveDistance * nutAnglePerPix;
        if (ruler != null) {
            int rightRulerWeight = getRulerWeight(ruler.getRightHookList());
            nutRightRotate = nutRightRotate + rightRulerWeight * rulerAnglePerWeight;
        }
        float shakeRotate = nutRightRotate - nutLeftRotate;
        float absRotate = Math.abs(shakeRotate);
        if (absRotate > maxAngle) {
            if (shakeRotate < 0) {
                shakeRotate = -maxAngle;
            } else {
                shakeRotate = maxAngle;
            }
        }
        return shakeRotate;
    }

    /**
     * 尺子上的重量
     */
    private int getRulerWeight(List<PhLevelRulerHook> hookList) {
        // Sums weight times hook distance over every weight hanging on each hook, which is the
        // torque of that side. Example: two weights of 50 on the hook at distance 15 give 1500.
        int rulerWeight = 0;
        for (PhLevelRulerHook phLevelRulerHook : hookList) {
            FrameLayout frameLayout = phLevelRulerHook.getHookWeightMoveGroup();
            if (frameLayout != null) {
                if (frameLayout.getChildCount() > 0) {
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        // Every child of a hook's move group is assumed to be a PhHookWeight; any
                        // other child type would fail this cast.
                        PhHookWeight phHookWeight = (PhHookWeight) frameLayout.getChildAt(i);
                        rulerWeight += phHookWeight.getHookWeight() * phLevelRulerHook.getDistance();
                    }
                }
            }
        }
        return rulerWeight;
    }

    /**
     * 更新物体位置
     */
    private void updatePosition() {
        // The ruler is used without a null check here; each call shifts every hook's weight group
        // by how far its hanging view moved on screen since the last call.
        List<PhLevelRulerHook> leftHookList = ruler.getAllHookList();
        for (PhLevelRulerHook phLevelRulerHook : leftHookList) {
            FrameLayout frameLayout = phLevelRulerHook.getHookWeightMoveGroup();
            if (frameLayout != null && phLevelRulerHook.getPhHookTemView() != null) {
                phLevelRulerHook.getPhHookTemView().getLocationOnScreen(hookNewLocation);
                FrameLayout.LayoutParams weightLayoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                int[] oldLocation = phLevelRulerHook.getPhHookTemView().getOldLocation();
                // A screen-pixel change is divided by the slide scale to get layout margins: a 20
                // px move at scaleX 2 adds 10 to leftMargin. The stored margin is a float, so
                // fractional steps build up rather than being lost to the int cast.
                phLevelRulerHook.setHookWeightMoveGroupInitLeftMargin(phLevelRulerHook.getHookWeightMoveGroupInitLeftMargin() + (hookNewLocation[0] - oldLocation[0]) / slideView.getScaleX());
                phLevelRulerHook.setHookWeightMoveGroupInitTopMargin(phLevelRulerHook.getHookWeightMoveGroupInitTopMargin() + (hookNewLocation[1] - oldLocation[1]) / slideView.getScaleY());
                weightLayoutParams.leftMargin = (int) phLevelRulerHook.getHookWeightMoveGroupInitLeftMargin();
                weightLayoutParams.topMargin = (int) phLevelRulerHook.getHookWeightMoveGroupInitTopMargin();
                frameLayout.setLayoutParams(weightLayoutParams);
                // Saving the new position as the old one makes the next frame apply only its own
                // step, so no movement is counted twice.
                oldLocation[1] = hookNewLocation[1];
                oldLocation[0] = hookNewLocation[0];
            }
        }
    }


    /**
     * 为尚未创建临时视图的钩码创建 PhHookTemView，并加入钩码的父布局
     *
     * @param hookWeightWidth 钩码宽度
     */
    public void setHookWeightWidth(int hookWeightWidth) {
        if (ruler != null) {
            List<PhLevelRulerHook> hookList = ruler.getAllHookList();
            for (PhLevelRulerHook phLevelRulerHook : hookList) {
                FrameLayout.LayoutParams hookLayoutParams = (FrameLayout.LayoutParams) phLevelRulerHook.getLayoutParams();
                // Only hooks without a hanging view get one, so repeated calls do not stack extra
                // views.
                if (phLevelRulerHook.getPhHookTemView() == null) {
                    PhHookTemView phHookTemView = new PhHookTemView(mContext);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(hookWeightWidth, hookWeightWidth);
                    // The view is centred under the hook using integer math: hook leftMargin 200,
                    // width 40 and weight width 30 give 200 + 20 - 15 = 205, then divided by
                    // scaleX.
                    int leftmarin = hookLayoutParams.leftMargin + (phLevelRulerHook.getWidth() / 2);
                    layoutParams.leftMargin = (int) ((leftmarin - hookWeightWidth / 2) / slideView.getScaleX());
                    layoutParams.topMargin = (int) (hookLayoutParams.topMargin / slideView.getScaleY());
                    phHookTemView.setLayoutParams(layoutParams);
                    // The pivot is at the view's horizontal centre and the hook's half height; the
                    // counter-rotation in the spring update turns the view about this point.
                    phHookTemView.setPivotX(hookWeightWidth / 2);
                    phHookTemView.setPivotY(phLevelRulerHook.getHeight() / 2);
                    phLevelRulerHook.setPhHookTemView(phHookTemView);
                    ViewGroup parent = (ViewGroup) phLevelRulerHook.getParent();
                    // Added to the hook's own parent, which is the rotate group, so the view tilts
                    // with the ruler and is straightened per frame.
                    parent.addView(phHookTemView);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touch events keep reaching the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Does not consume touches that reach the group itself, so they pass on to the views
        // behind it.
        return false;
    }


    @Override
    public void setTouchEnable(boolean enable) {
        if (phIronStand != null) {
            phIronStand.setToucheEnable(enable);
        }
        // Touch is switched on the whole slide and on the iron stand, not only on the lever parts.
        slideView.setTouchEnable(enable);
    }

    public void stopBalanceShaeAnimation() {
        if (shakeAnimator != null) {
            if (shakeAnimator.isRunning()) {
                // The flag is set before ending, so the end listener knows the stop was forced and
                // leaves touch disabled.
                shakeAnimatorAudioEnd = true;
                shakeAnimator.skipToEnd();
            }
        }
    }

    private void log(String msg) {
        // Debug logging under the PhLevel tag.
        Log.d("PhLevel", msg);
    }
}
