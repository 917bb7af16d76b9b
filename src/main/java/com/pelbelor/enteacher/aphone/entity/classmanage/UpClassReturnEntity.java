/*
 * Holds a class's id, name, grade, student count and admin name together with an int code.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

public class UpClassReturnEntity {
    public int class_id;
    public String class_name;
    public int grade_id;
    public int student_count;
    public String admin_user_name;
    public int code;

}
