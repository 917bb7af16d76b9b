package com.pelbelor.courseware.circuit.entity;

/**
 * How dragging a wire vertex moves its neighbours: only that vertex, or the joined ones too.
 */
public enum DragStyle {
    SINGLE, CONJOINT
}
