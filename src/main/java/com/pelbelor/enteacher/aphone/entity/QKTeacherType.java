package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 * Function: 清课活老师类型
 * 1-普通老师
 * 2-录制老师
 * 3-审核老师
 * 4-直播老师
 */

public class QKTeacherType implements Serializable {

    /**
     * 录制老师
     */
    public int recording_role;

    /**
     * 直播老师
     */
    public int live_broadcast_role;

    /**
     * 审核老师
     */
    public int audit_role;
}
