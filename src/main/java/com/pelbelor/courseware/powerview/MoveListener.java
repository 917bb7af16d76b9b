package com.pelbelor.courseware.powerview;

/**
 * Drag callbacks of the movable parts of the mechanics experiments (nuts, dials, hooks).
 */
public interface MoveListener {
    void onActionDown();

    void onActionMove(float instance);

    void onActionUp(float instance);
}
