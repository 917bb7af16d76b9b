/*
 * Tracks the views attached to a spinning shape so they turn with it and orbit its pivot.
 * getSpinAttachViews walks the attachment graph from the root's WaitBlockEntity and builds one
 * entity per reachable view. Each entity holds the view's shape points, collision targets,
 * rotation baseline and a centre point offset by cLocation. spinAttachViewsRotateAndCheckCollision
 * is then called with an angle step, which turns each view, moves it so its centre follows the
 * rotation about the pivot, and recomputes that centre. It also reports rotation changes to the
 * slide view and runs a collision check.
 */
package com.pelbelor.courseware.entity;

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

/**
 * 自转时挂靠图形的旋转与碰撞处理
 */
public class SpinAttachViewCollisionEntity extends AttachViewCollisionEntity implements Serializable {
    /**
     * Centre of the view in the frame shifted by cLocation, including any PPTGroupView parent
     * offset; rewritten after every step so the next rotation starts from where the view actually
     * is.
     */
    public PointF vCenterPoint;
    public float lastRotation = 0;
    /**
     * Rotation beyond oldRotation as of the previous step; compared with the new value to decide
     * whether a change is reported to the slide view.
     */
    public float lastProduceAngle = 0;

    public SpinAttachViewCollisionEntity(View attachView, CoursewareSlideView coursewareSlideView) {
        super(attachView, coursewareSlideView);
    }

    /**
     * 获取和当前自转的view相连的所有挂靠的view。
     *
     * @param rootWaitEntity       主目标 自转动画rootView
     * @param allAttachLinkViews   结果
     * @param coursewareSlideView
     * @param rootViewId           主目标 自转rootView, 防止旋转下，主目标是循环引用
     * @param cLocation            中心点坐标的偏移量
     */
    public static void getSpinAttachViews
            (
                    WaitBlockEntity rootWaitEntity
                    , List<SpinAttachViewCollisionEntity> allAttachLinkViews
                    , CoursewareSlideView coursewareSlideView
                    , String rootViewId
                    , int[] cLocation
            ) {

        // Nothing is collected without a root id, because that id is what stops the walk from
        // coming back to the rotating root.
        if (rootWaitEntity == null
                || rootWaitEntity.attachViews == null
                || rootWaitEntity.attachViews.isEmpty()
                || TextUtils.isEmpty(rootViewId))
            return;

        for (int i = 0; i < rootWaitEntity.attachViews.size(); i++) {
            View activeAttachView = rootWaitEntity.attachViews.get(i);
            if (allAttachLinkViews == null)
                allAttachLinkViews = new ArrayList<>();

            SpinAttachViewCollisionEntity aEntity = new SpinAttachViewCollisionEntity(activeAttachView, coursewareSlideView);
            // The tag of each attached view must be its WaitBlockEntity, or this cast fails.
            WaitBlockEntity attachLinkEntity =
                    (WaitBlockEntity) activeAttachView.getTag();

            // Play-locked views are skipped as well, and their attachments are not descended into.
            if (attachLinkEntity.TargetId.equals(rootViewId) || attachLinkEntity.IsPlayLock) {
                continue;//排除循环引用
            }

            if (!allAttachLinkViews.contains(aEntity)) {
                aEntity.shapePoints = attachLinkEntity.shapePoints;
                aEntity.shapeCurrentPoints = attachLinkEntity.shapeCurrentPoints;
                aEntity.movingRegion = new Region();
                CollisionSlideEdgeEntity edgeEntity = new CollisionSlideEdgeEntity();
                aEntity.edgeEntity = edgeEntity;
                edgeEntity.dragId = attachLinkEntity.TargetId;
                edgeEntity.dragName = attachLinkEntity.TargetName;
                aEntity.recordEntities
                        = coursewareSlideView.getCollisionTargetShapes(edgeEntity.dragId);
                aEntity.rotateEntities
                        = coursewareSlideView.getRotateEntities(attachLinkEntity.TargetId);

                if (activeAttachView instanceof PPTLineView) {
                    PPTLineView pptLineView = (PPTLineView) activeAttachView;
                    // A line view's baseline adds its initRotateAngle to the authored Rotation.
                    aEntity.oldRotation = (float) attachLinkEntity.Rotation + pptLineView.initRotateAngle;
                } else {
                    aEntity.oldRotation = (float) attachLinkEntity.Rotation;
                }
                aEntity.oriRotation = activeAttachView.getRotation();
                aEntity.lastRotation = activeAttachView.getRotation();
                // Example: authored Rotation 30 and current rotation 45 give a starting produced
                // angle of 15.
                aEntity.lastProduceAngle = activeAttachView.getRotation() - aEntity.oldRotation;

                ViewGroup attachViewParent = (ViewGroup) activeAttachView.getParent();
                // Only a PPTGroupView parent contributes an offset; otherwise parentX and parentY
                // are left as they are.
                if (attachViewParent != null && attachViewParent instanceof PPTGroupView) {
                    aEntity.attachViewParent = attachViewParent;
                    aEntity.parentX = attachViewParent.getX();
                    aEntity.parentY = attachViewParent.getY();
                }

                // Example: parentX 0, getX 100, cLocation[0] 20 and a measured width of 50 give x
                // = 145.
                float x = (aEntity.parentX + activeAttachView.getX() + cLocation[0] + (float) activeAttachView.getMeasuredWidth() / 2);
                float y = (aEntity.parentY + activeAttachView.getY() + cLocation[1] + (float) activeAttachView.getMeasuredHeight() / 2);
                aEntity.vCenterPoint = new PointF(x, y);

                allAttachLinkViews.add(aEntity);
                // Only a newly collected view is descended into, so views attached to attached
                // views are reached, and views attached to each other in a cycle end the walk.
                getSpinAttachViews(attachLinkEntity, allAttachLinkViews, coursewareSlideView, rootViewId, cLocation);
            }

        }
    }




    /**
     * 给自转自传图形赋值使其旋转，并检测碰撞
     *
     * @param spinAttachViewsEntities
     * @param val
     * @param cLocation
     */
    public static void spinAttachViewsRotateAndCheckCollision
            (
                    List<SpinAttachViewCollisionEntity> spinAttachViewsEntities
                    , float val
                    , int[] cLocation
                    , PointF centerPoint
            ) {
        if (spinAttachViewsEntities != null && !spinAttachViewsEntities.isEmpty()) {
            for (int i = 0; i < spinAttachViewsEntities.size(); i++) {
                SpinAttachViewCollisionEntity spinViewEntity = spinAttachViewsEntities.get(i);

                View attachView = spinViewEntity.attachView;

                //旋转
                attachView.setRotation(attachView.getRotation() + val);
                //转轴计算
                PointF pointF = PPTUtils.rotatePoint(spinViewEntity.vCenterPoint, centerPoint, val, 1);

                // Translation is applied only for a non-zero step, and a NaN step also fails both
                // tests. The view is shifted by how far its centre moved around centerPoint, so it
                // orbits the pivot while turning.
                if (val > 0 || val < 0) {
                    //实时适配
                    attachView.setTranslationX(attachView.getTranslationX() + (pointF.x - spinViewEntity.vCenterPoint.x));
                    attachView.setTranslationY(attachView.getTranslationY() + (pointF.y - spinViewEntity.vCenterPoint.y));
                }

                spinViewEntity.lastRotation = attachView.getRotation();

                // The centre is recomputed from the view's new position rather than taken from
                // pointF, so it reflects the translation actually applied.
                float x = (spinViewEntity.parentX + attachView.getX() + cLocation[0] + (float) attachView.getMeasuredWidth() / 2);
                float y = (spinViewEntity.parentY + attachView.getY() + cLocation[1] + (float) attachView.getMeasuredHeight() / 2);
                spinViewEntity.vCenterPoint.x = x;
                spinViewEntity.vCenterPoint.y = y;

                // Example: oldRotation 30 and a current rotation of 50 give 20. If the previous
                // step recorded 15, the slide view receives 15 and 20 together with this view's
                // rotate entities.
                float newProduceAngle = attachView.getRotation() - spinViewEntity.oldRotation;

                if (spinViewEntity.lastProduceAngle != newProduceAngle) {
                    //触发旋转碰撞检测
                    spinViewEntity.coursewareSlideView.startRotatingMaybeTrigger
                            (
                                    spinViewEntity.lastProduceAngle
                                    , newProduceAngle
                                    , spinViewEntity.rotateEntities
                            );
                }

                // Stored even when unchanged, so the next step compares against this step's angle.
                spinViewEntity.lastProduceAngle = newProduceAngle;

                // The collision check runs on every step, including a zero step.
                spinViewEntity.collisionCheckWhenMovingNoMatterMoveOrRotation(attachView, spinViewEntity.parentX, spinViewEntity.parentY);
            }
        }
    }

}
