/*
 * Holds one audit record of a join-class request: student, approver, inviter, class name, status,
 * type and handling time. All fields are private and are read and written through plain getters
 * and setters with no checks.
 */
package com.pelbelor.enteacher.aphone.entity.classmanage;

import java.io.Serializable;

public class JoinClassAuditEntity implements Serializable{

    private int id;
    private String student_name;
    private String student_avatar;
    private String approver_name;
    private int approval_status;  //审批类型：1同意 2不同意 3未处理
    private int approval_type;  //申请类型：1.家校师生关系注册通过 2家长入班申请通过 3教师入班申请同意，4教师加入提出，5老师入班请求
    private String class_name;
    private long deal_time;
    private String inviter_name;

    /**
     * Returns 0 until setId runs, since id is a primitive int.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Like the other String getters here, this returns null until its setter runs or the field is
     * filled in some other way.
     */
    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public String getApprover_name() {
        return approver_name;
    }

    public void setApprover_name(String approver_name) {
        this.approver_name = approver_name;
    }

    public int getApproval_status() {
        return approval_status;
    }

    /**
     * Stores any int as given; values outside the codes listed on the field are not rejected.
     */
    public void setApproval_status(int approval_status) {
        this.approval_status = approval_status;
    }


    public int getApproval_type() {
        return approval_type;
    }

    /**
     * Stores any int as given, with no check against the listed request types.
     */
    public void setApproval_type(int approval_type) {
        this.approval_type = approval_type;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Returns 0 when no time has been set.
     */
    public long getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(long deal_time) {
        this.deal_time = deal_time;
    }

    public String getInviter_name() {
        return inviter_name;
    }

    public void setInviter_name(String inviter_name) {
        this.inviter_name = inviter_name;
    }
}
