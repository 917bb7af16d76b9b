/*
 * Carries an int event type, such as EVENT_ONE or EVENT_TWO, and an optional untyped data payload.
 */
package com.pelbelor.enteacher.aphone.eventbus;

public class EventWithData {

    public static final int EVENT_ONE = 1;
    public static final int EVENT_TWO = 2;

    private int eventType = 0;
    public Object data;

    /**
     * Without data, the payload field stays null.
     */
    public EventWithData(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public EventWithData(int eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }
}
