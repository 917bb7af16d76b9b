/*
 * Base for slide groups in chemistry courseware that can be dragged and that report when they
 * touch registered target views. Touches are handed to a ChemistryMotionEventHelper bound to this
 * view. The IActionListener callbacks send move and up events to the collision checks, which call
 * the overridable doCollision hooks. initData fills holdShape from the view tag and holdSlideView
 * from the parent, and has to run before either is read. Child layers are chosen by their shape's
 * func, and animators and runnables gathered while in use are cancelled on detach.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.chemistry.ChemistryHelper;
import com.pelbelor.courseware.chemistry.ChemistryMotionEventHelper;
import com.pelbelor.courseware.chemistry.IActionListener;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChemistryGroup extends PPTGroupView implements IActionListener {

    /**
     * Scratch region reused by every intersection test; each op call overwrites it, so its content
     * only means something right after that call.
     */
    public Region holdRefRegion = new Region();
    /**
     * Bound once to the slide view and this listener inside initData; the isInit guard stops it
     * from being rebound on later calls.
     */
    public ChemistryMotionEventHelper motionEventHelper = new ChemistryMotionEventHelper();
    /**
     * Null until initData casts the direct parent; addOneRecordEntity and fillChildViewState read
     * it without a null check.
     */
    protected CoursewareSlideView holdSlideView;
    protected Presentation.Slide.Shape holdShape;
    /**
     * Targets tested on every move and up, filled by addOneRecordEntity; null until the first
     * target is added.
     */
    protected List<CollisionRecordEntity> holdRecordEntities;
    protected List<Animator> holdAnimators;
    protected List<Runnable> holdRunnables;
    protected String holdOperation = "";

    public BaseChemistryGroup(Context context) {
        super(context);
    }

    public BaseChemistryGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChemistryGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseChemistryGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Locks checks onto one target: the entity equal to targetEntity stays valid and every other
     * entity is flagged isNotValid, so later move and up passes skip them. With targets A, B, C
     * and a hook returning true for B, only B is tested afterwards. Matching relies on
     * CollisionRecordEntity.equals.
     */
    private void refreshRecordEntities(CollisionRecordEntity targetEntity) {
        if (holdRecordEntities != null && targetEntity != null) {
            for (int i = 0; i < holdRecordEntities.size(); i++) {
                CollisionRecordEntity item = holdRecordEntities.get(i);
                if (targetEntity.equals(item)) {
                    item.isNotValid = false;
                } else {
                    item.isNotValid = true;
                }
            }
        }
    }

    /**
     * Registers a view as a collision target, using its region and center in slide coordinates. If
     * the slide view returns no pair, the region stays null and both whenActionMove and
     * whenActionUp skip this entity. A new entity is added only when contains, and so equals,
     * finds no match.
     */
    protected void addOneRecordEntity(View tempAsbestosView) {
        Pair<Region, Point> regionPointPair = holdSlideView.getViewRectAndCenterInSlide(tempAsbestosView);
        Region chemistryViewRect = null;
        Point asbestosCenterPos = null;
        if (regionPointPair != null) {
            chemistryViewRect = regionPointPair.first;
            asbestosCenterPos = regionPointPair.second;
        }
        CollisionRecordEntity recordEntity = new CollisionRecordEntity();
        // Calling the target's own initData first fills its holdShape from its tag, so its id and
        // name can be copied.
        if (tempAsbestosView instanceof BaseChemistryGroup) {
            BaseChemistryGroup group = (BaseChemistryGroup) tempAsbestosView;
            group.initData();
            recordEntity.targetId = String.valueOf(group.holdShape.id);
            recordEntity.targetName = group.holdShape.name;
        }
        if (tempAsbestosView instanceof BaseChemistryView) {
            BaseChemistryView group = (BaseChemistryView) tempAsbestosView;
            group.initData();
            recordEntity.targetId = String.valueOf(group.holdShape.id);
            recordEntity.targetName = group.holdShape.name;
        }
        recordEntity.targetView = tempAsbestosView;
        recordEntity.targetRegion = chemistryViewRect;
        recordEntity.targetCenter = asbestosCenterPos;
        if (holdRecordEntities == null) {
            holdRecordEntities = new ArrayList<>();
        }
        if (!holdRecordEntities.contains(recordEntity)) {
            holdRecordEntities.add(recordEntity);
        }
    }

    /**
     * 收集所有的动画
     *
     * @param animator animator
     */
    public void collectAnimator(Animator animator) {
        if (holdAnimators == null) {
            holdAnimators = new ArrayList<>();
        }
        holdAnimators.add(animator);
    }

    /**
     * Keeps posted runnables so that onDetachedFromWindow can take them off this view's queue.
     */
    public void collectRunnable(Runnable runnable) {
        if (holdRunnables == null) {
            holdRunnables = new ArrayList<>();
        }
        holdRunnables.add(runnable);
    }

    @Override
    public void doActionClick() {
        initData();
    }

    @Override
    public void doActionDown() {
        initData();
    }

    @Override
    public void doActionUp(Region movingRegion) {
        // Release runs the final collision check against the region where the drag ended.
        whenActionUp(movingRegion);
    }

    @Override
    public void doActonMove(Region movingRegion, float transXOnceMove, float transYOnceMove) {
        // Only the region is used here; the per-move deltas are ignored.
        whenActionMove(movingRegion);
    }

    /**
     * 根据func填充子view的状态
     *
     * @param func  子view的func
     * @param index -1正常状态，其他序号shapeState状态
     */
    public void fillChildViewState(String func, int index) {
        // Only a child that is a PPTImageView and whose tag holds a WaitBlockEntity is restyled.
        // Index -1 builds a state from the shape's own text, extension style, media and shape
        // style, which restores its base look. Any other index reads shapeStateList directly, so
        // an index of 2 applies the third entry, and an out-of-range index throws because nothing
        // here catches it.
        View targetFuncView = getTargetFuncView(func);
        if (targetFuncView instanceof PPTImageView) {
            PPTImageView pptView = (PPTImageView) targetFuncView;
            WaitBlockEntity oldEntity = (WaitBlockEntity) pptView.getTag();
            if (oldEntity != null) {
                Presentation.Slide.Shape shape = oldEntity.shape;
                if (index == -1) {
                    Presentation.Slide.Shape.ShapeState defaultState = new Presentation.Slide.Shape.ShapeState();
                    defaultState.textParagraphs = shape.textParagraphs;
                    defaultState.extensionStyle = shape.extensionStyle;
                    defaultState.media = shape.media;
                    defaultState.shapeStyle = shape.shapeStyle;
                    holdSlideView.fillTargetViewState(pptView, defaultState);
                } else {
                    holdSlideView.fillTargetViewState(pptView, (shape).shapeStateList.get(index));
                }
            }
        }
    }

    /**
     * Turns scale factors into a slide point against getBodyView, which returns null in this
     * class.
     */
    public PointF getJointPointInSlide(float xJointScale, float yJointScale) {
        initData();
        return ChemistryHelper.getJointPointInSlide(xJointScale, yJointScale, getBodyView());
    }

    public View getBodyView() {
        return null;
    }

    /**
     * Runs initData first, so an empty state can first be seeded from the "state" parameter.
     */
    public String getState() {
        initData();
        return holdShape.extensionStyle.chemistryState;
    }

    /**
     * Returns the first child whose func matches funcId ignoring case, or null. If a child's tag
     * is not a WaitBlockEntity, the exception is caught and the search ends with null.
     */
    public View getTargetFuncView(String funcId) {
        try {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                WaitBlockEntity oldEntity = (WaitBlockEntity) child.getTag();
                if (!TextUtils.isEmpty(oldEntity.shape.func) && oldEntity.shape.func.equalsIgnoreCase(funcId)) {
                    return child;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Safe to call repeatedly, because each step only fills what is still unset. The slide view
     * must be the direct parent for the cast to work. When chemistryState is empty, it takes the
     * Value of the first ParamList entry whose EnName is "state" ignoring case. For example,
     * entries color then State=solid give "solid". Any exception, such as a missing tag, is
     * printed and can leave later steps undone.
     */
    public void initData() {
        try {
            if (holdShape == null) {
                WaitBlockEntity blockEntity = (WaitBlockEntity) getTag();
                holdShape = blockEntity.shape;
            }
            if (holdSlideView == null) {
                holdSlideView = (CoursewareSlideView) getParent();
            }
            if (!motionEventHelper.isInit) {
                motionEventHelper.setData(holdSlideView, this);
            }
            if (TextUtils.isEmpty(holdShape.extensionStyle.chemistryState)) {
                List<Presentation.Slide.Shape.ExtensionStyleBean.ParamListBean> paramList = holdShape.extensionStyle.ParamList;
                if (paramList != null && !paramList.isEmpty()) {
                    for (int i = 0; i < paramList.size(); i++) {
                        Presentation.Slide.Shape.ExtensionStyleBean.ParamListBean paramBean = paramList.get(i);
                        if (!TextUtils.isEmpty(paramBean.EnName) && paramBean.EnName.equalsIgnoreCase("state")) {
                            if (TextUtils.isEmpty(holdShape.extensionStyle.chemistryState)) {
                                holdShape.extensionStyle.chemistryState = paramBean.Value;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true, so every touch is sent to this group's onTouchEvent instead of to its
     * children.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // 移除animator
            if (holdAnimators != null) {
                for (int i = 0; i < holdAnimators.size(); i++) {
                    holdAnimators.get(i).removeAllListeners();
                    holdAnimators.get(i).cancel();
                    clearAnimation();
                }
            }
            if (holdRunnables != null) {
                for (int i = 0; i < holdRunnables.size(); i++) {
                    removeCallbacks(holdRunnables.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initData();
        }
        motionEventHelper.onTouchEvent(event);
        return true;
    }

    public void switchHoldState(String nextState) {
        initData();
        // Writes straight into the shape's extension style, so getState returns the new value at
        // once.
        holdShape.extensionStyle.chemistryState = nextState;
    }

    /**
     * Every child whose func matches is shown at full alpha, and all others are hidden with alpha
     * 0. The func is stored under R.id.state_layer_func. With children body, burning and ash,
     * asking for "ash" shows only ash. Asking for an unknown func shows child 0 and clears the
     * tag.
     */
    public void switchToTargetFuncLayer(String nextLayerFunc) {
        try {
            int childCount = getChildCount();
            boolean hasSwitchLayer = false;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                WaitBlockEntity oldEntity = (WaitBlockEntity) child.getTag();
                if (!TextUtils.isEmpty(oldEntity.shape.func) && oldEntity.shape.func.equalsIgnoreCase(nextLayerFunc)) {
                    setTag(R.id.state_layer_func, nextLayerFunc);
                    child.setVisibility(View.VISIBLE);
                    child.setAlpha(1.0f);
                    hasSwitchLayer = true;
                } else {
                    child.setVisibility(View.INVISIBLE);
                    child.setAlpha(0f);
                }
            }
            if (!hasSwitchLayer) {
                View mainBody = getChildAt(0);
                setTag(R.id.state_layer_func, null);
                mainBody.setVisibility(View.VISIBLE);
                mainBody.setAlpha(1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入碰撞检查
     */
    public boolean doCollision(CollisionRecordEntity asbestosEntity) {
        return false;
    }

    /**
     * 碰撞后离开检查
     */
    public boolean doCollisionAndLeave(CollisionRecordEntity asbestosEntity) {
        return false;
    }

    /**
     * Called on release while the drag overlaps the target; returning true locks onto it.
     */
    public boolean doCollisionAndUp(CollisionRecordEntity touchAsbestosEntity) {
        return false;
    }

    /**
     * Called on release off a target that was overlapped at some point in the drag.
     */
    public boolean doLeaveAndUp(CollisionRecordEntity touchAsbestosEntity) {
        return false;
    }


    public void jointPointTransAnim() {

    }

    /**
     * 改写状态
     */
    public void switchHoldState(String nextState, String nextLayerFunc) {
        // Sets the state first, then swaps the visible layer to match.
        initData();
        holdShape.extensionStyle.chemistryState = nextState;
        switchToTargetFuncLayer(nextLayerFunc);
    }

    /**
     * 移动过程中检查碰撞
     */
    public void whenActionMove(Region movingRegion) {
        if (holdRecordEntities != null && !holdRecordEntities.isEmpty()) {
            for (int i = 0; i < holdRecordEntities.size(); i++) {
                CollisionRecordEntity recordEntity = holdRecordEntities.get(i);
                if (recordEntity.isNotValid) {
                    continue;
                }
                if (recordEntity.targetRegion != null) {
                    holdRefRegion.op(recordEntity.targetRegion, movingRegion, Region.Op.INTERSECT);
                    // True when the intersection is empty, meaning there is no overlap.
                    boolean collisionArea = holdRefRegion.isEmpty();
                    if (recordEntity.isCollisionShapeEdge) {
                        if (collisionArea) {
                            recordEntity.isCollisionShapeEdge = false;
                            if (doCollisionAndLeave(recordEntity)) {
                                refreshRecordEntities(recordEntity);
                            }
                        }
                    } else {
                        if (!collisionArea) {
                            recordEntity.isCollisionShapeEdge = true;
                            recordEntity.isEverCollisionShapeEdge = true;
                            if (doCollision(recordEntity)) {
                                refreshRecordEntities(recordEntity);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 手指抬起时候检查碰撞
     */
    public void whenActionUp(Region movingRegion) {
        if (holdRecordEntities != null && !holdRecordEntities.isEmpty()) {
            for (int i = 0; i < holdRecordEntities.size(); i++) {
                CollisionRecordEntity recordEntity = holdRecordEntities.get(i);
                if (recordEntity.isNotValid) {
                    continue;
                }
                if (recordEntity.targetRegion != null) {
                    holdRefRegion.op(recordEntity.targetRegion, movingRegion, Region.Op.INTERSECT);
                    if (holdRefRegion.isEmpty()) {
                        if (recordEntity.isEverCollisionShapeEdge) {
                            if (doLeaveAndUp(recordEntity)) {
                                refreshRecordEntities(recordEntity);
                            }
                        }
                    } else {
                        if (doCollisionAndUp(recordEntity)) {
                            refreshRecordEntities(recordEntity);
                        }
                    }
                }
            }
        }
    }
}
