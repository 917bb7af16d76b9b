package com.pelbelor.courseware.circuit.entity;

import android.graphics.PointF;

/**
 * A bind point found under a touch, with its position on the slide.
 */
public class BindInfo {
    public PointF point;
    public Bind bind;

    public BindInfo(PointF point, Bind bind) {
        this.point = point;
        this.bind = bind;
    }
}
