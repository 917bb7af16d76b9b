package com.pelbelor.courseware.entity;

/**
 * Whether a dragged shape touches each edge of the slide, with its edge or its centre, now and
 * ever during the drag.
 */
public class CollisionSlideEdgeEntity {
    public String dragId;
    public String dragName;
    public boolean isEdgeCollisionTop;
    public boolean isEdgeCollisionBottom;
    public boolean isEdgeCollisionLeft;
    public boolean isEdgeCollisionRight;
    public boolean isCenterCollisionTop;
    public boolean isCenterCollisionBottom;
    public boolean isCenterCollisionLeft;
    public boolean isCenterCollisionRight;
    public boolean isEverEdgeCollisionTop;
    public boolean isEverEdgeCollisionBottom;
    public boolean isEverEdgeCollisionLeft;
    public boolean isEverEdgeCollisionRight;
    public boolean isEverCenterCollisionTop;
    public boolean isEverCenterCollisionBottom;
    public boolean isEverCenterCollisionLeft;
    public boolean isEverCenterCollisionRight;
}
