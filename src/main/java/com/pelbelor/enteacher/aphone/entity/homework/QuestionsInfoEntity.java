package com.pelbelor.enteacher.aphone.entity.homework;

public class QuestionsInfoEntity {

    public String question_guid;            //问题guid
    public int degree_value;                //难度
    public String content;                  //题干
    public String answer;                   //答案
    public String analysis;                 //解析
    /**
     * A parent is referenced by both parent_id and parent_guid. Nothing here keeps the two
     * consistent.
     */
    public int parent_id;                   //父节点id
    public String parent_guid;              //父节点guid
    public int model_id;                    //问题样式模板id 全局
    public int classify;                    //问题分类id  全局
    public int if_collection;               //是否收藏
    public String remark;                   //内容
}
