/*
 * Event pairing a pen colour's index with its ARGB value, which is kept as a long.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class PenColorEvent extends BaseEvent{
    private long colorValue;
    private int index;

    public PenColorEvent(int index, long colorValue) {
        this.colorValue = colorValue;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getColorValue() {
        return colorValue;
    }

    /**
     * The colour as "#AARRGGBB" text, the form Color.parseColor reads.
     */
    public String getValue() {
        // Masking to the low 32 bits keeps the output to eight digits: -1 gives #FFFFFFFF, and
        // 0xFF336699 gives #FF336699.
        return String.format("#%08X", colorValue & 0xFFFFFFFFL);
    }
}
