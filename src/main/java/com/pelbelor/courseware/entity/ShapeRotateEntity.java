package com.pelbelor.courseware.entity;

/**
 * A rotate condition on a shape and whether it was met.
 */
public class ShapeRotateEntity {
    public String targetId;
    public String value;
    public String floatRotateValue;
    public boolean isTrigger;
}
