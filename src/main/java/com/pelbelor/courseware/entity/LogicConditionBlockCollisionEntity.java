package com.pelbelor.courseware.entity;

/**
 * A collision or rotate condition inside an and/or/not condition block.
 */
public class LogicConditionBlockCollisionEntity {
    public String dragId;
    public String targetId;
    public String targetName;
    public String rotateTargetId;
    public String rotateValue;
    public String rotateFloatRotateValue;
}
