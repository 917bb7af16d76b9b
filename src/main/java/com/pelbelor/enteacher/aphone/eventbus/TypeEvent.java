/*
 * Carries a public int type, such as TYPE_ONE or TYPE_TWO.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 类型event
 */

public class TypeEvent {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public int type;

    public TypeEvent(int type) {
        this.type = type;
    }
}
