/*
 * Builds one hook weight from its slide shapes and lets the user drag it, chain it to other
 * weights, and hang it on a lever ruler hook, a vertical spring dynamometer, a balance board hook
 * or a pulley hook. Chained weights sit in a PhHookWeightMoveGroup, stacked downward, each
 * overlapping the one above by hookTopMargin, with hasPre and hasNext marking the links. A touch
 * runs DOWN, MOVE, UP. DOWN records this weight's index in its group, a long-press MOVE splits the
 * group, a plain MOVE drags, and UP snaps a loose weight to the first free hook found in
 * slideViews. After each attach or detach, the holder recomputes its load.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.graphics.RectF;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.MotionEventUtil;

/**
 * 钩码
 */
public class PhHookWeight extends PhViewGroup {
    /**
     * Body image of the weight. Its laid-out height, read in handleOtherFunction, is the divisor
     * for volumePerPx.
     */
    protected PPTImageView imgWeight;
    /**
     * 上横线
     */
    protected PPTImageView hookAbove;
    /**
     * 下横线
     */
    protected PPTImageView hookBelow;
    /**
     * 钩码质量
     */
    private float hookWeight = 50f;
    /**
     * 钩码实心体积
     */
    private float weightVolume;
    /**
     * 密度
     */
    private float weightDensity;
    /**
     * 钩码图每px高度对应的体积
     */
    private float volumePerPx;
    /**
     * Gets each touch event before the switch in onTouchEvent, so onDown and onLongPress have
     * already updated isLongPress when ACTION_MOVE is handled.
     */
    private GestureDetector gestureDetector;
    /**
     * Becomes true on the first plain move past MOVE_THRESHOLD. After that, later moves in the
     * same gesture skip the threshold check.
     */
    private boolean isMovedNoLongPress;
    /**
     * Starts true, is cleared by onDown at every touch, and is set again only by a long press. A
     * true value makes ACTION_MOVE split the weight's group instead of dragging it.
     */
    private boolean isLongPress = true;
    /**
     * Set once a plain drag has started, so a long press detected later in the same gesture is
     * ignored and cannot turn the drag into a split.
     */
    private boolean isConsumeMove;

    /**
     * Plain moves shorter than this many pixels on both axes are swallowed until the first one
     * exceeds it.
     */
    private static final int MOVE_THRESHOLD = 10;
    /**
     * Supplies the per-event move distances used by moveView and the threshold check, and reports
     * whether a scale gesture is in progress.
     */
    private MotionEventUtil motionEventUtil;
    /**
     * Number of children of the parent group, captured at ACTION_DOWN before any split changes it.
     * It stays 0 when the weight is loose on the slide view.
     */
    private int moveGroupChildCount;
    /**
     * Ensures the group is split or detached at most once per gesture, since ACTION_MOVE fires
     * many times.
     */
    private boolean isReCombineNewMoveGroup;
    /**
     * MoveGroup使用，当前View在整个MoveGroup的位置
     */
    private int viewInWeightMoveGroupPosition = -1;
    /**
     * Filled at ACTION_DOWN with the parent group's position in the window.
     */
    private int[] oldMoveGroupLocation = new int[2];
    /**
     * 相邻钩码重叠的高度(px)
     */
    private int hookTopMargin;
    /**
     * Overlap in dp. The constructor converts it once into the pixel field hookTopMargin.
     */
    public static final float HOOK_TOP_MARGIN = 5;
    /**
     * May be null, so onLongPress checks it before vibrating.
     */
    private Vibrator vibrator;
    /**
     * Marks that no index in a group was found. It is the value at ACTION_DOWN when the weight is
     * loose on the slide view.
     */
    private static final int DEFAULT_POSITION = -1;
    private static final int INVALID_POINTER = -1;

    /**
     * 是否有上面的连接
     */
    private boolean hasPre;
    /**
     * 是否有下面的连接
     */
    private boolean hasNext;
    private int hookWeightLeftMargin;
    private int hookWeightTopMargin;
    /**
     * Set when a long-press drag takes this weight off a hook or holder. Passed to the group's
     * handleActionUp on release.
     */
    private boolean removeFromHook;

    /**
     * Prepares the gesture detector, the pixel overlap and the vibrator before any touch can
     * arrive.
     */
    public PhHookWeight(Context context) {
        super(context);
        initGestureDetector();
        hookTopMargin = ExperimentUtil.dipToPx(mContext,HOOK_TOP_MARGIN);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        motionEventUtil = new MotionEventUtil();
    }

    /**
     * Reads the slide parameter "quality". handleOtherFunction treats 0 as "not given".
     */
    private float getParamWeight() {
        return getFloatParam("quality");
    }

    @Override
    protected void handleOtherFunction() {
        // Initialises the scale helper before any touch, since onTouchEvent feeds every event to
        // motionEventUtil.
        motionEventUtil.initScale(this, slideView);
        // 获取参数
        float tempWeight = getParamWeight();
        // Volume is read before the shape loop because the weight-image branch divides it by the
        // image height.
        weightVolume = getFloatParam("volume");
        weightDensity = getFloatParam("density");
        // A non-zero "quality" replaces the default of 50. Zero keeps the default.
        if (tempWeight != 0) {
            hookWeight = tempWeight;
        }
        // 遍历每个shape并找到上横线、下横线；
        for (Presentation.Slide.Shape shape : allShapes) {

            // Shapes with no func, or an unknown func, are added by their type through
            // addShapeByType. Only the three recognised funcs become PPTImageView children kept in
            // fields.
            if (!TextUtils.isEmpty(shape.func)) {
                // 上横线
                if (shape.func.equals(PhConstants.FUNC_EXPPHHOOKWEIGHT_HOOKABOVE)) {
                    // Hook and body images are added in the order the shapes appear, which sets
                    // their drawing order.
                    hookAbove = new PPTImageView(mContext);
                    initShapeBaseInfo(hookAbove, shape);
                    addView(hookAbove);
                    // 下横线
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHHOOKWEIGHT_HOOKBELOW)) {
                    hookBelow = new PPTImageView(mContext);
                    initShapeBaseInfo(hookBelow, shape);
                    addView(hookBelow);
                    // 钩码图
                } else if (shape.func.equals(PhConstants.FUNC_EXPPHHOOKWEIGHT_WEIGHT)) {
                    imgWeight = new PPTImageView(mContext);
                    initShapeBaseInfo(imgWeight, shape);

                    // The layout params come from initShapeBaseInfo, so that call must run first.
                    // For example, a volume of 20 and an image height of 100 px give 0.2 per
                    // pixel. This is float division, so a height of 0 yields Infinity or NaN
                    // rather than an exception.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgWeight.getLayoutParams();
                    volumePerPx = weightVolume / (float) layoutParams.height;
                    addView(imgWeight);
                } else {
                    addShapeByType(shape);
                }
            } else {
                addShapeByType(shape);
            }
        }
    }

    public void setHookWeightLeftMargin(int leftMargin) {
        this.hookWeightLeftMargin = leftMargin;
    }

    public int getHookWeightLeftMargin() {
        return hookWeightLeftMargin;
    }

    public void setHookWeightTopMargin(int topMargin) {
        this.hookWeightTopMargin = topMargin;
    }

    public int getHookWeightTopMargin() {
        return hookWeightTopMargin;
    }

    /**
     * Pixel overlap between stacked weights. It is used both here and by code outside this class
     * to place weights under hooks.
     */
    public int getHookTopMargin() {
        return hookTopMargin;
    }

    /**
     * Needs mContext, which the superclass constructor has set by the time this runs.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(mContext, new MyGestureListener());
    }

    /**
     * Only tracks long presses. It does not consume any gesture.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Runs at every ACTION_DOWN, so each touch starts as a non-long-press. Returning true
         * keeps the detector receiving the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            isLongPress = false;
            return true;
        }

        /**
         * Ignored once a plain drag has begun. Otherwise it marks the gesture as a long press and
         * gives a 50 ms vibration when the device has a vibrator.
         */
        @Override
        public void onLongPress(MotionEvent motionEvent) {
            if (isConsumeMove) {
                return;
            }
            isLongPress = true;
            if (vibrator != null) {
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(50);
                }
            }
        }

    }


    /**
     * 移动View
     *
     * @param view
     * @param event
     */
    private void moveView(View view, MotionEvent event) {
        // Moves only on single-finger input while no scale gesture is active. It adds the current
        // event's distances to the view's translation, so the view's layout margins stay
        // unchanged.
        if (event.getPointerCount() == 1 && !motionEventUtil.getHandleScale()) {
            view.setTranslationX(view.getTranslationX() + motionEventUtil.getMoveDistanceX());
            view.setTranslationY(view.getTranslationY() + motionEventUtil.getMoveDistanceY());
        }
    }

    /**
     * Returns an empty RectF when this weight has no lower hook shape. Otherwise it returns the
     * hook's location rectangle from getViewLocationRect, which handleActionUp tests for overlap.
     */
    public RectF getHookBelowRectF() {
        RectF rectF = new RectF();
        if (hookBelow != null) {
            rectF = getViewLocationRect(hookBelow);
        }
        return rectF;
    }


    public RectF getHookAboveRectF() {
        RectF rectF = new RectF();
        if (hookAbove != null) {
            rectF = getViewLocationRect(hookAbove);
        }
        return rectF;
    }


    /**
     * Handles the whole drag life cycle and always returns true, so this view keeps every event of
     * the gesture. Both detectors are fed first, so isLongPress and the move distances are current
     * for the switch below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 手势事件
        gestureDetector.onTouchEvent(event);
        // 缩放、平移、旋转事件
        motionEventUtil.onTouchEvent(event);
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears all per-gesture state so nothing from the previous touch leaks into this
                // one.
                viewInWeightMoveGroupPosition = DEFAULT_POSITION;
                isReCombineNewMoveGroup = false;
                isMovedNoLongPress = false;
                moveGroupChildCount = 0;
                isConsumeMove = false;
                removeFromHook = false;
                // Only weights inside a group record the group's window position, its child count
                // and this weight's index in it. Loose weights keep the index at DEFAULT_POSITION.
                if (getParent() instanceof PhHookWeightMoveGroup) {
                    PhHookWeightMoveGroup phHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                    phHookWeightMoveGroup.getLocationInWindow(oldMoveGroupLocation);
                    moveGroupChildCount = phHookWeightMoveGroup.getChildCount();
                    for (int i = 0; i < phHookWeightMoveGroup.getChildCount(); i++) {
                        if (phHookWeightMoveGroup.getChildAt(i) == this) {
                            viewInWeightMoveGroupPosition = i;
                            break;
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A long press inside a group detaches or splits the group once, then drags the
                // group this weight stays in. A long press on a loose weight falls through to the
                // plain drag below.
                if (isLongPress && getParent() instanceof PhHookWeightMoveGroup) {
                    // 处于MoveGroup最上端的view
                    if (viewInWeightMoveGroupPosition == 0 && !isReCombineNewMoveGroup) {
                        // The top weight is pressed, so the whole group leaves its holder. Each
                        // holder type is reset and told to recompute its load.
                        if (getParent().getParent() instanceof PhLevelRulerHookWeightGroup) {
                            isReCombineNewMoveGroup = true;
                            PhHookWeightMoveGroup phHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                            PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup = (PhLevelRulerHookWeightGroup) getParent().getParent();
                            // Looks for the lever hook that holds exactly this group, resets it,
                            // and records it on the lever before the ruler weight is recomputed.
                            if (phLevelRulerHookWeightGroup.getPhLevelRuler() != null) {
                                for (PhLevelRulerHook phLevelRulerHook : phLevelRulerHookWeightGroup.getPhLevelRuler().getAllHookList()) {
                                    if (phLevelRulerHook.getHookWeightMoveGroup() != null && phLevelRulerHook.getHookWeightMoveGroup() == phHookWeightMoveGroup) {
                                        phLevelRulerHook.reset();
                                        // 将当前选中的横坐标位置保存至杠杆状态
                                        phLevelRulerHook.getPhLevel().setCurrentTouchHook(phLevelRulerHook);
                                        break;
                                    }
                                }
                            }
                            // The top weight no longer hangs from anything once its group leaves
                            // the holder.
                            setHasPre(false);
                            phLevelRulerHookWeightGroup.changeRulerWeight();
                            // Tells the group's handleActionUp on release that the group came off
                            // a hook.
                            removeFromHook = true;
                            phHookWeightMoveGroup.setOnRulerHook(false);
                        } else if (getParent().getParent() instanceof PhVerticalMoveGroup) {
                            isReCombineNewMoveGroup = true;
                            PhHookWeightMoveGroup phHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                            PhVerticalMoveGroup phVerticalMoveGroup = (PhVerticalMoveGroup) getParent().getParent();
                            phVerticalMoveGroup.reset();
                            setHasPre(false);
                            phVerticalMoveGroup.changeWeight();
                            removeFromHook = true;
                            phHookWeightMoveGroup.setOnRulerHook(false);
                        } else if (getParent().getParent() instanceof PhBalanceBoard) {
                            isReCombineNewMoveGroup = true;
                            PhHookWeightMoveGroup phHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                            PhBalanceBoard phBalanceBoard = (PhBalanceBoard) getParent().getParent();
                            // Compares the group with both sides of the board to know which hook
                            // to reset. If it matches neither, no hook is reset.
                            if (phHookWeightMoveGroup == phBalanceBoard.getLeftHookWeightMoveGroup()) {
                                phBalanceBoard.resetLeftHook();
                            } else if (phHookWeightMoveGroup == phBalanceBoard.getRightHookWeightMoveGroup()) {
                                phBalanceBoard.resetRightHook();
                            }
                            setHasPre(false);
                            removeFromHook = true;
                            phHookWeightMoveGroup.setOnRulerHook(false);
                            phBalanceBoard.changeWeight();
                        } else if (getParent().getParent() instanceof PhBasePulley) {
                            isReCombineNewMoveGroup = true;
                            PhHookWeightMoveGroup phHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                            PhBasePulley phBasePulley = (PhBasePulley) getParent().getParent();
                            phBasePulley.rest();
                            setHasPre(false);
                            removeFromHook = true;
                            phHookWeightMoveGroup.setOnRulerHook(false);
                            phBasePulley.changeWeight();
                        } else if (!isReCombineNewMoveGroup) {
                            // Top of a loose group with weights below it: the weights below move
                            // to a new group, and this weight is dragged alone.
                            if (moveGroupChildCount > 1) {
                                isReCombineNewMoveGroup = true;
                                PhHookWeightMoveGroup tarPhHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                                // The new group is created at the position of the weight just
                                // below this one and added to the slide view, so the remaining
                                // chain stays where it is on screen.
                                PhHookWeightMoveGroup newPhHookWeightMoveGroup = createNewPhHookWeightMoveGroup(tarPhHookWeightMoveGroup.getChildAt(1));
                                // Runs count-1 times and always takes index 1. Each move removes
                                // that child from the old group, so the next lower weight slides
                                // into index 1. For example, with [this, B, C], B moves first and
                                // then C.
                                for (int i = moveGroupChildCount - 1; i > 0; i--) {
                                    PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(1);
                                    phHookWeight.setHasPre(false);
                                    phHookWeight.setHasNext(false);
                                    addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, phHookWeight);
                                }
                                // Only this weight is left. Its links are cleared, and the group
                                // shrinks to this weight's height.
                                PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                                phHookWeight.setHasNext(false);
                                phHookWeight.setHasPre(false);
                                // 改变最外层的大小
                                FrameLayout.LayoutParams tarMoveGroupLayoutParams =
                                        (FrameLayout.LayoutParams) tarPhHookWeightMoveGroup.getLayoutParams();
                                tarMoveGroupLayoutParams.height = phHookWeight.getHeight();
                                tarPhHookWeightMoveGroup.setLayoutParams(tarMoveGroupLayoutParams);
                            }
                        }
                    } else {
                        // This weight is below the top (index 1 or more). The weights above it
                        // stay on the holder in a new group, and this weight with those below it
                        // is dragged away.
                        if (moveGroupChildCount >= 2 && !isReCombineNewMoveGroup) {
                            isReCombineNewMoveGroup = true;
                            PhHookWeightMoveGroup tarPhHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                            // Index of this weight, which equals the number of weights above it
                            // that must move to the new group.
                            int tarPosition = viewInWeightMoveGroupPosition;

                            // The holder determines where the new group for the upper weights goes
                            // and which holder field is pointed at it.
                            if (getParent().getParent() instanceof PhLevelRulerHookWeightGroup) {
                                PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup = (PhLevelRulerHookWeightGroup) getParent().getParent();
                                // 找出这个钩码是作用在哪个杠杆上的哪个横坐标上得
                                PhLevelRulerHook tarPhLevelRulerHook = null;
                                // Finds the lever hook that holds the old group. The new group is
                                // positioned under it and registered on it.
                                if (phLevelRulerHookWeightGroup.getPhLevelRuler() != null) {
                                    for (PhLevelRulerHook phLevelRulerHook : phLevelRulerHookWeightGroup.getPhLevelRuler().getAllHookList()) {
                                        if (phLevelRulerHook.getHookWeightMoveGroup() != null && phLevelRulerHook.getHookWeightMoveGroup() == tarPhHookWeightMoveGroup) {
                                            // 将当前选中的横坐标位置保存至杠杆状态
                                            tarPhLevelRulerHook = phLevelRulerHook;
                                            tarPhLevelRulerHook.getPhLevel().setCurrentTouchHook(tarPhLevelRulerHook);
                                            break;
                                        }
                                    }
                                }
                                // 在杠杆Layout上添加钩码盒子
                                PhHookWeightMoveGroup newPhHookWeightMoveGroup = new PhHookWeightMoveGroup(mContext);
                                // Groups that hang from a holder are flagged as on a hook.
                                newPhHookWeightMoveGroup.setOnRulerHook(true);
                                newPhHookWeightMoveGroup.setSlideView(slideView);
                                newPhHookWeightMoveGroup.setSlideViews(slideViews);
                                // The new group goes into the lever's weight layer, which is
                                // obtained through the rotate group that owns the hook.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                                PhLevelRotateGroup phLevelRotateGroup = (PhLevelRotateGroup) tarPhLevelRulerHook.getParent();
                                FrameLayout levelRulerHookWeightGroup = phLevelRotateGroup.getPhLevelRulerHookWeightGroup();

                                int[] groupInWindow = getViewLocation(levelRulerHookWeightGroup);
                                int[] tarPhLevelRulerHookInWindow = getViewLocation(tarPhLevelRulerHook.getPhHookTemView());
                                // Window offsets are on-screen pixels, so they are divided by the
                                // slide scale to get layout pixels. For example, a hook at window
                                // x 640, a layer at x 240 and a scale of 2 give a leftMargin of
                                // 200.
                                float countX = (tarPhLevelRulerHookInWindow[0] - groupInWindow[0]) / slideView.getScaleX();
                                float countY = (tarPhLevelRulerHookInWindow[1] - groupInWindow[1]) / slideView.getScaleY();
                                layoutParams.leftMargin = (int) countX;
                                layoutParams.topMargin = (int) countY;
                                newPhHookWeightMoveGroup.setLayoutParams(layoutParams);

                                levelRulerHookWeightGroup.addView(newPhHookWeightMoveGroup);

                                // Sets the group's pivot, the point Android rotates and scales it
                                // about, to half this weight's width across and half the hook's
                                // height down.
                                newPhHookWeightMoveGroup.setPivotX(getWidth() / 2);
                                newPhHookWeightMoveGroup.setPivotY(tarPhLevelRulerHook.getHeight() / 2);

                                // Always takes child 0, so the upper weights keep their
                                // top-to-bottom order. For example, with tarPosition 2, the old
                                // children 0 and 1 move, and this weight becomes child 0 of the
                                // old group.
                                for (int i = tarPosition; i > 0; i--) {
                                    PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                                    phHookWeight.setHasPre(false);
                                    phHookWeight.setHasNext(false);
                                    addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, phHookWeight);
                                }
                                // The top weight left on the holder still hangs from its hook.
                                ((PhHookWeight) newPhHookWeightMoveGroup.getChildAt(0)).setHasPre(true);
                                // The old group, holding this weight and those below it, is now
                                // free of the hook.
                                tarPhHookWeightMoveGroup.setOnRulerHook(false);
                                tarPhHookWeightMoveGroup.setPivotX(getWidth() / 2);
                                tarPhHookWeightMoveGroup.setPivotY(tarPhLevelRulerHook.getHeight() / 2);
                                // The lever hook now points at the new group of upper weights
                                // before the ruler weight is recomputed.
                                tarPhLevelRulerHook.setHasWeight(true);
                                tarPhLevelRulerHook.setHookWeightMoveGroup(newPhHookWeightMoveGroup);
                                tarPhLevelRulerHook.changeRulerWeight();
                                removeFromHook = true;
                                setHasPre(false);
                            } else if (getParent().getParent() instanceof PhVerticalMoveGroup) {
                                PhVerticalMoveGroup phVerticalMoveGroup = (PhVerticalMoveGroup) getParent().getParent();
                                PhHookWeightMoveGroup newPhHookWeightMoveGroup = new PhHookWeightMoveGroup(mContext);
                                newPhHookWeightMoveGroup.setOnRulerHook(true);
                                newPhHookWeightMoveGroup.setSlideView(slideView);
                                newPhHookWeightMoveGroup.setSlideViews(slideViews);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                                FrameLayout.LayoutParams hookLayoutParams = (FrameLayout.LayoutParams) phVerticalMoveGroup.getHook().getLayoutParams();
                                // Centres the group under the hook. For example, hook leftMargin
                                // 40, hook width 20 and weight width 60 give 10 + 40 - 30 = 20.
                                // The top sits hookTopMargin above the hook's bottom edge, so the
                                // two overlap.
                                layoutParams.leftMargin = phVerticalMoveGroup.getHook().getWidth() / 2 + hookLayoutParams.leftMargin - getWidth() / 2;
                                layoutParams.topMargin = phVerticalMoveGroup.getHook().getHeight() - hookTopMargin + hookLayoutParams.topMargin;
                                newPhHookWeightMoveGroup.setLayoutParams(layoutParams);

                                phVerticalMoveGroup.addView(newPhHookWeightMoveGroup);

                                for (int i = tarPosition; i > 0; i--) {
                                    PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                                    phHookWeight.setHasPre(false);
                                    phHookWeight.setHasNext(false);
                                    addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, phHookWeight);
                                }
                                // The top weight left on the holder still hangs from its hook.
                                ((PhHookWeight) newPhHookWeightMoveGroup.getChildAt(0)).setHasPre(true);
                                tarPhHookWeightMoveGroup.setOnRulerHook(false);

                                // The holder now points at the new group of upper weights and
                                // recomputes its load.
                                phVerticalMoveGroup.setHasHookWeight(true);
                                phVerticalMoveGroup.setHookWeightMoveGroup(newPhHookWeightMoveGroup);
                                phVerticalMoveGroup.changeWeight();

                                removeFromHook = true;
                                setHasPre(false);
                            } else if (getParent().getParent() instanceof PhBalanceBoard) {
                                PhBalanceBoard phBalanceBoard = (PhBalanceBoard) getParent().getParent();
                                PhHookWeightMoveGroup oldPhHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                                // 新的钩码盒子
                                PhHookWeightMoveGroup newPhHookWeightMoveGroup = createPhHookWeightMoveGroup();
                                // Stays WRAP_CONTENT with zero margins if the old group matches
                                // neither side of the board.
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                // 判断是哪个分化的钩码盒子
                                if (phBalanceBoard.getLeftHookWeightMoveGroup() == oldPhHookWeightMoveGroup) {
                                    // The side that held the old group is handed the new group of
                                    // upper weights.
                                    phBalanceBoard.setLeftHookHasHookWeight(true);
                                    phBalanceBoard.setLeftHookWeightMoveGroup(newPhHookWeightMoveGroup);
                                    RelativeLayout shapeLeftHock = phBalanceBoard.getShapeLeftHock();
                                    FrameLayout.LayoutParams leftHookParams = (FrameLayout.LayoutParams) shapeLeftHock.getLayoutParams();
                                    layoutParams.leftMargin = leftHookParams.leftMargin - getWidth() / 2 + shapeLeftHock.getWidth() / 2;
                                    // The top is taken from the hook's current y position, which
                                    // includes any translation, while the left uses its layout
                                    // margin.
                                    layoutParams.topMargin = (int) shapeLeftHock.getY() + shapeLeftHock.getHeight() - hookTopMargin;
                                } else if (phBalanceBoard.getRightHookWeightMoveGroup() == oldPhHookWeightMoveGroup) {
                                    phBalanceBoard.setRightHookHasHookWeight(true);
                                    phBalanceBoard.setRightHookWeightMoveGroup(newPhHookWeightMoveGroup);
                                    RelativeLayout shapeRightHock = phBalanceBoard.getShapeRightHock();
                                    FrameLayout.LayoutParams leftHookParams = (FrameLayout.LayoutParams) shapeRightHock.getLayoutParams();
                                    layoutParams.leftMargin = leftHookParams.leftMargin - getWidth() / 2 + shapeRightHock.getWidth() / 2;
                                    layoutParams.topMargin = (int) shapeRightHock.getY() + shapeRightHock.getHeight() - hookTopMargin;
                                }
                                newPhHookWeightMoveGroup.setLayoutParams(layoutParams);
                                phBalanceBoard.addView(newPhHookWeightMoveGroup);

                                for (int i = tarPosition; i > 0; i--) {
                                    PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                                    phHookWeight.setHasPre(false);
                                    phHookWeight.setHasNext(false);
                                    addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, phHookWeight);
                                }
                                // The top weight left on the holder still hangs from its hook.
                                ((PhHookWeight) newPhHookWeightMoveGroup.getChildAt(0)).setHasPre(true);
                                oldPhHookWeightMoveGroup.setOnRulerHook(false);

                                phBalanceBoard.changeWeight();

                                removeFromHook = true;
                                setHasPre(false);
                            } else if (getParent().getParent() instanceof PhBasePulley) {
                                PhBasePulley phBasePulley = (PhBasePulley) getParent().getParent();
                                PhHookWeightMoveGroup oldPhHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                                // 新的钩码盒子
                                PhHookWeightMoveGroup newPhHookWeightMoveGroup = createPhHookWeightMoveGroup();
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                // The pulley is pointed at the new group of upper weights before
                                // the group is laid out.
                                phBasePulley.setHasHookWeight(true);
                                phBasePulley.setHookWeightMoveGroup(newPhHookWeightMoveGroup);

                                RelativeLayout pulleyHook = phBasePulley.getPulleyHook();
                                FrameLayout.LayoutParams pulleyHookParams = (FrameLayout.LayoutParams) pulleyHook.getLayoutParams();
                                // Centred under the pulley hook and overlapping it by
                                // hookTopMargin, the same way as for the board hooks.
                                layoutParams.leftMargin = pulleyHookParams.leftMargin - getWidth() / 2 + pulleyHook.getWidth() / 2;
                                layoutParams.topMargin = (int) pulleyHook.getY() + pulleyHook.getHeight() - hookTopMargin;
                                newPhHookWeightMoveGroup.setLayoutParams(layoutParams);

                                phBasePulley.addView(newPhHookWeightMoveGroup);

                                for (int i = tarPosition; i > 0; i--) {
                                    PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                                    phHookWeight.setHasPre(false);
                                    phHookWeight.setHasNext(false);
                                    addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, phHookWeight);
                                }
                                // The top weight left on the holder still hangs from its hook.
                                ((PhHookWeight) newPhHookWeightMoveGroup.getChildAt(0)).setHasPre(true);
                                oldPhHookWeightMoveGroup.setOnRulerHook(false);

                                phBasePulley.changeWeight();

                                removeFromHook = true;
                                setHasPre(false);
                            } else {
                                // Loose group with no holder: a new group is created on the slide
                                // view at the top weight's position, and the upper weights are
                                // moved into it.
                                PhHookWeightMoveGroup newPhHookWeightMoveGroup = createNewPhHookWeightMoveGroup(tarPhHookWeightMoveGroup.getChildAt(0));
                                for (int i = tarPosition; i > 0; i--) {
                                    PhHookWeight phHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                                    phHookWeight.setHasPre(false);
                                    phHookWeight.setHasNext(false);
                                    addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, phHookWeight);
                                }
                            }

                            // After the moves, child 0 is this weight, which no longer hangs from
                            // anything.
                            PhHookWeight tarPhHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(0);
                            tarPhHookWeight.setHasPre(false);
                            // 改变最外层的大小
                            FrameLayout.LayoutParams tarMoveGroupLayoutParams =
                                    (FrameLayout.LayoutParams) tarPhHookWeightMoveGroup.getLayoutParams();
                            // Each removed weight took up its height minus the overlap. For
                            // example, with a height of 100, hookTopMargin 15 and tarPosition 2,
                            // each takes 85, so the group's height shrinks by 170 and its top
                            // moves down by 170. The remaining weights therefore keep their place
                            // on screen.
                            int tarMoveGroupChildChangedHeight = tarPhHookWeight.getHeight() - hookTopMargin;
                            tarMoveGroupLayoutParams.height = tarMoveGroupLayoutParams.height - tarMoveGroupChildChangedHeight * tarPosition;
                            tarMoveGroupLayoutParams.topMargin = tarMoveGroupLayoutParams.topMargin + tarMoveGroupChildChangedHeight * tarPosition;
                            tarPhHookWeightMoveGroup.setLayoutParams(tarMoveGroupLayoutParams);

                            // Re-stacks the remaining children from the top. For example, with a
                            // height of 100 and an overlap of 15, the top margins are 0, 85 and
                            // 170.
                            for (int i = 0; i < tarPhHookWeightMoveGroup.getChildCount(); i++) {
                                PhHookWeight tempPhHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(i);
                                FrameLayout.LayoutParams childLayoutParams =
                                        (FrameLayout.LayoutParams) tempPhHookWeight.getLayoutParams();
                                if (i == 0) {
                                    childLayoutParams.topMargin = 0;
                                } else {
                                    childLayoutParams.topMargin = (tempPhHookWeight.getHeight() - hookTopMargin) * i;
                                }
                                tempPhHookWeight.setLayoutParams(childLayoutParams);
                            }

                        }
                    }
                    // This weight never left the old group, so dragging its parent moves it
                    // together with every weight below it.
                    moveView((PhHookWeightMoveGroup) getParent(), event);
                    return true;
                }
                // Before the first move past the threshold, small moves are swallowed. Once one
                // has passed it, isMovedNoLongPress skips this check for the rest of the gesture.
                if (isMovedNoLongPress) {
                } else {
                    // 移动小于10之前不算移动
                    if (Math.abs(motionEventUtil.getMoveDistanceX()) < MOVE_THRESHOLD && Math.abs(motionEventUtil.getMoveDistanceY()) < MOVE_THRESHOLD) {
                        return true;
                    }
                }
                // From here on the gesture counts as a drag, and a later long press is ignored.
                isMovedNoLongPress = true;
                isConsumeMove = true;
                // A loose weight moves by itself, one to one with the finger.
                if (getParent() instanceof CoursewareSlideView) {
                    // 1:1 滑动距离
                    moveView(this, event);
                } else if (getParent() instanceof PhHookWeightMoveGroup) {
                    // Inside a group, a plain drag depends on the holder. A board receives only
                    // the vertical distance. A group on a lever, a spring dynamometer or a pulley
                    // does not move. A group with any other parent is dragged.
                    if (getParent().getParent() instanceof PhBalanceBoard) {
                        PhHookWeightMoveGroup tarMoveGroup = (PhHookWeightMoveGroup) getParent();
                        ((PhBalanceBoard) getParent().getParent()).handleOtherViewMove(motionEventUtil.getMoveDistanceY(), tarMoveGroup);
                    } else if (getParent().getParent() instanceof PhLevelRulerHookWeightGroup
                            || getParent().getParent() instanceof PhVerticalMoveGroup
                            || getParent().getParent() instanceof PhBasePulley) {
                    } else {
                        moveView((PhHookWeightMoveGroup) getParent(), event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A loose weight tries to attach to something. A weight in a group lets the group
                // handle the release, and a balance board is also told the drag has ended.
                if (getParent() instanceof CoursewareSlideView) {
                    handleActionUp();
                } else if (getParent() instanceof PhHookWeightMoveGroup) {
                    PhHookWeightMoveGroup phHookWeightMoveGroup = (PhHookWeightMoveGroup) getParent();
                    // removeFromHook tells the group whether this gesture took it off a hook.
                    phHookWeightMoveGroup.handleActionUp(removeFromHook);
                    if (getParent().getParent() instanceof PhBalanceBoard) {
                        PhBalanceBoard phBalanceBoard = (PhBalanceBoard) getParent().getParent();
                        phBalanceBoard.handleOtherViewUp();
                    }
                }
                break;
        }
        return true;// 拦截事件
    }

    /**
     * Scans slideViews in order and makes at most one attachment: each success ends the loop with
     * break, and each non-match moves on with continue. Only this weight's hook rectangles are
     * compared against other weights, lever hooks, dynamometer hooks, board hooks and pulley
     * hooks.
     */
    @Override
    protected void handleActionUp() {
        // RectF.intersect also shrinks the rectangle it is called on to the overlap. Here only its
        // boolean result is used.
        for (View view : slideViews) {
            if (view instanceof PhHookWeight) {
                PhHookWeight phHookWeight = (PhHookWeight) view;
                // A weight that already has a weight above and below it cannot take another.
                if (phHookWeight.isHasNext() && phHookWeight.isHasPre()) {
                    continue;
                }
                // This weight's upper hook overlaps the other's lower hook, so this weight hangs
                // below the other one.
                if (getHookAboveRectF().intersect(phHookWeight.getHookBelowRectF())) {
                    // 直接排除了后面可能接着很多的连接
                    if (phHookWeight.isHasNext()) {
                        continue;
                    }
                    // Both are loose: a group is created at the other weight's position, with the
                    // other weight first, so it is on top and this weight hangs below it.
                    if (phHookWeight.getParent() instanceof CoursewareSlideView) {
                        PhHookWeightMoveGroup phHookWeightMoveGroup = createNewPhHookWeightMoveGroup(phHookWeight);
                        addViewToHookWeightMoveGroup(phHookWeightMoveGroup, phHookWeight);
                        addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);
                    } else if (phHookWeight.getParent() instanceof PhHookWeightMoveGroup) {
                        // Appends this weight to the bottom of the other's group, then tells any
                        // holder of that group to recompute its load.
                        addViewToHookWeightMoveGroup((PhHookWeightMoveGroup) phHookWeight.getParent(), this);
                        // 处理移动端
                        ViewParent parent = phHookWeight.getParent().getParent();
                        if (parent != null && (parent instanceof PhLevelRulerHookWeightGroup)) {
                            PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup = (PhLevelRulerHookWeightGroup) parent;
                            phLevelRulerHookWeightGroup.changeRulerWeight();
                        } else if (parent != null && (parent instanceof PhVerticalMoveGroup)) {
                            PhVerticalMoveGroup phVerticalMoveGroup = (PhVerticalMoveGroup) parent;
                            phVerticalMoveGroup.changeWeight();
                        } else if (parent != null && (parent instanceof PhBalanceBoard)) {
                            PhBalanceBoard phBalanceBoard = (PhBalanceBoard) parent;
                            phBalanceBoard.changeWeight();
                        } else if (parent != null && (parent instanceof PhBasePulley)) {
                            PhBasePulley phBasePulley = (PhBasePulley) parent;
                            phBasePulley.changeWeight();
                        }
                    } else {
                        continue;
                    }
                } else if (getHookBelowRectF().intersect(phHookWeight.getHookAboveRectF())) {
                    // Its upper hook already hangs from a weight or a holder, so it cannot take
                    // this one.
                    if (phHookWeight.isHasPre()) {
                        continue;
                    }
                    // This weight's lower hook overlaps the other's upper hook, so the other
                    // weight hangs below this one. A new group starts at this weight's position
                    // with this weight first.
                    if (phHookWeight.getParent() instanceof CoursewareSlideView) {
                        PhHookWeightMoveGroup phHookWeightMoveGroup = createNewPhHookWeightMoveGroup(this);
                        addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);
                        addViewToHookWeightMoveGroup(phHookWeightMoveGroup, phHookWeight);
                    } else if (phHookWeight.getParent() instanceof PhHookWeightMoveGroup) {
                        PhHookWeightMoveGroup phHookWeightMoveGroup = createNewPhHookWeightMoveGroup(this);
                        addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);
                        // All weights of the other's group follow this one in their order, and
                        // their old group is removed from the slide view.
                        addTarMoveGroupToNewMoveGroup((PhHookWeightMoveGroup) phHookWeight.getParent(), phHookWeightMoveGroup);
                        //处理移动端
                        ViewParent parent = phHookWeight.getParent().getParent();
                        if (parent != null && (parent instanceof PhLevelRulerHookWeightGroup)) {
                            PhLevelRulerHookWeightGroup phLevelRulerHookWeightGroup = (PhLevelRulerHookWeightGroup) parent;
                            phLevelRulerHookWeightGroup.changeRulerWeight();
                        } else if (parent != null && (parent instanceof PhVerticalMoveGroup)) {
                            PhVerticalMoveGroup phVerticalMoveGroup = (PhVerticalMoveGroup) parent;
                            phVerticalMoveGroup.changeWeight();
                        } else if (parent != null && (parent instanceof PhBalanceBoard)) {
                            PhBalanceBoard phBalanceBoard = (PhBalanceBoard) parent;
                            phBalanceBoard.changeWeight();
                        } else if (parent != null && (parent instanceof PhBasePulley)) {
                            PhBasePulley phBasePulley = (PhBasePulley) parent;
                            phBasePulley.changeWeight();
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
                // Reached only after a weight-to-weight attachment. It stops the scan so only one
                // connection is made per release.
                break;
            } else if (view instanceof PhLevelRulerHook) {
                PhLevelRulerHook phLevelRulerHook = (PhLevelRulerHook) view;
                // A lever hook takes one group. An occupied hook is skipped.
                if (phLevelRulerHook.isHasWeight()) {
                    continue;
                }
                // Only this weight's upper hook is tested, so only a loose weight's top can attach
                // to a lever.
                if (getHookAboveRectF().intersect(getViewLocationRect(phLevelRulerHook))) {
                    PhHookWeightMoveGroup phHookWeightMoveGroup = new PhHookWeightMoveGroup(mContext);
                    phHookWeightMoveGroup.setOnRulerHook(true);
                    phHookWeightMoveGroup.setSlideView(slideView);
                    phHookWeightMoveGroup.setSlideViews(slideViews);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    PhLevelRotateGroup phLevelRotateGroup = (PhLevelRotateGroup) phLevelRulerHook.getParent();
                    FrameLayout levelRulerHookWeightGroup = phLevelRotateGroup.getPhLevelRulerHookWeightGroup();

                    int[] groupInWindow = getViewLocation(levelRulerHookWeightGroup);
                    int[] tarPhLevelRulerHookInWindow = getViewLocation(phLevelRulerHook.getPhHookTemView());
                    // Same conversion as in the split case: the window offset between the hook
                    // marker and the lever's weight layer, divided by the slide scale.
                    float countX = (tarPhLevelRulerHookInWindow[0] - groupInWindow[0]) / slideView.getScaleX();
                    float countY = (tarPhLevelRulerHookInWindow[1] - groupInWindow[1]) / slideView.getScaleY();
                    layoutParams.leftMargin = (int) countX;
                    layoutParams.topMargin = (int) countY;
                    phHookWeightMoveGroup.setLayoutParams(layoutParams);
                    levelRulerHookWeightGroup.addView(phHookWeightMoveGroup);

                    // Pivot at half this weight's width and half the hook's height, matching the
                    // pivot the split case gives groups on a lever.
                    phHookWeightMoveGroup.setPivotX(getWidth() / 2);
                    phHookWeightMoveGroup.setPivotY(phLevelRulerHook.getHeight() / 2);
                    addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);
                    phLevelRulerHook.setHasWeight(true);
                    phLevelRulerHook.setHookWeightMoveGroup(phHookWeightMoveGroup);
                    phLevelRulerHook.changeRulerWeight();
                    // This weight is now the top of a group hanging from the lever hook.
                    setHasPre(true);
                    break;
                }
            } else if (view instanceof PhVerticalSpringDynamometer) {
                PhVerticalSpringDynamometer phVerticalSpringDynamometer = (PhVerticalSpringDynamometer) view;
                // A spring dynamometer takes one group. If it already has one, it is skipped.
                if (phVerticalSpringDynamometer.hasHookWeight()) {
                    continue;
                }
                // When the upper hook overlaps, a new group is added to the dynamometer's move
                // layout.
                if (getHookAboveRectF().intersect(phVerticalSpringDynamometer.getHookRef())) {
                    PhHookWeightMoveGroup phHookWeightMoveGroup = new PhHookWeightMoveGroup(mContext);
                    PhVerticalMoveGroup phVerticalMoveGroup = phVerticalSpringDynamometer.getMoveLayout();
                    phHookWeightMoveGroup.setOnRulerHook(true);
                    phHookWeightMoveGroup.setSlideView(slideView);
                    phHookWeightMoveGroup.setSlideViews(slideViews);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    FrameLayout.LayoutParams hookLayoutParams = (FrameLayout.LayoutParams) phVerticalSpringDynamometer.getHook().getLayoutParams();
                    // Centres the weight under the dynamometer hook and overlaps it by
                    // hookTopMargin, the same arithmetic as in the split case.
                    layoutParams.leftMargin = phVerticalSpringDynamometer.getHook().getWidth() / 2 + hookLayoutParams.leftMargin - getWidth() / 2;
                    layoutParams.topMargin = phVerticalSpringDynamometer.getHook().getHeight() - hookTopMargin + hookLayoutParams.topMargin;
                    phHookWeightMoveGroup.setLayoutParams(layoutParams);

                    phVerticalMoveGroup.addView(phHookWeightMoveGroup);
                    addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);
                    phVerticalMoveGroup.setHasHookWeight(true);
                    phVerticalMoveGroup.setHookWeightMoveGroup(phHookWeightMoveGroup);
                    phVerticalMoveGroup.changeWeight();
                    // Marks the weight as hanging from the dynamometer hook.
                    setHasPre(true);
                    break;
                }
            } else if (view instanceof PhBalanceBoard) {
                PhBalanceBoard phBalanceBoard = (PhBalanceBoard) view;
                // A board with both hooks occupied is skipped.
                if (phBalanceBoard.isLeftHookAndRightHookHasHookWeight()) {
                    continue;
                } else {
                    // The left hook is tried first. The right hook is tried only when the left is
                    // taken or not overlapped.
                    if (!phBalanceBoard.getLeftHookHasHookWeight()
                            && getHookAboveRectF().intersect(phBalanceBoard.getLeftHookRectF())) {
                        PhHookWeightMoveGroup phHookWeightMoveGroup = createPhHookWeightMoveGroup();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        FrameLayout.LayoutParams shapeLeftHockLayoutParams = (FrameLayout.LayoutParams)
                                phBalanceBoard.getShapeLeftHock().getLayoutParams();
                        layoutParams.leftMargin = shapeLeftHockLayoutParams.leftMargin - getWidth() / 2 + phBalanceBoard.getShapeLeftHock().getWidth() / 2;

                        RelativeLayout shapeLeftHock = phBalanceBoard.getShapeLeftHock();
                        layoutParams.topMargin = (int) shapeLeftHock.getY() + shapeLeftHock.getHeight() - hookTopMargin;
                        phHookWeightMoveGroup.setLayoutParams(layoutParams);

                        phBalanceBoard.addView(phHookWeightMoveGroup);
                        addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);

                        phBalanceBoard.setLeftHookHasHookWeight(true);
                        phBalanceBoard.setLeftHookWeightMoveGroup(phHookWeightMoveGroup);
                        phBalanceBoard.changeWeight();
                        setHasPre(true);
                        break;
                    } else {
                        // If neither hook is free and overlapped, the scan moves on to the next
                        // view.
                        if (!phBalanceBoard.getRightHookHasHookWeight()
                                && getHookAboveRectF().intersect(phBalanceBoard.getRightHookRectF())) {
                            PhHookWeightMoveGroup phHookWeightMoveGroup = createPhHookWeightMoveGroup();
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            FrameLayout.LayoutParams shapeRightHockLayoutParams = (FrameLayout.LayoutParams) phBalanceBoard.getShapeRightHock().getLayoutParams();
                            layoutParams.leftMargin = shapeRightHockLayoutParams.leftMargin - getWidth() / 2 + phBalanceBoard.getShapeRightHock().getWidth() / 2;

                            RelativeLayout shapeRightHock = phBalanceBoard.getShapeRightHock();
                            layoutParams.topMargin = (int) shapeRightHock.getY() + shapeRightHock.getHeight() - hookTopMargin;
                            phHookWeightMoveGroup.setLayoutParams(layoutParams);

                            phBalanceBoard.addView(phHookWeightMoveGroup);
                            addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);

                            phBalanceBoard.setRightHookHasHookWeight(true);
                            phBalanceBoard.setRightHookWeightMoveGroup(phHookWeightMoveGroup);
                            phBalanceBoard.changeWeight();
                            setHasPre(true);
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            } else if (view instanceof PhBasePulley) {
                PhBasePulley phBasePulley = (PhBasePulley) view;
                // A pulley takes one group. If it already has one, it is skipped.
                if (phBasePulley.getHasHookWeight()) {
                    continue;
                }
                // When the upper hook overlaps the pulley hook rectangle, this weight starts a new
                // group on the pulley.
                if (getHookAboveRectF().intersect(phBasePulley.getHookRectF())) {
                    PhHookWeightMoveGroup phHookWeightMoveGroup = createPhHookWeightMoveGroup();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    RelativeLayout pulleyHook = phBasePulley.getPulleyHook();
                    FrameLayout.LayoutParams pulleyHookLayoutParams = (FrameLayout.LayoutParams) pulleyHook.getLayoutParams();
                    // Centred under the pulley hook. The top comes from the hook's current y
                    // position, overlapped by hookTopMargin.
                    layoutParams.leftMargin = pulleyHookLayoutParams.leftMargin - getWidth() / 2 + pulleyHook.getWidth() / 2;
                    layoutParams.topMargin = (int) pulleyHook.getY() + pulleyHook.getHeight() - hookTopMargin;
                    phHookWeightMoveGroup.setLayoutParams(layoutParams);

                    phBasePulley.addView(phHookWeightMoveGroup);
                    addViewToHookWeightMoveGroup(phHookWeightMoveGroup, this);

                    phBasePulley.setHasHookWeight(true);
                    phBasePulley.setHookWeightMoveGroup(phHookWeightMoveGroup);
                    phBasePulley.changeWeight();
                    // Marks the weight as hanging from the pulley hook.
                    setHasPre(true);
                    break;
                } else {
                    continue;
                }
            }
        }
    }


    /**
     * Creates an empty group. When view is given, the group is placed at that view's position in
     * the slide view's unscaled coordinates.
     */
    public PhHookWeightMoveGroup createNewPhHookWeightMoveGroup(View view, boolean isAddToSlideView) {
        PhHookWeightMoveGroup phHookWeightMoveGroup = new PhHookWeightMoveGroup(mContext);
        phHookWeightMoveGroup.setSlideView(slideView);
        phHookWeightMoveGroup.setSlideViews(slideViews);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (view != null) {
            int[] viewInWindow = getViewLocation(view);
            int[] groupInWindow = getViewLocation(slideView);
            // Removes the slide view's margin and current window offset, adds back its initial
            // location, then divides by scale. For example, a view at x 400 with margin 50,
            // initial x 50, current x 0 and scale 2 gives (400 - 50 + 50 - 0) / 2 = 200.
            float countX = (viewInWindow[0] - getSlideViewLeftMargin() + slideViewInitLocation[0] - groupInWindow[0]) / slideView.getScaleX();
            float countY = (viewInWindow[1] - getSlideViewPaddingAddMargin() + slideViewInitLocation[1] - groupInWindow[1]) / slideView.getScaleY();
            layoutParams.leftMargin = (int) countX;
            layoutParams.topMargin = (int) countY;
        }
        phHookWeightMoveGroup.setLayoutParams(layoutParams);
        // When false, the caller must add the group somewhere and keep slideViews up to date
        // itself.
        if (isAddToSlideView) {
            slideView.addView(phHookWeightMoveGroup);
            addViewToSlideViews(phHookWeightMoveGroup);
        }
        return phHookWeightMoveGroup;
    }

    /**
     * Always adds the new group to the slide view and to slideViews.
     */
    public PhHookWeightMoveGroup createNewPhHookWeightMoveGroup(View view) {
        return createNewPhHookWeightMoveGroup(view, true);
    }

    /**
     * Moves phHookWeight to the bottom of the group and grows the group to fit. The weight must
     * already have a ViewGroup parent, and both views must carry FrameLayout.LayoutParams.
     */
    public void addViewToHookWeightMoveGroup(PhHookWeightMoveGroup phHookWeightMoveGroup, PhHookWeight phHookWeight) {
        int topMargin;
        if (phHookWeightMoveGroup.getChildCount() > 0) {
            // Uses child 0's height for every step. For example, with a height of 100, 2 existing
            // children and an overlap of 15, the top margin is 100*2 - 2*15 = 170.
            topMargin = phHookWeightMoveGroup.getChildAt(0).getHeight() * phHookWeightMoveGroup.getChildCount() - phHookWeightMoveGroup.getChildCount() * hookTopMargin;
            // A weight added below others hangs from the current last one, which gains a link
            // downward.
            phHookWeight.setHasPre(true);
            View lastView = phHookWeightMoveGroup.getChildAt(phHookWeightMoveGroup.getChildCount() - 1);
            if (lastView instanceof PhHookWeight) {
                ((PhHookWeight) lastView).setHasNext(true);
            }
        } else {
            topMargin = 0;
        }
        // Detaching first lets the weight be re-added to a new parent. It also shifts the old
        // group's indexes, which the callers' loops rely on.
        ViewGroup parent = (ViewGroup) phHookWeight.getParent();
        parent.removeView(phHookWeight);
        // Clears any drag offset from moveView, so the weight is placed only by its margins inside
        // the group.
        phHookWeight.setTranslationX(0);
        phHookWeight.setTranslationY(0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) phHookWeight.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = 0;
        phHookWeight.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams groupLayoutParams =
                (FrameLayout.LayoutParams) phHookWeightMoveGroup.getLayoutParams();
        // Group height covers the new bottom weight. For example, 170 + 100 gives 270.
        groupLayoutParams.height = topMargin + phHookWeight.getHeight();
        phHookWeightMoveGroup.setLayoutParams(groupLayoutParams);

        // Added last, so the child count read above covers only the weights already in the group.
        phHookWeightMoveGroup.addView(phHookWeight);
    }


    /**
     * Takes the group off both the slide view and the slideViews list, so later release scans no
     * longer see it.
     */
    private void removePhHookWeightMoveGroupFromSlideView(PhHookWeightMoveGroup phHookWeightMoveGroup) {
        slideView.removeView(phHookWeightMoveGroup);
        removeViewFromSlideViews(phHookWeightMoveGroup);
    }

    /**
     * Moves every weight of tarPhHookWeightMoveGroup, top first, onto the bottom of
     * newPhHookWeightMoveGroup, then discards the emptied group.
     */
    public void addTarMoveGroupToNewMoveGroup(PhHookWeightMoveGroup tarPhHookWeightMoveGroup, PhHookWeightMoveGroup newPhHookWeightMoveGroup) {
        int tarPosition = 0;
        // Index 0 always holds the next weight, because each move removes that child from the old
        // group. This keeps the order and ends once the group is empty.
        while (tarPhHookWeightMoveGroup.getChildCount() > 0) {
            PhHookWeight tarPhHookWeight = (PhHookWeight) tarPhHookWeightMoveGroup.getChildAt(tarPosition);
            addViewToHookWeightMoveGroup(newPhHookWeightMoveGroup, tarPhHookWeight);
        }
        removePhHookWeightMoveGroupFromSlideView(tarPhHookWeightMoveGroup);
    }

    /**
     * Returns a group flagged as on a hook that has no layout params and no parent. Callers set
     * both before adding weights.
     */
    public PhHookWeightMoveGroup createPhHookWeightMoveGroup() {
        PhHookWeightMoveGroup phHookWeightMoveGroup = new PhHookWeightMoveGroup(mContext);
        phHookWeightMoveGroup.setOnRulerHook(true);
        phHookWeightMoveGroup.setSlideView(slideView);
        phHookWeightMoveGroup.setSlideViews(slideViews);
        return phHookWeightMoveGroup;
    }

    public View getHookAbove() {
        return hookAbove;
    }

    /**
     * Mass used by the holders: the "quality" parameter when non-zero, otherwise 50.
     */
    public float getHookWeight() {
        return hookWeight;
    }

    public float getWeightVolume() {
        return weightVolume;
    }

    /**
     * Volume per pixel of body-image height, computed once in handleOtherFunction.
     */
    public float getVolumePerPx() {
        return volumePerPx;
    }

    public View getImgWeight() {
        return imgWeight;
    }

    /**
     * True while this weight hangs from another weight or from a holder's hook.
     */
    public boolean isHasPre() {
        return hasPre;
    }

    public void setHasPre(boolean hasPre) {
        this.hasPre = hasPre;
    }

    /**
     * True while another weight hangs from this weight's lower hook.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
