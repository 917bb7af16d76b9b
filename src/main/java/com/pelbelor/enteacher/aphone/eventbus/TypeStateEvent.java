/*
 * Holds a mutable int type such as TYPE_FIRST or TYPE_SECOND, set by the constructor and
 * changeable through setType.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 类型状态事件
 *
 */
public class TypeStateEvent {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    private int type;

    public TypeStateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
