package com.pelbelor.courseware.util;

/**
 * Directions of a slide's delayed entering animation, as a courseware block names them (its text is the constant's name).
 */
public enum SlideAnimOrientationEnum {
    None, Top, Bottom, Left, Right, Horizontal, Vertical, Clockwise, CounterClockwise,
    VerticalOut, VerticalIn, HorizontalOut, HorizontalIn;

    public String getOrientation() {
        return name();
    }
}
