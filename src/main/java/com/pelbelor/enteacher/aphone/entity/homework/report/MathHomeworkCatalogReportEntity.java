/*
 * Serializable data holder for one catalog entry: public ints, text fields and a nested list of
 * content items. It has no behavior, so unset ints stay 0 and unset Strings or the list stay null.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;
import java.util.List;

public class MathHomeworkCatalogReportEntity implements Serializable{

    public int module_id;
    public int sort;
    public int source;
    public int get_gold;
    public int gold;
    public int score;
    public int standard_score;
    public int oral_coefficient;
    public String question_guids;
    public String question_time_limits;
    public String title;
    public int lock;
    public int dub_id;
    public String material_ids;
    public List<ContentBean> content;

    /**
     * Static nested class, so instances need no enclosing entry. It is Serializable too, which
     * lets the content list serialize with its parent.
     */
    public static class ContentBean implements Serializable {

        public int lesson_id;
        public int material_id;
        public int business_id;
        public int degree;
        public int audio_id;
        public int book_id;
        public String audio_url;
        public String video_url;
        public String image_url;
        public String srt_url;
        public int video_id;
        public String material_title;
        public String material_content;
        public String remark;
    }

}
