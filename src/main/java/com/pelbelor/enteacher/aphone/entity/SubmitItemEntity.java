/*
 * Holds one submitted reward entry, with added score, add time, class, sid and type id, and a
 * toString that lists the five values for logging.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

/**
 Function:     赞赏老师提交的赞赏列表
 */
public class SubmitItemEntity implements Serializable {

    public int add_score;
    public int add_time;
    public int class_id;
    public int sid;
    public int type_id;

    @Override
    public String toString() {
        return "SubmitItemEntity{" +
                "add_score=" + add_score +
                ", add_time=" + add_time +
                ", class_id=" + class_id +
                ", sid=" + sid +
                ", type_id=" + type_id +
                '}';
    }
}
