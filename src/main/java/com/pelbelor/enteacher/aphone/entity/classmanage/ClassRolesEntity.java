/*
 * Holds one class role with its name, colour, holder's name and avatar, and class and family ids.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;

public class ClassRolesEntity implements Serializable {
    public int    sid;
    public int    role_type;
    public int    bg_color;
    public String role_name;
    public String avatar_url;
    public String real_name;
    public int    class_id;
    public long   family_id;

    /**
     * Sets only role_name and bg_color; every other field keeps its default of 0 or null.
     */
    public ClassRolesEntity(String role_name, int bg_color) {
        this.role_name = role_name;
        this.bg_color = bg_color;
    }
}
