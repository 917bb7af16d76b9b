/*
 * Plain record of a popular open course: id, image URL and a boxed jump action type that may be
 * null.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class HotCourseEntity implements Serializable{
    public int id;//热门公开课id
    public String image_url;
    public Integer op_type;//跳转动作类型
}
