/*
 * Holds one family member record, with member id, phone, role code, record id and sort order, in
 * private fields with plain getters and setters. No setter checks its input and nothing links id
 * to member_id, so callers set each field they need.
 */
package com.pelbelor.enteacher.aphone.entity;

/**
 * Function:添加家庭成员
 */
public class SaveFamilyMemberEntity {

    private int member_id;//家长Id
    private String member_phone;//用户手机号码
    private int role_code;//user;本人
    private int id;//成员ID
    private int sort;//排序

    public int getId() {
        return id;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public int getRole_code() {
        return role_code;
    }

    public int getSort() {

        return sort;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public void setRole_code(int role_code) {
        this.role_code = role_code;
    }

    public void setSort(int sort) {

        this.sort = sort;
    }
}
