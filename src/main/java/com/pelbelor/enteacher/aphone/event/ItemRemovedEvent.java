/*
 * Carries the item_type_id of a homework item that was removed; HomeworkCache posts it on the
 * default EventBus.
 */
package com.pelbelor.enteacher.aphone.event;

/**
 * 作用描述  当作业内容列表中删除了一项时该事件会引发
 */

public class ItemRemovedEvent {
    private int type;

    public ItemRemovedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
