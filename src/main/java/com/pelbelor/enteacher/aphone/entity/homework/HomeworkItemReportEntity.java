/*
 * Holds the report for one homework item type: its score, the time spent, the id lists of what was
 * assigned and the detail_report rows beneath it.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 作业项
 */
public class HomeworkItemReportEntity implements Serializable {


    /**
     * item_type_id : 57
     * item_type_name : 朗读
     * detail_report : []
     */

    public int catalog_show_type; //目录展示方式 1:单选2：多选3：不展示目录
    public int course_type; //课程类型 1:文本上2:文本下3:口语朗读4:口语交际5:单词抄写6:笔记抄写7:听写8:听写新单词9:跟谁学10:单词词性11:单词热身12:给单词分类13:魔音成像
    public String homework_content;
    public int item_type_id;
    public String item_type_name;
    //在线作业专用
    public String[] question_guid_list;
    /**
     * Boxed Integer arrays may hold null elements, unlike abc_book_id_list, which is a primitive
     * int array.
     */
    public Integer[] catalog_id_list; //目录id列表
    public Integer[] word_id_list; //单词id列表
    public Integer[] lesson_id_list; //课文id列表
    public Integer[] read_lesson_count_list;
    /**
     * Each row may point back to this report through its superData field.
     */
    public List<HomeworkDetailReportEntity> detail_report;
    public int score;
    public int spend_time;
    public int[] abc_book_id_list;
    public int deal_type; //1朗读2配音3魔音成像
    public int online_type; //在线作业逻辑分类  1次数任务数2内容任务数3难度任务数
    public int resource_type; //资源分类  1课文2音频生词3单词
}
