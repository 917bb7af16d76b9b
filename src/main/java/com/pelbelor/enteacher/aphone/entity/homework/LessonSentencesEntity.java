/*
 * Holds one sentence of a lesson with its sort order and standard audio. The audio id is an int
 * here but a long in LessonSentenceEntity.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

/**
 * 课文句子实体
 **/
public class LessonSentencesEntity {

    public int id;
    public int lesson_id;
    public int sort;
    public String english_text;
    public String chinese_text;
    public String remark_text;
    public String standard_audio_url;
    public int standard_audio_id;
}
