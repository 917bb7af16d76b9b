/*
 * Holds one lesson's reading data: score, time spent, page ids and image URLs, the user's sentence
 * records, reading type and homework id.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.List;

public class ReadTextEntity implements Serializable {

    public int lesson_id;                                       //课程id
    public String name;                                         //课程名称
    public int score;                                           //分数
    public int spend_time;                                      //时间
    /**
     * Page ids and page image URLs are kept as two separate lists.
     */
    public List<Integer> page_ids;
    public List<String> page_image_urls;                        //图片url组
    public List<LessonSentenceEntity> user_sentence_data;       //句子实体

    public int read_type;                                       //阅读类型
    /**
     * Stored as an int, not a boolean, just as it arrives.
     */
    public int is_new_homework;                                 //是否新版作业
    public int homework_id;
}
