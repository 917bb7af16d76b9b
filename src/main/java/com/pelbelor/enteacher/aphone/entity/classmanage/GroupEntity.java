/*
 * Holds one group with its students. Neither the group nor the nested student class implements
 * Serializable.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.util.List;

public class GroupEntity {

    /**
     * A String here, while each student's is_can_light below is an int.
     */
    public String can_light_num;
    public int group_id;
    public String group_name;
    public List<StudentListBean> student_list;

    /**
     * One student in the group, with ids, contact, role flags, claim and light flags, and star
     * counts.
     */
    public static class StudentListBean {
        public int sid;
        public int uid;
        public String real_name;
        public String phone;
        public int if_head_man;
        public int if_english_representative;
        public String avatar_url;
        public int if_claim;
        public int is_can_light;
        public int star_count;
        public int today_star_count;
    }
}
