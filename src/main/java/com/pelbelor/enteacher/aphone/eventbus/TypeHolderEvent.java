/*
 * Holds an int type fixed at construction and read through getType.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:类型保存的通用Event
 */

public class TypeHolderEvent {
    private int type;

    public TypeHolderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
