/*
 * Plain record of a personal contact card: avatar, name, id, image, an evaluation flag, and a
 * teacher's name and phone number.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class MarketpersonaInfoEntity implements Serializable {
    public String personal_avatar_url;
    public String personal_name;
    public int personal_id;
    public String image_url;
    public int need_evaluation;
    public String teacher_name;// 老师姓名
    public String phone;//联系电话
}
