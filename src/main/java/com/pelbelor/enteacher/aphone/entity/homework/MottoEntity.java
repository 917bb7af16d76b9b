/*
 * Holds a motto in English and Chinese with its image, source, grade, volume and book type, and
 * the courses it belongs to.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.util.ArrayList;

/**
 * 座右铭实体
 **/
public class MottoEntity {

    public String english_content;
    public String chinese_content;
    public String image_url;
    public String source;

    public int grade;
    public int volume;
    public int book_type;

    public ArrayList<MottoCourseInfoEntity> course_info;
}
