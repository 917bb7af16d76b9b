package com.pelbelor.enteacher.aphone.eventbus;

/** Item type whose selection changed (see HomeworkTypeEvent); base of the pages' type events. */
public class TypeChangeEvent extends PopItemChangeEvent {
    public TypeChangeEvent(int type) {
        super(type);
    }
}
