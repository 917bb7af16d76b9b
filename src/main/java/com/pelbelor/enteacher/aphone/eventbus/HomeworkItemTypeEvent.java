/*
 * Wraps one HomeworkItemTypeEntity passed to the constructor and exposes it along with its item
 * type id.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;

/**
 * Description:传递作业题型
 */
public class HomeworkItemTypeEvent {
    private HomeworkItemTypeEntity itemType;

    private int itemTypeId;

    public HomeworkItemTypeEvent(HomeworkItemTypeEntity itemType) {
        this.itemType = itemType;
    }

    public HomeworkItemTypeEntity getItemType() {
        return itemType;
    }

    /**
     * Reads item_type_id from the wrapped entity, so the entity must be non-null.
     */
    public int getItemTypeId() {
        return itemType.item_type_id;
    }
}
