package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.event.ItemTypeEvent;

/**
 * The homework item type whose selection changed; the bottom bar of the picking screen selects
 * it. The type events the picker pages post (TypeChangeEvent and its subclasses) are this event,
 * so the bottom bar of whichever picking screen is open gets them.
 */
public class HomeworkTypeEvent extends ItemTypeEvent {
    public HomeworkTypeEvent(int type) {
        super(type);
    }
}
