package com.pelbelor.courseware.circuit.entity;

import android.graphics.PointF;

/**
 * Where a touch hit a wire: the vertex (currentPoint) or the segment between prePoint and
 * nextPoint, its index in the wire's point list, its distance, and the touch action so far.
 */
public class TouchInfo {
    public int pointIndex = -1;
    public PointF currentPoint;
    public PointF prePoint;
    public PointF nextPoint;
    public double distance = Double.MAX_VALUE;
    public int touchAction = -1;

    public void reset() {
        pointIndex = -1;
        currentPoint = null;
        prePoint = null;
        nextPoint = null;
        distance = Double.MAX_VALUE;
        touchAction = -1;
    }
}
