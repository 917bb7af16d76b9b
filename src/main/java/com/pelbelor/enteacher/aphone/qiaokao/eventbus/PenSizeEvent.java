/*
 * Event pairing a pen size's index with its size text; getValue returns that same text, so both
 * pen events expose a getValue string.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class PenSizeEvent extends BaseEvent{
    private String sizeValue;
    private int index;

    public PenSizeEvent(int index, String sizeValue) {
        this.sizeValue = sizeValue;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getSizeValue() {
        return sizeValue;
    }

    public String getValue() {
        return getSizeValue();
    }
}
