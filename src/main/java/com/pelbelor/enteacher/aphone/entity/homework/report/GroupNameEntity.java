/*
 * Serializable pair of an int group id and a name, both set by the constructor and left public.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;

public class GroupNameEntity implements Serializable{
    public int group_id;
    public String groupName;

    public GroupNameEntity(int group_id, String groupName) {
        this.group_id = group_id;
        this.groupName = groupName;
    }
}
