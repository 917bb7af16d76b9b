/*
 * Mutable holder for an integer event type; the three constants name the values 0 to 2, but the
 * constructor and setter accept any int.
 */
package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

public class EventTypeHolder {
    public static final int EVENT_TYPE_0 = 0;
    public static final int EVENT_TYPE_1 = 1;
    public static final int EVENT_TYPE_2 = 2;

    private int eventType;

    public EventTypeHolder(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
