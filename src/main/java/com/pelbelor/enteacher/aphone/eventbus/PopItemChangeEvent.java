package com.pelbelor.enteacher.aphone.eventbus;

/** Item type change as the test paper screen's bottom bar receives it (see HomeworkTypeEvent). */
public class PopItemChangeEvent extends HomeworkTypeEvent {
    public PopItemChangeEvent(int type) {
        super(type);
    }
}
