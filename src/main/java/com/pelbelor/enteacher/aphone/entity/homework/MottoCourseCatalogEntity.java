/*
 * Holds the same catalog fields as InnerCourseListEntity plus add_time. It has no equals method
 * and no text fallback getters, so its English and Chinese text are read exactly as stored.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

/**
 * 座右铭实体
 **/
public class MottoCourseCatalogEntity {

    public int catalog_id;
    public String catalog_en_text;
    public String catalog_zh_text;
    public String image_url;
    public int lock;
    public int play_count;
    public int score;
    public int sel_count;
    public int sort;
    public int study_status;
    public int add_time;

}
