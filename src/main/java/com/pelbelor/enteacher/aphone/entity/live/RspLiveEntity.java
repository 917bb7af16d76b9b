/*
 * Response model for a live room: room and teacher state, permission flags, the tokens and stream
 * addresses used to connect, and a nested summary of watching students. StudentInfo holds a viewer
 * count, an avatar limit and a list of Student entries.
 */
package com.pelbelor.enteacher.aphone.entity.live;

import java.util.List;

public class RspLiveEntity {
    public int status;//1:未开始 2:进行中 3:已结束
    /**
     * STATUS_STAR and STATUS_STARED are 0 and 1, while the status field itself uses 1 to 3 as
     * noted on it.
     */
    public static final int STATUS_STAR = 0;
    public static final int STATUS_STARED = 1;

    /**
     * STATU_FOLLOWED matches the if_attention value for a teacher who is already followed.
     */
    public static final int STATU_FOLLOWED = 1;          //关注
    public String app_name;

    public int live_status;//直播状态：0-未开始，1-直播中，2-回放中
    public int rtmp_status;
    public int live_id;//直播ID
    public int teacher_uid;
    /**
     * As an int of milliseconds, this field holds at most 2147483647, which is about 24.8 days.
     */
    public int   live_time;//		开始时长（毫秒）

    public String teacher_name;
    public String teacher_avatar_url;
    public int attention_count;

    public int if_attention;//是否已经关注教师：0-未关注，1-已关注
    public String room_name;
    public int  if_praise;//是否点赞：0-未打赏，1-已打赏
    public int  praise_count;//点赞数
    /**
     * Each forbidden_ flag uses 0 for allowed and 1 for blocked.
     */
    public int  forbidden_audio;//0:开启语音 1:关闭语音
    public int  forbidden_comment;//0:允许评论 1:禁止评论
    public int  forbidden_video;//0:允许视频 1:禁止视频
    public int if_leave_room;//0-没有停留状态，1-有停留状态。默认为0
    public int current_time_second;

    // 获取直播连接用
    public String stream_name;//	粉笔流id
    public String bos_object_key;//录播对象key
    public String system_account;//连麦用户账号

    public String room_tips;//房间公告

    public String im_token;//	腾讯云im的用户token
    public String im_info;//	云通信im的用户个人资料，json格式，String类型
    public String rtc_token;//	声网rtc的用户token
    public String rtmp_addr;//	声网rtmp的推流地址

    public String flv_addr;//	高清推流地址
    public String flv_addr_lower1;	//低清1推流地址
    public String flv_addr_lower2;	//低清2推流地址
    public StudentInfo student_avatar_info;
    public long group_id;
    public String teacher_sign;

    /**
     * Audience summary. viewer_count and the size of student_info_list are separate fields, and
     * this class does not keep them equal.
     */
    public static class StudentInfo {
        public int viewer_count;//		学生数量
        public int maxAvatarCount;//: 可展示的最大头像个数
        public List<Student> student_info_list;
    }

    public static class Student{
        public long student_id;//	学生id
        public String real_name;
        public String avatar_url;
    }

    public int video_count;

}
