/*
 * Moves a target view a fixed step up, down, left or right with a linear translation animation,
 * while tracking the moving shape's outline for collisions. doStepNumberAnim scales the step and
 * checks whether the view sits in a PPTGroupView. handleAnimData then builds the ObjectAnimator,
 * which setAnim configures, posts to slideView and follows with pauseThread. On start, a per-block
 * MoveStepCollisionEntity is added once to the shared MoveStepCollisionSingleton list and looked
 * up again. Each frame rebuilds the rotated, scaled outline as a Region for slideView's collision
 * check and shifts attached views by that frame's delta. End or cancel finalizes attached views
 * and groups and calls resumeThread.
 */
package com.pelbelor.courseware.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.entity.AttachViewCollisionEntity;
import com.pelbelor.courseware.entity.CollisionRecordEntity;
import com.pelbelor.courseware.entity.CollisionSlideEdgeEntity;
import com.pelbelor.courseware.entity.MoveStepCollisionEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimMoveStepNumberHelper extends BaseBlockHelper {
    /**
     * Values for the direction field; down and right add the step to the translation, up and left
     * subtract it.
     */
    private static final int DIRECTION_TYPE_UP_0 = 0;//向上
    private static final int DIRECTION_TYPE_DOWN_1 = 1;//向下
    private static final int DIRECTION_TYPE_LEFT_2 = 2;//向左
    private static final int DIRECTION_TYPE_RIGHT_3 = 3;//向右

     protected  View targetView;
     protected long animTime;
     /**
      * doStepNumberAnim overwrites this with the scaled distance before handleAnimData reads it.
      */
     protected int stepNumber;
     /**
      * Expected to be one of the four DIRECTION_TYPE constants; any other value builds no new
      * animator.
      */
     protected int direction;

    private boolean isNeedSleep = true;
    ObjectAnimator animator;
    private ViewGroup targetViewParent;
    private Region movingRegion;//正在移动的对象
    /**
     * Clip area passed to Region.setPath, so the outline region is confined to -10000..10000 on
     * both axes.
     */
    private Region biggestRegion;
    /**
     * Translation seen at the previous frame, the baseline for the per-frame delta applied to
     * attached views.
     */
    private float initTransX;
    private float initTransY;
    /**
     * Target translation on the animated axis, kept so a cancelled animation can jump straight to
     * it.
     */
    private float endValue;
    /**
     * Corner and centre points reused on every frame to rebuild the outline path.
     */
    private PointF leftTop = new PointF();
    private PointF rightTop = new PointF();
    private PointF rightBottom = new PointF();
    private PointF leftBottom = new PointF();
    private PointF center = new PointF();
    private Path path = new Path();

    private MoveStepCollisionEntity collisionEntity;//其他slide和本slide此动画碰撞的边和记录
    private List<CollisionRecordEntity> recordEntities;//本slide和其他slide碰撞的边
    private CollisionSlideEdgeEntity edgeEntity;

    /**
     * Views linked to the target, collected when the animation starts and shifted along with it.
     */
    private List<AttachViewCollisionEntity> allAttachLinkViews;

    /**
     * Linear search of the shared list for the first entity whose blockId equals moveId; returns
     * null when the list is null or empty, moveId is empty, or no id matches.
     */
    private synchronized MoveStepCollisionEntity getCollisionEntity(String moveId) {
        MoveStepCollisionEntity res = null;
        List<MoveStepCollisionEntity> collisionEntities = MoveStepCollisionSingleton.getInstance().collisionEntities;
        if (collisionEntities != null && !collisionEntities.isEmpty()) {
            for (int i = 0; i < collisionEntities.size(); i++) {
                MoveStepCollisionEntity entity = collisionEntities.get(i);
                if (entity != null &&
                        !TextUtils.isEmpty(entity.blockId) &&
                        !TextUtils.isEmpty(moveId) &&
                        entity.blockId.equals(moveId)) {
                    res = entity;
                    break;
                }
            }
        }
        return res;
    }

    //准备数据，启动动画
    private void handleAnimData(final boolean isGroup) {
        // Baselines for moveAttachViewsAndCheckCollision, so its first delta is measured from the
        // pre-animation position.
        initTransX = targetView.getTranslationX();
        initTransY = targetView.getTranslationY();
        switch (direction) {
            case DIRECTION_TYPE_DOWN_1:
                // Example: translationY 30 with a scaled step of 100 moving down animates
                // translationY from 30 to 130; moving up would end at -70.
                endValue = targetView.getTranslationY() + stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), endValue);
                break;
            case DIRECTION_TYPE_UP_0:
                endValue = targetView.getTranslationY() - stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationY", targetView.getTranslationY(), endValue);
                break;
            case DIRECTION_TYPE_RIGHT_3:
                endValue = targetView.getTranslationX() + stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getTranslationX(), endValue);
                break;
            case DIRECTION_TYPE_LEFT_2:
                endValue = targetView.getTranslationX() - stepNumber;
                animator = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getTranslationX(), endValue);
                break;
        }
        // setAnim runs only when some animator exists.
        if (animator != null) {
            setAnim(isGroup);//设置动画
        }
    }

    /**
     * Uses List.contains with a fresh entity built from the id, so the match depends on
     * MoveStepCollisionEntity's equals.
     */
    private synchronized boolean isContain(String moveId) {
        return MoveStepCollisionSingleton.getInstance().collisionEntities.contains(new MoveStepCollisionEntity(moveId));
    }

    private void moveAttachViewsAndCheckCollision() {
        float x = targetView.getTranslationX();
        float y = targetView.getTranslationY();
        // Delta since the last call, after which the baseline moves up. Example: baseline 10 and
        // current 25 give transX 15 and a new baseline of 25; at 40 the next delta is again 15.
        float transX = x - initTransX;
        float transY = y - initTransY;
        initTransX = x;
        initTransY = y;
        AttachViewCollisionEntity.attachViewsTransAndCheckCollision(allAttachLinkViews, transX, transY);
    }

    private void setAnim(final boolean isGroup) {
        if (slideView==null) {
            return;
        }
        // Linear interpolation makes the view cover the step at a constant speed over animTime
        // milliseconds.
        animator.setDuration(animTime);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                try {
                    // The update listener does nothing until this region exists, so no collision
                    // work runs before the animation has started.
                    movingRegion = new Region();
                    WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
                    if (waitBlockEntity != null) {
                        // The entity for this block is registered only once; later runs of the
                        // same block reuse the edges and records captured the first time.
                        if (!isContain(blockBean.Id)) {
                            edgeEntity = new CollisionSlideEdgeEntity(); // 动画开始移动时，记录动画id，移动到哪个图片，该图片的id
                            edgeEntity.dragId = waitBlockEntity.TargetId;
                            edgeEntity.dragName = waitBlockEntity.TargetName;
                            recordEntities = slideView.getCollisionTargetShapes(waitBlockEntity.TargetId);
                            MoveStepCollisionEntity entity = new MoveStepCollisionEntity(blockBean.Id);
                            entity.isExpire = false;
                            entity.edgeEntity = edgeEntity;
                            entity.recordEntities = recordEntities;
                            MoveStepCollisionSingleton.getInstance().collisionEntities.add(entity);
                        }
                        // Read back from the shared list, so the update listener uses the
                        // registered entity even when it was created earlier.
                        collisionEntity = getCollisionEntity(blockBean.Id);
                        allAttachLinkViews = new ArrayList<>();
                        AttachViewCollisionEntity.getAttachViews(waitBlockEntity, allAttachLinkViews, slideView, waitBlockEntity.TargetId);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Attached views and groups are finalized first, then resumeThread follows the
                // pauseThread issued in setAnim.
                setFinalState(isGroup);
                resumeThread();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                try {
                    switch (direction) {
                        case DIRECTION_TYPE_DOWN_1:
                        case DIRECTION_TYPE_UP_0:
                            // Snaps the view to the full step on cancel, so the shape ends where
                            // an uncancelled run would.
                            targetView.setTranslationY(endValue);
                            break;
                        case DIRECTION_TYPE_RIGHT_3:
                        case DIRECTION_TYPE_LEFT_2:
                            targetView.setTranslationX(endValue);
                            break;
                    }
                    setFinalState(isGroup);
                } catch (Exception e) {
                }
                resumeThread();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // Each frame the outline is rebuilt from scratch: an unrotated scaled
                    // rectangle is found, its corners are rotated about its centre, and the
                    // resulting quad becomes the region.
                    if (movingRegion != null) {
                        movingRegion.setEmpty();
                        if (isGroup) {
                            float scaleX = targetView.getScaleX();
                            // In a group, targetView.getX() is relative to the PPTGroupView, so
                            // the group's own x and y are added. Example: width 200 and scaleX 0.5
                            // add (200 - 100) / 2 = 50 to the left edge, and the scaled width
                            // becomes 100.
                            int left = (int) (targetViewParent.getX() + targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scaleX) / 2);
                            int top = (int) (targetViewParent.getY() + targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scaleX) / 2);
                            float angle = targetView.getRotation();
                            leftTop.x = left;
                            leftTop.y = top;
                            // Both width and height are multiplied by scaleX.
                            rightTop.x = left + targetView.getMeasuredWidth() * scaleX;
                            rightTop.y = top;
                            rightBottom.x = left + targetView.getMeasuredWidth() * scaleX;
                            rightBottom.y = top + targetView.getMeasuredHeight() * scaleX;
                            leftBottom.x = left;
                            leftBottom.y = top + targetView.getMeasuredHeight() * scaleX;
                            center.x = left + targetView.getMeasuredWidth() * scaleX / 2;
                            center.y = top + targetView.getMeasuredHeight() * scaleX / 2;
                            // Each corner is rotated about the centre by the view's rotation,
                            // using PPTUtils with the fixed last argument 1.
                            PPTUtils.rotatePointToTarget(leftTop, center, angle, 1);
                            PPTUtils.rotatePointToTarget(rightTop, center, angle, 1);
                            PPTUtils.rotatePointToTarget(rightBottom, center, angle, 1);
                            PPTUtils.rotatePointToTarget(leftBottom, center, angle, 1);
                            path.reset();
                            path.moveTo(leftTop.x, leftTop.y);
                            path.lineTo(rightTop.x, rightTop.y);
                            path.lineTo(rightBottom.x, rightBottom.y);
                            path.lineTo(leftBottom.x, leftBottom.y);
                            path.close();
                            movingRegion.setEmpty();
                            // The closed quad becomes the moving region, clipped by biggestRegion.
                            movingRegion.setPath(path, biggestRegion);
                        } else {
                            float scaleX = targetView.getScaleX();
                            int left = (int) (targetView.getX() + (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * scaleX) / 2);
                            int top = (int) (targetView.getY() + (targetView.getMeasuredHeight() - targetView.getMeasuredHeight() * scaleX) / 2);
                            float angle = targetView.getRotation();
                            leftTop.x = left;
                            leftTop.y = top;
                            rightTop.x = left + targetView.getMeasuredWidth() * scaleX;
                            rightTop.y = top;
                            rightBottom.x = left + targetView.getMeasuredWidth() * scaleX;
                            rightBottom.y = top + targetView.getMeasuredHeight() * scaleX;
                            leftBottom.x = left;
                            leftBottom.y = top + targetView.getMeasuredHeight() * scaleX;
                            center.x = left + targetView.getMeasuredWidth() * scaleX / 2;
                            center.y = top + targetView.getMeasuredHeight() * scaleX / 2;
                            PPTUtils.rotatePointToTarget(leftTop, center, angle, 1);
                            PPTUtils.rotatePointToTarget(rightTop, center, angle, 1);
                            PPTUtils.rotatePointToTarget(rightBottom, center, angle, 1);
                            PPTUtils.rotatePointToTarget(leftBottom, center, angle, 1);
                            path.reset();
                            path.moveTo(leftTop.x, leftTop.y);
                            path.lineTo(rightTop.x, rightTop.y);
                            path.lineTo(rightBottom.x, rightBottom.y);
                            path.lineTo(leftBottom.x, leftBottom.y);
                            path.close();
                            movingRegion.setEmpty();
                            movingRegion.setPath(path, biggestRegion);
                        }
                        // The collision check runs only when a registered entity was found at
                        // start; the attached views move either way.
                        if (collisionEntity != null) {
                            slideView.startMovingMaybeCollision(movingRegion, collisionEntity.recordEntities, collisionEntity.edgeEntity, false);
                        }
                        // Called on every frame so attached views follow the target in frame-sized
                        // increments.
                        moveAttachViewsAndCheckCollision();
                    }
                } catch (Exception e) {
                }
            }
        });
        // The animation is started inside a Runnable posted to slideView, and the view is tagged
        // as moving.
        slideView.post(new Runnable() {
            @Override
            public void run() {
                if (targetView != null && slideView!=null) {
                    slideView.collectAllAnim(animator);
                    animator.start();
                    targetView.setTag(R.id.ppt_view_moving, true);
                }
            }
        });
        // The thread that called setAnim is recorded before pauseThread; the end and cancel
        // callbacks call resumeThread.
        currentThread = Thread.currentThread();
        pauseThread();
    }

    private void setFinalState(final boolean isGroup) {
        try {
            moveAttachViewsAndCheckCollision();
            AttachViewCollisionEntity.resetShapeGroupAfterDragShape(allAttachLinkViews, slideView);
            // Only grouped views have their moving tag cleared here and their group reset through
            // slideView.
            if (isGroup) {
                targetView.setTag(R.id.ppt_view_moving, false);
                slideView.resetShapeGroupAfterDragShape(targetViewParent, targetView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancellation is posted to slideView, so it runs after any start already queued there;
        // only a started animator is cancelled, which triggers the snap in onAnimationCancel.
        if (slideView != null) {
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    if (animator != null) {
                        if (animator.isStarted()) {
                            animator.cancel();
                        }
                    }
                }
            });
        }
    }

   protected void doStepNumberAnim(){
       biggestRegion = new Region();
       // Bounds for the clip region used when building the moving outline.
       biggestRegion.set(-10000, -10000, 10000, 10000);
       if (targetView != null && slideView!=null) {
           targetViewParent= (ViewGroup) targetView.getParent();
           // Converts the configured step into pixels. Example: scale ratio 0.5 and step 20 give
           // (int)(0.5 * 20 * 10) = 100.
           stepNumber = (int) (slideView.getScaleRatio() * stepNumber * 10.0F);
           // A parent that is a PPTGroupView selects the group branch, which offsets the outline
           // by the group's position.
           if (targetViewParent instanceof PPTGroupView) {
               handleAnimData(true);
           } else {
               handleAnimData(false);
           }
       }
   }
}
