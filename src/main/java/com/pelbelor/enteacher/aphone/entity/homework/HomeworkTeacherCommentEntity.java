package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 作业老师点评实体
 * 需先判断是哪种点评__    rating  或者    comment
 * 有此字段  就是评论数据      null  就是文字数据
 **/
public class HomeworkTeacherCommentEntity implements Serializable {
    public String avatar_url;        //老师头像
    /**
     * Starts as an empty string, so it is non-null unless it is explicitly set to null.
     */
    public String audio_url = "";    //语音url
    public int audio_duration;      //语音时长
    /**
     * Has no default, so it stays null unless set. The class comment treats null as a text
     * comment.
     */
    public String teacher_rating;        //评分
    public String teacher_comment = "";  //点评
    public int add_time;            //时间
}
