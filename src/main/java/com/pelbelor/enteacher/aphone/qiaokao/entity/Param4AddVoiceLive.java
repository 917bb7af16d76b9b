/*
 * Gathers the parameters for creating a live session: title, profile, time range, type, cover,
 * grades, subject, teaching material, question, template and several 0/1 option flags. The fields
 * below detail hold display text and images that go with those parameters. Every field is public
 * and Serializable, with serialVersionUID fixed at 1.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class Param4AddVoiceLive implements Serializable {
    private static final long serialVersionUID = 1L;
    public int position;
    /**
     * List of user ids; may be null.
     */
    public List<Long> uids;
    public String title;
    public String profile;// 简介
    public long start_time;
    public long end_time;
    public int type;
    public long cover_image_id;
    public int agency_id;
    public String grade_id_arr; //年级id数组，以","分隔: "1,2,3,4"
    public int subject_id;
    public long learning_res_id;//教材id
    public int if_replay_video;
    public int if_auto_sign;
    public String ques_id;//题目id
    public int template;
    public int if_auto_addgroup;
    /**
     * Explicitly starts at 0, which is also the int default.
     */
    public int if_teach = 0;

    public String detail;// 详细描述
    /**
     * 群组id
     */
    public String groupId;
    /**
     * 年级名称组
     */
    public String gradeNames;
    /**
     * 课件封面
     */
    public String coursewareCover;
    /**
     * 课件科目名称
     */
    public String coursewareSubjectName;
    /**
     * 课件章节名称
     */
    public String coursewareTitle;
    /**
     * 课件题目信息
     */
    public String coursewareQuesTitle;
    /**
     * 直播封面
     */
    public String liveCover;
    /**
     * 直播时间
     */
    public long liveDate;
}
