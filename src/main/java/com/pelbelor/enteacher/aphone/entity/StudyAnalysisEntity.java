/*
 * Groups the students of one analysis into five result lists with matching counts, plus title,
 * content, id, type and the related item type. The counts are separate fields, not computed from
 * list sizes, so they can differ when only one side is filled.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyAnalysisEntity implements Serializable {
    public ArrayList<StudentAnalysisDetailEntity> excellent_result;//优秀学生列表
    public ArrayList<StudentAnalysisDetailEntity> great_result;//优良学生列表
    public ArrayList<StudentAnalysisDetailEntity> good_result;//良好学生列表
    public ArrayList<StudentAnalysisDetailEntity> failed_result;//不合格列表
    public ArrayList<StudentAnalysisDetailEntity> not_finished_result;//未完成列表
    //学情分析列表
    public String title;
    public String content;
    public int excellent_count;
    public int good_count;
    public int great_count;
    public int failed_count;
    public int not_finished_count;
    public int total_count;
    public int id;
    public int type;//分析类型   0 开始做成绩分析, item_id 就是结果ID, 1 校级优生分析,item_id 是 学生Id,
    // 2 校级最后十名分析, 3 校级优生最优秀成绩排名信息, 4 校级差生最差成绩排名信息,

    public int item_type_id;//老师作业/测验/培优达标测试 id
    public String item_type_name;//老师作业/测验/培优达标测试名称
    public int starAllCount;

    public String getTypeName() {
        // Gives empty text instead of null, so callers can show the name directly.
        return item_type_name == null ? "" : item_type_name;
    }
}
