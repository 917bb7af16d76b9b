package com.pelbelor.enteacher.aphone.eventbus;

/** Posted by a homework picker page when the selection of an item type changed (see TypeChangeEvent). */
public class HomeworkSelectChangedEvent extends TypeChangeEvent {
    public HomeworkSelectChangedEvent(int type) {
        super(type);
    }
}
