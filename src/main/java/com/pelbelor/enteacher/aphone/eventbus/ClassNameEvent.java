/*
 * Carries a mutable class name string, given at construction and replaceable through setClassName.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:班级名称event
 */
public class ClassNameEvent {
    private String className;

    public ClassNameEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
