/*
 * Holds a teacher's certification state as three public fields: a status code, the rejection
 * reason and a display time text.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class TeacherCertificationInfoEntity implements Serializable {

    /**
     * audit_status ::0:取消认证；，1:未认证；，2:认证中；，3:审核通过；，4:认证失败
     */
    public int audit_status;

    /**
     * 审核不通过的原因
     */
    public String audit_reason;

    /**
     * 入驻时间 格式如:2017年06月07日
     */
    public String audit_time_str;
}
