/*
 * Base for single-image chemistry pieces that track drag collisions in the same way as
 * BaseChemistryGroup. Touches go to a private ChemistryMotionEventHelper, and move and up events
 * are checked against recorded target regions. Here the hooks return nothing and records are never
 * flagged invalid, so every overlapping target is reported. initData takes the slide view from the
 * grandparent and keeps a snapshot of the shape's base fields. On detach it cancels animators and
 * runnables and also releases a SoundPool.
 */
package com.pelbelor.courseware.chemistry.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Region;
import android.media.SoundPool;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.chemistry.ChemistryMotionEventHelper;
import com.pelbelor.courseware.chemistry.IActionListener;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseChemistryView extends PPTImageView implements IActionListener {

    protected CoursewareSlideView holdSlideView;
    protected Presentation.Slide.Shape holdShape;
    /**
     * Built once by initData from the shape's text, extension style, media and shape style; these
     * are the same references, not copies.
     */
    protected Presentation.Slide.Shape.ShapeState defaultState;
    protected List<CollisionRecordEntity> holdRecordEntities;
    protected List<Animator> holdAnimators;
    protected List<Runnable> holdRunnables;
    /**
     * Nothing here fills the map or the pool; onDetachedFromWindow releases the pool and then
     * nulls the map.
     */
    protected Map<String, Integer> holdPoolMap;
    protected SoundPool holdSoundPool;

    private Region holdRefRegion = new Region();
    private ChemistryMotionEventHelper motionEventHelper = new ChemistryMotionEventHelper();

    public BaseChemistryView(Context context) {
        super(context);
    }

    public BaseChemistryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChemistryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseChemistryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Same as the group version, but it records no id or name. It needs holdSlideView to be set,
     * which only happens after initData.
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

    public void collectRunnable(Runnable runnable) {
        if (holdRunnables == null) {
            holdRunnables = new ArrayList<>();
        }
        holdRunnables.add(runnable);
    }

    @Override
    public void doActionClick() {

    }

    @Override
    public void doActionDown() {

    }

    @Override
    public void doActionUp(Region movingRegion) {
        whenActionUp(movingRegion);
    }

    /**
     * 手指移动
     *
     * @param movingRegion region
     */
    @Override
    public void doActonMove(Region movingRegion, float transXOnceMove, float transYOnceMove) {
        whenActionMove(movingRegion);
    }

    /**
     * No-op hooks with no return value, so no target is locked and every overlapping target keeps
     * being checked.
     */
    public void doCollision(CollisionRecordEntity recordEntity) {

    }

    public void doCollisionAndLeave(CollisionRecordEntity recordEntity) {

    }

    public void doCollisionAndUp(CollisionRecordEntity recordEntity) {

    }

    public void doLeaveAndUp(CollisionRecordEntity recordEntity) {

    }

    /**
     * The cast expects this view to sit inside a group that sits in the slide view. setData runs
     * on every call because there is no isInit guard. defaultState is built only once both the
     * shape and the slide view are resolved.
     */
    public void initData() {
        try {
            if (holdShape == null) {
                WaitBlockEntity blockEntity = (WaitBlockEntity) getTag();
                holdShape = blockEntity.shape;
            }
            if (holdSlideView == null) {
                holdSlideView = (CoursewareSlideView) getParent().getParent();
            }
            motionEventHelper.setData(holdSlideView, this);
            if (holdShape != null && holdSlideView != null && defaultState == null) {
                defaultState = new Presentation.Slide.Shape.ShapeState();
                defaultState.textParagraphs = holdShape.textParagraphs;
                defaultState.extensionStyle = holdShape.extensionStyle;
                defaultState.media = holdShape.media;
                defaultState.shapeStyle = holdShape.shapeStyle;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            if (holdSoundPool != null) {
                holdSoundPool.release();
            }
            if (holdPoolMap != null) {
                holdPoolMap.clear();
                holdPoolMap = null;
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

    public void switchState(String nextState) {
        initData();
    }

    /**
     * 移动过程中检查碰撞
     *
     * @param movingRegion region
     */
    public void whenActionMove(Region movingRegion) {
        if (holdRecordEntities != null && !holdRecordEntities.isEmpty()) {
            for (int i = 0; i < holdRecordEntities.size(); i++) {
                CollisionRecordEntity recordEntity = holdRecordEntities.get(i);
                if (recordEntity.targetRegion != null) {
                    holdRefRegion.op(recordEntity.targetRegion, movingRegion, Region.Op.INTERSECT);
                    boolean collisionArea = holdRefRegion.isEmpty();
                    if (recordEntity.isCollisionShapeEdge) {
                        if (collisionArea) {
                            recordEntity.isCollisionShapeEdge = false;
                            doCollisionAndLeave(recordEntity);
                        }
                    } else {
                        if (!collisionArea) {
                            recordEntity.isCollisionShapeEdge = true;
                            recordEntity.isEverCollisionShapeEdge = true;
                            doCollision(recordEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * 手指抬起时候检查碰撞
     *
     * @param movingRegion region
     */
    public void whenActionUp(Region movingRegion) {
        if (holdRecordEntities != null && !holdRecordEntities.isEmpty()) {
            for (int i = 0; i < holdRecordEntities.size(); i++) {
                CollisionRecordEntity recordEntity = holdRecordEntities.get(i);
                if (recordEntity.targetRegion != null) {
                    holdRefRegion.op(recordEntity.targetRegion, movingRegion, Region.Op.INTERSECT);
                    if (holdRefRegion.isEmpty()) {
                        if (recordEntity.isEverCollisionShapeEdge) {
                            doLeaveAndUp(recordEntity);
                        }
                    } else {
                        doCollisionAndUp(recordEntity);
                    }
                }
            }
        }
    }
}
