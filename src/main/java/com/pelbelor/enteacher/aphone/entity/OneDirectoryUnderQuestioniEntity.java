/*
 * Holds one directory's question page as parsed data: page image and thumbnail, audio, paging and
 * size values, the learner's own recording and result, and a list of sub-questions. Each
 * SubQuestionsBean owns a list of QuestionAreasBean entries. The toString methods nest, so
 * printing the outer object also prints every sub-question and its areas as one JSON-like text.
 * RectLoction and PointLocation hold two corner points, and PointLocation also carries a page id.
 * All fields are public and unchecked, so whoever fills them decides which ones are set.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 单个目录下的所有题目
 */
public class OneDirectoryUnderQuestioniEntity implements Serializable {

    public String absolute_location;
    public int audio_id;
    public String audio_url;
    public int business_id;
    public String code;
    public int id;
    public int if_more_page;
    public int image_id;
    public int image_thumb_id;
    public String image_thumb_url;
    public String image_url;
    public int page_id;
    public int page_no;
    public int page_size;

    /**
     * Here 1 is named NO and 0 is named YES, so compare a split-audio flag against these constants
     * rather than reading 1 as yes.
     */
    public static final int IS_SPLIT_AUDIO_NO_1 = 1;

    public static final int IS_SPLIT_AUDIO_YES_0 = 0;

    /**
     * ONE_1 and ZERO_0 are the text forms of 1 and 0; compare with equals, not ==.
     */
    public static final String ONE_1 = "1";

    public static final String ZERO_0 = "0";

    public int sort;
    public int sub_question_count;
    public int subject_id;
    public int type;
    public List<SubQuestionsBean> sub_questions;

    public int height;

    public int if_split_audio;
    public int width;

    public int user_audio_duration;
    public String user_audio_url;

    public String user_result_sign;//题目唯一标识符

    public int commented;
    public int user_result_id;

    /**
     * Two corners (x1,y1) and (x2,y2) with no page id; nothing orders them, so x1 may be larger
     * than x2.
     */
    public static class RectLoction {
        public int x1;
        public int y1;
        public int x2;
        public int y2;
    }

    public static class PointLocation {
        public int page_id;
        public int x1;
        public int y1;
        public int x2;
        public int y2;

        /**
         * All five values are numbers, so none is quoted, e.g.
         * {"page_id":3,"x1":0,"y1":0,"x2":10,"y2":20}.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"page_id\":" + page_id +
                    ",\"x1\":" + x1 +
                    ",\"y1\":" + y1 +
                    ",\"x2\":" + x2 +
                    ",\"y2\":" + y2 +
                    "}";
        }
    }

    public static class SubQuestionsBean {

        public int audio_begin;
        public int audio_end;
        public int id;
        public int img_question_id;
        public int sort;
        public List<QuestionAreasBean> question_areas;

        /**
         * question_areas goes through List.toString, which wraps the list in [ ], joins elements
         * with ", " and calls each area's toString; a null list prints as null.
         */
        @Override
        public String toString() {
            return "{" +
                    "\"audio_begin\":" + audio_begin +
                    ",\"audio_end\":" + audio_end +
                    ",\"id\":" + id +
                    ",\"img_question_id\":" + img_question_id +
                    ",\"sort\":" + sort +
                    ",\"question_areas\":" + question_areas +
                    "}";
        }

        public static class QuestionAreasBean {
            public String absolute_location;
            public int ai_type;
            public String answer;
            public String connection_point_location;
            public int id;
            public int if_ai;
            public int img_question_id;
            public String relative_location;
            public int sort;
            public int sub_question_id;
            public int type;


            /**
             * Text fields are placed between quotes as stored, without escaping, so a null answer
             * prints as the quoted word null.
             */
            @Override
            public String toString() {
                return "{" +
                        "\"absolute_location\":\"" + absolute_location + "\"" +
                        ",\"ai_type\":" + ai_type +
                        ",\"answer\":\"" + answer + "\"" +
                        ",\"connection_point_location\":\"" + connection_point_location + "\"" +
                        ",\"id\":" + id +
                        ",\"if_ai\":" + if_ai +
                        ",\"img_question_id\":" + img_question_id +
                        ",\"relative_location\":\"" + relative_location + "\"" +
                        ",\"sort\":" + sort +
                        ",\"sub_question_id\":" + sub_question_id +
                        ",\"type\":" + type +
                        "}";
            }
        }
    }

    /**
     * Prints only the fields up to sub_questions; height, width, if_split_audio, the user audio
     * fields, user_result_sign, commented and user_result_id do not appear, so add them here if
     * logs need them.
     */
    @Override
    public String toString() {
        return "{" +
                "\"absolute_location\":\"" + absolute_location + "\"" +
                ",\"audio_id\":" + audio_id +
                ",\"audio_url\":\"" + audio_url + "\"" +
                ",\"business_id\":" + business_id +
                ",\"code\":\"" + code + "\"" +
                ",\"id\":" + id +
                ",\"if_more_page\":" + if_more_page +
                ",\"image_id\":" + image_id +
                ",\"image_thumb_id\":" + image_thumb_id +
                ",\"image_thumb_url\":\"" + image_thumb_url + "\"" +
                ",\"image_url\":\"" + image_url + "\"" +
                ",\"page_id\":" + page_id +
                ",\"page_no\":" + page_no +
                ",\"page_size\":" + page_size +
                ",\"sort\":" + sort +
                ",\"sub_question_count\":" + sub_question_count +
                ",\"subject_id\":" + subject_id +
                ",\"type\":" + type +
                ",\"sub_questions\":" + sub_questions +
                "}";
    }
}
