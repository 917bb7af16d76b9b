/*
 * Carries the data of one voice live room: stream and playback addresses, chat and RTC tokens,
 * teacher details, counters, moderation flags and attached question images. It is Serializable so
 * it can be passed whole. Serializing it also requires the referenced QuestionImageInfo and
 * TemplateConfigInfo to be serializable.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity.live;

import com.pelbelor.enteacher.aphone.qiaokao.entity.QuestionImageInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TemplateConfigInfo;

import java.io.Serializable;
import java.util.List;

public class VoiceLiveRoomEntity implements Serializable {

    //禁言
    public static final int STATUS_STAR = 0;
    //解禁
    public static final int STATUS_STARED = 1;
    //已经关注
    public static final int STATU_FOLLOWED = 1;
    public String stream_name;
    public long group_id;
    public int frame_rate;
    public int bit_rate;
    public String rtc_token;
    public String system_account;
    public String im_token;
    public long start_time;
    public String flv_addr;
    public String flv_addr_lower1;
    public String flv_addr_lower2;
    public String nim_info;
    public String im_info;
    public StudentInfo student_avatar_info;
    public String room_tips;
    public String bos_object_key;
    public String live_title;
    public long attention_count;

    public int live_status;
    public int forbidden_video;
    //禁视频
    public int forbidden_audio;
    //禁音频
    public int forbidden_comment;
    //禁评论
    public int if_teach;
    // 0为教学,1为教研
    public int praise_count;
    //点赞总数
    public int rtmp_status;
    //推流状态
    public String rtmp_addr;
    //推流地址
    public int video_count;
    //视频实时人数
    public String teacher_name;
    public String teacher_avatar_url;
    public String teacher_sign;

    public String room_name;
    public long teacher_uid;
    public int if_attention;
    public int if_praise;

    public int if_leave_room;

    public long liveNo;
    public long liveId;
    public String liveTitle;
    public int status;
    public int live_time;
    public String app_name;
    public long current_time_second;

    public int live_width, live_height;

    public List<QuestionImageInfo> question_mapping_list;

    public TemplateConfigInfo template_config_info;

    public long elapsedRealtime;


    /**
     * Avatar strip data: viewer total, students to show and maxAvatarCount. CommentMsgEntity also
     * holds this type, so changing it changes both payloads.
     */
    public static class StudentInfo implements Serializable {
        public long viewer_count;
        public List<Student> student_info_list;
        public int maxAvatarCount;
    }

    /**
     * One avatar in the strip. It must stay Serializable because StudentInfo holds a list of these
     * and is serialized with the room.
     */
    public static class Student implements Serializable {
        public long student_id;
        public String avatar_url;
    }
}
