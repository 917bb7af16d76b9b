/*
 * Holds a parent's chat account details and linked student, and turns relation_type into a display
 * label.
 */
package com.pelbelor.enteacher.aphone.entity.homeschool.im;

import java.io.Serializable;

public class IMParentEntity implements Serializable{

    /**
     * relation_type : 1
     * user_name : 妈妈
     */

    public int is_open_im;

    public int relation_type;
    public String user_name;
    public String im_user_name;
    public String password;
    public String student_name;
    public long student_uid;
    public String url;

    public String getRelationName() {
        // Codes 1 to 7 each have a fixed label. Any other value, including the unset default 0,
        // returns the generic parent label.
        switch (relation_type) {
            case 1:
                return "妈妈";
            case 2:
                return "爸爸";
            case 3:
                return "爷爷";
            case 4:
                return "奶奶";
            case 5:
                return "外公";
            case 6:
                return "外婆";
            case 7:
                return "其他监护人";
        }
        return "家长";
    }
}
