/*
 * Holds one class as listed for a teacher: ids, names, alias, counts, status, its teachers and its
 * groups. getClassName resolves the name to show, preferring the alias. The nested TeacherInfo
 * gives each teacher's subject and permission fields and acts as an adapter row.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ClassListEntity implements Serializable {
    public int    class_id;
    public String class_name;
    public String className;
    public String avatar;
    public int    grade_id;
    public int    class_no;
    public int    student_count;
    public int    teacher_count;
    public int    class_status;
    public String school_name;
    public String admin_user_name;
    public String class_alias;
    public boolean isSelect         = false;
    public int     admin_teacher_id;
    public int     school_id;
    public int     entrance_status;
    public List<TeacherInfo>      teacher_list;
    public List<ClassGroupEntity> class_group_list;
    public int parent_count;
    public int join_class_application_count; // 加入申请数量
    /**
     * 班级别名为空取班级名称
     */
    public String getClassName() {
        // The alias wins whenever it is non-empty. Otherwise class_name is used, and "" is
        // returned when both are null or empty, so callers never get null. For example, alias ""
        // with class_name "Class 3" gives "Class 3", and alias null with class_name null gives "".
        if (class_alias == null || class_alias.equals("")) {
            if (class_name == null || class_name.equals("")) {
                return "";
            } else {
                return class_name;
            }
        }
        return class_alias;
    }

    public List<ClassGroupEntity> getClass_group_list() {
        return class_group_list;
    }

    public void setClass_group_list(List<ClassGroupEntity> class_group_list) {
        this.class_group_list = class_group_list;
    }

    /**
     * One teacher attached to the class, with subject ids, four permission values each paired with
     * a long time field, and a list of vice subject ids.
     */
    public static class TeacherInfo implements Serializable, MultiItemEntity {
        public int  teacher_id;
        public int  subject_id;
        public int  group_purview;
        public int  student_purview;
        public int  class_purview;
        public int  class_role_purview;
        public long student_purview_time;
        public long group_purview_time;
        public long class_purview_time;
        public long class_role_purview_time;
        public String avatar_url;
        public String teacher_name;
        public String subject_name;
        public List<Integer> vice_subject_list;
        /**
         * Defaults to 2, so getItemType reports 2 for every TeacherInfo unless a caller changes
         * it.
         */
        public int type = 2;
        @Override
        public int getItemType() {
            return type;
        }
    }
}
