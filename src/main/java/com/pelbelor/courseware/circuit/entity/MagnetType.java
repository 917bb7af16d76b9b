/*
 * Turns a text label into one of six magnet shapes, falling back to a default instead of failing.
 */
package com.pelbelor.courseware.circuit.entity;

public enum MagnetType {
    HorizontalBar,VerticalBar,HoofLeft,HoofUp,HoofRight,HoofDown;

    /**
     * Comparison ignores case, so "hoofleft" gives HoofLeft, while null or unmatched text such as
     * "Round" gives VerticalBar; the result is never null.
     */
    public static MagnetType getByName(String bar){
        if ("HorizontalBar".equalsIgnoreCase(bar)){
            return MagnetType.HorizontalBar;
        }
        if ("VerticalBar".equalsIgnoreCase(bar)){
            return MagnetType.VerticalBar;
        }
        if ("HoofLeft".equalsIgnoreCase(bar)){
            return MagnetType.HoofLeft;
        }
        if ("HoofUp".equalsIgnoreCase(bar)){
            return MagnetType.HoofUp;
        }
        if ("HoofRight".equalsIgnoreCase(bar)){
            return MagnetType.HoofRight;
        }
        if ("HoofDown".equalsIgnoreCase(bar)){
            return MagnetType.HoofDown;
        }
        return MagnetType.VerticalBar;
    }


}
