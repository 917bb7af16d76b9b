/*
 * Holds one detail row of a homework item report. Catalog, read-aloud lesson and video fields sit
 * side by side for the different report kinds.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class HomeworkDetailReportEntity implements Serializable{

    /**
     * read_count : 20
     * report_record_id : 5174
     * score : 100
     */

    public int grade_id;
    public int catalog_id;
    public String catalog_zh_name;
    public String catalog_en_name;
    public int volume;
    public int spend_time;
    public int read_count;
    public int score;
    public int report_record_id;
    public String dub_image_url;
    public int deal_type;

    /**
     * 课文朗读的数据
     */

    public int abc_book_id;
    public int lesson_id;
    public int module_id;
    public String lesson_name;
    public String abc_book_image;
    public String abc_book_name;


    /**
     * 魔音成像的视频数据
     */

    public String video_image_url;
    public String video_url;





    /**
     * Points back to a HomeworkItemReportEntity, whose detail_report holds rows of this class.
     * Both classes are Serializable, so when this field is set, serializing the row also writes
     * that report.
     */
    public HomeworkItemReportEntity superData;


}
