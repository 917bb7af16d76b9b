package com.pelbelor.enteacher.aphone.eventbus;

/** Posted by a homework picker page when the selection of an item type changed (see TypeChangeEvent). */
public class TypeChangedEvent extends TypeChangeEvent {
    public TypeChangedEvent(int type) {
        super(type);
    }
}
