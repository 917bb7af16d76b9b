/*
 * Holds one teacher's name, avatar, phone and ids, and returns the stored type as the adapter item
 * type; it is not Serializable.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TeacherEntity implements MultiItemEntity {
    public String real_name; //名称
    public String avatar_url;
    public int type;
    public int uid;
    public String teacher_phone;
    public int subject_id;
    public String teacher_name;
    public int school_id;
    @Override
    public int getItemType() {
        return type;
    }
}
