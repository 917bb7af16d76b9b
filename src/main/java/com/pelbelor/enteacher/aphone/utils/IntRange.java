/*
 * Mutable pair of int bounds that both start at 0; nothing checks that start is no greater than
 * end.
 */
package com.pelbelor.enteacher.aphone.utils;

public class IntRange {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
