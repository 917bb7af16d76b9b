package com.pelbelor.courseware;

/**
 * How a dragged shape meets a target: it touches it, leaves it, or is released on or off it.
 */
public enum CollisionStatusEnum {
    collision, collisionAndUp, leave, leaveAndUp
}
