package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;
import java.util.List;

/**
 * 小测验
 */
public class ABCTimeQuizEntity implements Serializable {
    /**
     * id : 8
     * title : 蜗牛和亲戚们
     * pic_path : 41/1_1.jpg
     * audio_path : 41/01_01.mp3
     * result_arrow_id : 33
     * scope : 1
     * use_time : -1
     * type : 1
     * arrows : [{"id":40,"title":"荷花百合和扫帚草","pic_path":"41/1_0.jpg","audio_path":null,"is_answer":1},{"id":33,"title":"蜗牛和亲戚们","pic_path":"41/1_1.jpg","audio_path":"41/01_01.mp3","is_answer":2}]
     */

    public int id;
    public String title;
    public String pic_path;
    public String audio_path;
    /**
     * Matches the id of one entry in arrows; in the sample, 33 is the arrow whose is_answer is 2.
     */
    public int result_arrow_id;
    public int scope;
    public int use_time;
    public int type;
    /**
     * A single answer object, unlike the user_answer lists in the result entities.
     */
    public ABCTimeQuizAnswerEntity user_answer;
    public List<ArrowEntity> arrows;

    public static class ArrowEntity implements Serializable {
        /**
         * id : 40
         * title : 荷花百合和扫帚草
         * pic_path : 41/1_0.jpg
         * audio_path : null
         * is_answer : 1
         */
        public int id;
        public String title;
        public String pic_path;
        public String audio_path;
        public int is_answer;// 底部选项选中  1：未选中 ，2：选中
    }

}
