package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class StudentAnalysisDetailEntity implements Serializable {
    /**
     * student_id is a long, while the other ids here are ints.
     */
    public long student_id;//学生id
    public String student_name;//学生名称
    public int result_id;//结果id
    public int bussiness_id;//业务id
    public int subject_id;//科目id
    public int edition_id;//版本id
    public int score;//分数
    public int spend_time;//花费时间

}
