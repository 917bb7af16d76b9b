/*
 * Carries a public int type, with TYPE_ACTIVE as its one named value.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 类型event
 */

public class TypeOnlyEvent {

    public static final int TYPE_ACTIVE = 1;

    public int type;

    public TypeOnlyEvent(int type) {
        this.type = type;
    }
}
