/*
 * Holds one student with family-side fields and teacher-side fields, plus the list of family
 * members. getItemType returns the stored type so an adapter can choose the row layout.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentFamilyEntity implements MultiItemEntity, Serializable {
    public String real_name;
    public int if_head_man;
    /**
     * An int selection flag, not a boolean, that starts at 0.
     */
    public int isSelect;
    public String avatar_url;
    public int role_type; //1 班委 2 科代表
    public int if_claim;//认领标识  1:已认领  2:未认领
    public String phone;
    public int group_id;
    public String group_name;
    public int active_status;//是否是活动家 0 否 1 是
    public List<String> class_role_names;
    public int member_num;
    ////////////////////以下为老师用///////////////////////
    public String student_name;
    public String student_no;
    public int class_id;
    /**
     * sid and gid are long here, while FamilyMemberEntity keeps them as int, so copying between
     * the two needs a narrowing cast.
     */
    public long sid;
    public long gid;
    public int student_id;
    /**
     * A String, separate from the int if_claim flag above; nothing here keeps them in sync.
     */
    public String claim;
    public String tel;
    public boolean if_chinese_subject;
    public boolean if_math_subject;
    public boolean if_en_subject;
    public boolean if_biology_subject;
    public boolean if_physics_subject;
    public boolean if_chemistry_subject;
    public boolean if_history_subject;
    public boolean if_geography_subject;
    public boolean if_politics_subject;
    public int if_study;
    public int if_monitor;
    public int hot_rate; // 热度
    ////////////////////////////////////////////////
    public ArrayList<FamilyMemberEntity> member_list;
    /**
     * Returned as-is by getItemType.
     */
    public int type;

    @Override
    public int getItemType() {
        return type;
    }
}
