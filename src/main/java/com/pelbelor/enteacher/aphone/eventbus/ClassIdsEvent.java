/*
 * Keeps the varargs array of class ids as passed; calling with no ids stores an empty array.
 */
package com.pelbelor.enteacher.aphone.eventbus;

public class ClassIdsEvent {
    private int[] classIds;

    public ClassIdsEvent(int... class_id) {
        this.classIds = class_id;
    }

    public int[] getClassIds() {
        return classIds;
    }
}
