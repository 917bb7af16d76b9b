package com.pelbelor.enteacher.aphone.eventbus;

/** Posted by a homework picker page when the selection of an item type changed (see TypeChangeEvent). */
public class ItemTypeEvent extends TypeChangeEvent {
    public ItemTypeEvent(int type) {
        super(type);
    }
}
