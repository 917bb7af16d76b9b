/*
 * Serializable profile of one user; sex and grade are plain ints, and serialVersionUID is fixed at
 * 1.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class Fans implements Serializable {
    private static final long serialVersionUID = 1L;
    public String user_name;// 用户名称
    public int sex;// 性别
    public String avatar_url;// 头像路径
    public String school_name;// 学校名称
    public int grade;// 年级
}
