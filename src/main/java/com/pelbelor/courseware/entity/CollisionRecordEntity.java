package com.pelbelor.courseware.entity;

import android.graphics.Point;
import android.graphics.Region;
import android.view.View;

/**
 * The state of a dragged shape against one target shape: whether it touches the target's edge or
 * centre now, and whether it ever did during the drag.
 */
public class CollisionRecordEntity {
    public String dragShapeId;
    public String targetId;
    public String targetName;
    public View targetView;
    public Region targetRegion;
    public Point targetCenter;
    public boolean isCollisionShapeEdge;
    public boolean isCollisionShapeCenter;
    public boolean isEverCollisionShapeEdge;
    public boolean isEverCollisionShapeCenter;
    public boolean isNotValid;
}
