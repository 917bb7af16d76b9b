/*
 * Holds one family member of a student, with contact, role, group and selection fields, and a list
 * of class role names.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;
import java.util.List;

public class FamilyMemberEntity implements Serializable {
    public String phone;
    public String real_name;
    public int uid;
    public int member_role;
    public int role_type;
    public int if_head_man;
    public int id;
    public String role_name;
    public String show_name;
    public String avatar_url;
    /**
     * Starts false. isSelect below is an int rather than a boolean and starts at 0.
     */
    public boolean isLocation = false;
    public int isSelect = 0;
    public int sid;
    public int gid;
    public int group_id;
    public String group_name;
    public List<String> class_role_names;
    public int active_status;
}
