package com.pelbelor.courseware.circuit.entity;

import com.pelbelor.courseware.entity.Presentation;

/**
 * A wiring point of an electrical element: where on the element (fractions of its width and
 * height, given as "x,y"), which way a wire leaves it, and the bind it is wired to.
 */
public class Bind {
    public Presentation.Slide.Shape bindShape;
    public double contactPerX;
    public double contactPerY;
    public Direction direction;
    public double wiringHeadRatio;
    public Bind linkedBind;
    public String debugName;

    public Bind() {
    }

    public Bind(String contactPerStr) {
        setContactPerStr(contactPerStr);
    }

    public void setContactPerStr(String contactPerStr) {
        String[] ps = contactPerStr.split(",");
        contactPerX = Double.parseDouble(ps[0].trim());
        contactPerY = Double.parseDouble(ps[1].trim());
    }
}
