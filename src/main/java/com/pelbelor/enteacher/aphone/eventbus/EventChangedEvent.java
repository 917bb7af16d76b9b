package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.EventEntity;
import com.pelbelor.enteacher.aphone.event.EventChangeMessage;

/**
 * Posted when a calendar event is added (0), edited (1) or deleted (2); subscribers of
 * EventChangeMessage get it too.
 */
public class EventChangedEvent extends EventChangeMessage {
    public EventChangedEvent(int type, EventEntity event) {
        super(type, event);
    }
}
