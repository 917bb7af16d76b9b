/*
 * Holds one student's profile, subject, group and role fields as public data, and returns its type
 * field as the item type so a multi-type list adapter can choose a row layout for it.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 学生实体
 */
public class StudentEntity implements MultiItemEntity,Serializable {
    /**
     * Read back by getItemType, so set it before the entity is added to an adapter.
     */
    public int type;
    public long uid;
    public String real_name;
    public String avatar_url;
    public String phone;
    public String tel;
    public int if_claim;
    public String claim;
    public boolean if_math_subject;
    public boolean if_en_subject;
    public int group_id;
    public long sid;
    public String group_name;
    public int isSelect;
    public int if_monitor;// 该班级的班长  1是 0 否
    public int if_head_man;// 小组组长  1是 0 否
    public int if_study;// 是否优等生
    public int role_type;
    public int hot_rate;


    @Override
    public int getItemType() {
        return type;
    }

}
