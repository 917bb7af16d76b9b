/*
 * Flat item for a reward student list, with a title or word kind, type id, name and depth; it can
 * be shown by the adapter library's multi-type lists and can be serialized.
 */
package com.pelbelor.enteacher.aphone.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RewardStudentItemEntity implements MultiItemEntity, Serializable {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_WORD = 2;
    public int customType;
    public int type_id;
    public String name;
    public int depth;

    @Override
    public int getItemType() {
        return customType;
    }

    @Override
    public String toString() {
        return "RewardStudentItemEntity{" +
                "customType=" + customType +
                ", type_id=" + type_id +
                ", name='" + name + '\'' +
                ", depth=" + depth +
                '}';
    }
}
