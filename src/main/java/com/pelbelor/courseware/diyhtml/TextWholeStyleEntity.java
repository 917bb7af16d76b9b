package com.pelbelor.courseware.diyhtml;

/**
 * Style that applies to a whole rich text: the scale of the slide, by which font sizes are
 * multiplied.
 */
public class TextWholeStyleEntity {
    public float ratio;
}
