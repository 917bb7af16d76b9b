/*
 * Holds one class group with its id, name, member count, selection flag and two member lists, one
 * of family entries and one of roster entries.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;
import java.util.List;

public class ClassGroupEntity implements Serializable {
    public int    group_id;
    public String group_name;
    public int    total_num;
    public boolean isSelect = false;    //名单提交选中标记
    public List<StudentFamilyEntity> family_group_entities;
    public List<TeacherRosterInfoEntity> childEntityList; // 自定义分组下面可能有人可选也可能没有

    /**
     * Only the name, count and roster list are set here; group_id stays 0 and
     * family_group_entities stays null until assigned.
     */
    public ClassGroupEntity(String group_name, int total_num, List<TeacherRosterInfoEntity> list) {
        this.group_name = group_name;
        this.total_num = total_num;
        this.childEntityList = list;
    }
}
