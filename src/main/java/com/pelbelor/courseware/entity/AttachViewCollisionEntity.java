/*
 * Tracks a view attached to a dragged slide element so that it moves and rotates along with it
 * while being checked for collisions. getAttachViews walks the attach links from the active view
 * and builds one entity per reachable view. It fills in the view's shape points, a fresh Region,
 * edge and collision records from the CoursewareSlideView, its starting rotations and, when it
 * sits in a PPTGroupView, the group offset. resetShapeGroupAfterDragShape undoes grouping for
 * entities inside a group. During the drag, attachViewsTransAndCheckCollision or
 * attachViewsRotateAndCheckCollision applies each step to every entity, and both rebuild the
 * view's outline as a region for startMovingMaybeCollision.
 */
package com.pelbelor.courseware.entity;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.PPTLineView;
import com.pelbelor.courseware.util.PPTUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * DesC: 绑定的view碰撞检测记录实体
 */

public class AttachViewCollisionEntity implements Serializable {

    public View attachView;
    public CoursewareSlideView coursewareSlideView;

    /**
     * Assigned only in getAttachViews; the collision check empties and refills it, so an entity
     * built through the constructor alone has no region to check with.
     */
    public Region movingRegion;
    public List<CollisionRecordEntity> recordEntities;
    public CollisionSlideEdgeEntity edgeEntity;
    /**
     * shapePoints are the outline in the view's unscaled local coordinates, and shapeCurrentPoints
     * is overwritten in place with their slide positions, so it needs at least as many entries;
     * when either list is null or empty, the view's bounding rectangle is used instead.
     */
    public List<PointF> shapePoints;
    public List<PointF> shapeCurrentPoints;

    public ViewGroup attachViewParent; // 是否是和幻灯片形成组合的子元素
    /**
     * Baseline for rotate triggers: with oldRotation 30 and oriRotation grown from 30 to 40,
     * startRotatingMaybeTrigger receives 10.
     */
    public float oldRotation = 0f; //记录旧的角度
    /**
     * Running rotation of the view, advanced by each rotate step and written back with
     * setRotation.
     */
    public float oriRotation = 0f;

    public List<ShapeRotateEntity> rotateEntities;

    /**
     * Added to the view's own x and y in every position calculation; it stays zero unless the
     * parent is a PPTGroupView.
     */
    public float parentX = 0f; // 子元素还有可能进入receiver进行自由组合，这时如果父容器进行旋转，这坐标需要从receiver的坐标中取
    public float parentY = 0f;

    public AttachViewCollisionEntity(View attachView, CoursewareSlideView coursewareSlideView) {
        this.attachView = attachView;
        this.coursewareSlideView = coursewareSlideView;
    }

    /**
     * Scratch points and path reused across calls, so each check overwrites the previous outline.
     */
    protected PointF leftTop = new PointF();
    protected PointF rightTop = new PointF();
    protected PointF rightBottom = new PointF();
    protected PointF leftBottom = new PointF();
    protected PointF center = new PointF(); // 这个中心点是加了offset的坐标，不是相对于父容器

    protected Path path = new Path();
    /**
     * Clip bounds for setPath; any part of the outline beyond ±10000 pixels is cut from the
     * region.
     */
    private Region biggestRegion = new Region(-10000, -10000, 10000, 10000);

    public void collisionCheckWhenMovingNoMatterMoveOrRotation(View dragView, float parentX, float parentY) {
        float scaleX = dragView.getScaleX();
        // Scaling keeps the view centred, so the scaled box starts half the lost width inside;
        // e.g. x 20, width 100, scaleX 0.5 and parentX 0 give left 20 + 50 / 2 = 45. The height
        // also uses scaleX, so scaleY is never read.
        int left = (int) (parentX + dragView.getX() + (dragView.getMeasuredWidth() - (dragView.getMeasuredWidth() * scaleX)) / 2);
        int top = (int) (parentY + dragView.getY() + (dragView.getMeasuredHeight() - (dragView.getMeasuredHeight() * scaleX)) / 2);
        float otherRotation = dragView.getRotation();

        if (shapePoints == null || shapePoints.isEmpty() ||
                shapeCurrentPoints == null || shapeCurrentPoints.isEmpty()) {
            leftTop.x = left; leftTop.y = top;
            rightTop.x = left + (dragView.getMeasuredWidth() * scaleX); rightTop.y = top;
            rightBottom.x = left + (dragView.getMeasuredWidth() * scaleX); rightBottom.y = top + (dragView.getMeasuredHeight() * scaleX);
            leftBottom.x = left; leftBottom.y = top + (dragView.getMeasuredHeight() * scaleX);

            center.x = left + (dragView.getMeasuredWidth() * scaleX) / 2;
            center.y = top + (dragView.getMeasuredHeight() * scaleX) / 2;

            // Each corner is rotated about the box centre by the view's rotation, which gives the
            // rotated rectangle's outline.
            PPTUtils.rotatePointToTarget(leftTop, center, otherRotation, 1);
            PPTUtils.rotatePointToTarget(rightTop, center, otherRotation, 1);
            PPTUtils.rotatePointToTarget(rightBottom, center, otherRotation, 1);
            PPTUtils.rotatePointToTarget(leftBottom, center, otherRotation, 1);

            path.reset();
            path.moveTo(leftTop.x, leftTop.y);
            path.lineTo(rightTop.x, rightTop.y);
            path.lineTo(rightBottom.x, rightBottom.y);
            path.lineTo(leftBottom.x, leftBottom.y);
        } else {
            center.x = left + (dragView.getMeasuredWidth() * scaleX) / 2;
            center.y = top + (dragView.getMeasuredHeight() * scaleX) / 2;

            path.reset();
            for (int i = 0; i < shapePoints.size(); i++) {
                PointF point = shapePoints.get(i);
                PointF currentPoint = shapeCurrentPoints.get(i);

                // Each local shape point is scaled from the box's top-left and then rotated about
                // the same centre used in the rectangle case.
                currentPoint.x = left + (point.x * scaleX);
                currentPoint.y = top + (point.y * scaleX);
                PPTUtils.rotatePointToTarget(currentPoint, center, otherRotation, 1);

                // The first point starts the contour and the rest extend it; close below joins the
                // last point back to the first.
                if (path.isEmpty()) {
                    path.moveTo(currentPoint.x, currentPoint.y);
                } else {
                    path.lineTo(currentPoint.x, currentPoint.y);
                }
            }
        }
        path.close();
        movingRegion.setEmpty();
        movingRegion.setPath(path, biggestRegion);
        // The region, this view's collision records and its edge entity are handed to the slide
        // view for the overlap check.
        coursewareSlideView.startMovingMaybeCollision(movingRegion, recordEntities, edgeEntity, false);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the attached view alone, so contains in getAttachViews treats two entities
        // for the same view as equal; hashCode uses the same field.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttachViewCollisionEntity that = (AttachViewCollisionEntity) o;
        return Objects.equals(attachView, that.attachView);
    }

    @Override
    public int hashCode() {
        return Objects.hash(attachView);
    }

    /**
     * 拖动一个元素绑定的元素
     * @param activeViewTag
     * @param allAttachLinkViews
     * @param coursewareSlideView
     */
    public static void getAttachViews(WaitBlockEntity activeViewTag, List<AttachViewCollisionEntity> allAttachLinkViews,
                                      CoursewareSlideView coursewareSlideView, String shapeGroupRootTargetId) {
        // Nothing is collected when there is no active tag, no attachment or no root id; the root
        // id keeps the group's root view out of the list.
        if (activeViewTag != null && activeViewTag.attachViews != null && !activeViewTag.attachViews.isEmpty() &&
                !TextUtils.isEmpty(shapeGroupRootTargetId)) {
            for (int i = 0; i < activeViewTag.attachViews.size(); i++) {
                View view = activeViewTag.attachViews.get(i);
                if (allAttachLinkViews == null) {
                    allAttachLinkViews = new ArrayList<>();
                }
                AttachViewCollisionEntity entity = new AttachViewCollisionEntity(view, coursewareSlideView);
                // Every attached view must carry a WaitBlockEntity tag, since its fields drive
                // both the filter and the recursion.
                WaitBlockEntity viewTag = (WaitBlockEntity) view.getTag();
                // Play-locked views are skipped too, and the attachments of a skipped view are not
                // followed.
                if (!viewTag.TargetId.equals(shapeGroupRootTargetId) && !viewTag.IsPlayLock) { // 排除根节点
                    if (!allAttachLinkViews.contains(entity)) {
                        entity.shapePoints = viewTag.shapePoints;
                        entity.shapeCurrentPoints = viewTag.shapeCurrentPoints;
                        entity.movingRegion = new Region();
                        entity.edgeEntity = new CollisionSlideEdgeEntity();
                        entity.edgeEntity.dragId = viewTag.TargetId;
                        entity.edgeEntity.dragName = viewTag.TargetName;
                        entity.recordEntities = coursewareSlideView.getCollisionTargetShapes(entity.edgeEntity.dragId);
                        entity.rotateEntities = coursewareSlideView.getRotateEntities(viewTag.TargetId);
                        // A line view adds its initRotateAngle to the stored rotation, so its
                        // trigger baseline includes that angle.
                        if (view instanceof PPTLineView){
                            PPTLineView lineView = (PPTLineView) view;
                            entity.oldRotation = (float) viewTag.Rotation + lineView.initRotateAngle;
                        } else {
                            entity.oldRotation = (float) viewTag.Rotation; // 自身进行了旋转的角度值
                        }

                        entity.oriRotation = view.getRotation();

                        // Only a direct PPTGroupView parent is recorded, and its x and y become
                        // the offset used in later position calculations.
                        ViewGroup viewGroupParent = (ViewGroup) view.getParent();
                        // 只考虑绑定关系的元素是否进入组合
                        if (viewGroupParent instanceof PPTGroupView) {
                            entity.attachViewParent = viewGroupParent;
                            entity.parentX = viewGroupParent.getX();
                            entity.parentY = viewGroupParent.getY();
                        }
                        allAttachLinkViews.add(entity);
                        // Only a newly collected view is descended into, so views attached to
                        // each other in a cycle end the walk instead of recursing forever.
                        getAttachViews(viewTag, allAttachLinkViews, coursewareSlideView, shapeGroupRootTargetId);
                    }
                }
            }
        }
    }


    /**
     * 拖动前判定它是不是组合的子件，如果是，需要变回组合前的状态
     */
    public static void resetShapeGroupAfterDragShape(List<AttachViewCollisionEntity> allAttachLinkViews, CoursewareSlideView coursewareSlideView){
        if (allAttachLinkViews != null && !allAttachLinkViews.isEmpty()){
            for (int i = 0; i < allAttachLinkViews.size(); i++) {
                AttachViewCollisionEntity entity = allAttachLinkViews.get(i);
                if (entity.attachViewParent != null){
                    coursewareSlideView.resetShapeGroupAfterDragShape(entity.attachViewParent, entity.attachView);
                }
            }
        }
    }

    public static void attachViewsTransAndCheckCollision(List<AttachViewCollisionEntity> allAttachLinkViews, float transX, float transY) {
        if (allAttachLinkViews != null && !allAttachLinkViews.isEmpty()) {
            for (int i = 0; i < allAttachLinkViews.size(); i++) {
                AttachViewCollisionEntity entity = allAttachLinkViews.get(i);
                View attachView = entity.attachView;
                // The collision check runs before this step's translation is added, so it uses the
                // view's position from the previous step.
                entity.collisionCheckWhenMovingNoMatterMoveOrRotation(attachView, entity.parentX, entity.parentY);
                attachView.setTranslationX(attachView.getTranslationX() + transX);
                attachView.setTranslationY(attachView.getTranslationY() + transY);
            }
        }
    }

    /**
     * 跟着旋转
     * @param allAttachLinkViews
     */
    public static void attachViewsRotateAndCheckCollision(List<AttachViewCollisionEntity> allAttachLinkViews, float subAngle, int[] receiverLocation, PointF rotateCenterPoint) {
        if (allAttachLinkViews != null && !allAttachLinkViews.isEmpty()) {
            for (int i = 0; i < allAttachLinkViews.size(); i++) {
                AttachViewCollisionEntity entity = allAttachLinkViews.get(i);
                View attachView = entity.attachView;
                // Centre of the view in the same frame as rotateCenterPoint: group offset, view
                // position, receiver screen location and half the measured size.
                float centerX = entity.parentX + attachView.getX() + receiverLocation[0] + attachView.getMeasuredWidth() / 2.0f;
                float centerY = entity.parentY + attachView.getY() + receiverLocation[1] + attachView.getMeasuredHeight() / 2.0f;
                PointF center = new PointF(centerX, centerY);
                PointF point = PPTUtils.rotatePoint(center, rotateCenterPoint, subAngle, 1.0f);
                // A zero step moves nothing and runs no trigger or collision check.
                if (subAngle > 0.0f || subAngle < 0.0f) {
                    // The view is shifted by how far its centre moved when rotated about
                    // rotateCenterPoint and then turned by the same angle, so it orbits the pivot
                    // as well as spinning.
                    float offsetX = (point.x - center.x);
                    float offsetY = (point.y - center.y);

                    attachView.setTranslationX(attachView.getTranslationX() + offsetX);
                    attachView.setTranslationY(attachView.getTranslationY() + offsetY);
                    entity.oriRotation = entity.oriRotation + subAngle;
                    attachView.setRotation(entity.oriRotation);
                    // The trigger receives the total turn since the entity was collected,
                    // oriRotation minus oldRotation, not just this step.
                    entity.coursewareSlideView.startRotatingMaybeTrigger(entity.oriRotation - entity.oldRotation, entity.rotateEntities);
                    entity.collisionCheckWhenMovingNoMatterMoveOrRotation(attachView, entity.parentX, entity.parentY);
                }
            }
        }

    }
}
