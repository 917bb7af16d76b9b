package com.pelbelor.enteacher.aphone.event;

/**
 * A stored homework selection (the bottom bar's code for a course type) was changed or cleared,
 * so screens showing it reload it.
 */
public class ClearSpEvent {
    private final int type;

    public ClearSpEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
