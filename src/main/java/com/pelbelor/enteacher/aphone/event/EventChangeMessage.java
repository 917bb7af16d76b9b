package com.pelbelor.enteacher.aphone.event;

import com.pelbelor.enteacher.aphone.entity.EventEntity;

/**
 * A calendar event changed: type 0 added, 1 edited, 2 deleted (event may then be null).
 * eventbus.EventChangedEvent, which the calendar screens post, is this message.
 */
public class EventChangeMessage {
    private final int type;
    private final EventEntity event;

    public EventChangeMessage(int type, EventEntity event) {
        this.type = type;
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public EventEntity getEvent() {
        return event;
    }

    public EventEntity getEntity() {
        return getEvent();
    }
}
