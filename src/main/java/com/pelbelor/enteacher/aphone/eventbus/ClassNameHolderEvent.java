/*
 * Holds a mutable class name; the no-argument constructor leaves it null until setClassName or the
 * one-argument constructor supplies one.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:班级名保存Event
 */
public class ClassNameHolderEvent {
    private String className;

    public ClassNameHolderEvent() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String new_class_name) {
        this.className = new_class_name;
    }

    public ClassNameHolderEvent(String new_class_name) {
        this.className = new_class_name;
    }
}
