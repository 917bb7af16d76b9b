/*
 * Carries a new homework assignment to the server: time range, teacher tips, gold value, target
 * classes and a list of per-item-type entries.
 */
package com.pelbelor.enteacher.aphone.math.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新作业提交给服务器实体
 */
public class SubmitMathNewHomeParamEntity implements Serializable {


    //开始时间
    public int begin_time;
    //结束时间
    public int end_time;
    //提示
    public String teacher_tips;
    //自选兑换为金币的时间
    public int gold;
    public List<Integer> class_ids;
    public List<String> class_names;
    /**
     * Each entry names its type in item_type_id and carries id lists for several kinds of work.
     */
    public List<SubmitHomeworkItemEntity> itemTypeEntities;


    /**
     * homework_content starts as an empty string, so it is not null unless set to null.
     */
    public static class SubmitHomeworkItemEntity {
        public int item_type_id;
        //跟读作业
        public List<Integer> lesson_ids;
        //阅读
        public List<Integer> read_lesson_count;
        //自选
        public List<String> question_guids;
        //默写
        public List<Integer> abc_book_ids;
        //默写
        public List<Integer> word_ids;
        //概念
        public List<Integer> catalog_ids;
        //文字介绍
        public String homework_content = "";
    }

}
