/*
 * Event object that carries one publicly writable int type value.
 */
package com.pelbelor.enteacher.aphone.event;

/**
 * 作用描述 携带类型值的事件
 */

public class ItemTypeEvent {
    public int type;

    public ItemTypeEvent(int type) {
        this.type = type;
    }
}
