package com.pelbelor.courseware.util;

/**
 * Kinds of a slide's delayed entering animation, as a courseware block names them (its type text is the constant's name).
 */
public enum SlideAnimTypeEnum {
    Slide_Fade, Slide_Push, Slide_Wipe, Slide_Blinds, Sector, Slide_Split, Slide_Comb;

    public String getType() {
        return name();
    }
}
