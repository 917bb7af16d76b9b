/*
 * Carries one public int type with no predefined constants.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 类型event
 */

public class TypeEventK {
    public int type;

    public TypeEventK(int type) {
        this.type = type;
    }
}
