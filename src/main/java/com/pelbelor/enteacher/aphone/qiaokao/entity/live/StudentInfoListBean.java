/*
 * One listed student: id, avatar URL and real name.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

public class StudentInfoListBean {
    public int student_id;
    public String avatar_url;
    public String real_name;
}
