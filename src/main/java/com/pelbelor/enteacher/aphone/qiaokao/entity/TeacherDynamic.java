/*
 * Serializable record of one teacher dynamic: owner and business IDs, video and cover URLs, praise
 * and comment counts, praise state, trace and audio URLs, timestamps and the latest comments as
 * DynamicMessage items. The fields are public and have no logic, so counts and flags stay exactly
 * as assigned.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class TeacherDynamic implements Serializable {
    private static final long serialVersionUID = 1L;

    //老师动态
    public int source;//是否为收藏（2：是；1：不是）
    public int status;
    public long task_video_id;//作品id
    public long teacher_uid;//老师id
    public long subscription_account_id;//订阅号id
    public long business_id;//动态id
    public int skin_id;
    public long id;
    public int width;
    public int height;


    /**
     * 视频封面url地址
     */
    public String cover_image_url;

    /**
     * 转发视频地址
     */
    public String video_url;

    /**
     * 赞数量
     */
    public int praise_count;

    /**
     * 评论数量
     */
    public int comment_count;

    /**
     * 发布时间
     */
    public long add_time;
    /**
     * Text form kept beside the numeric add_time; nothing here keeps the two consistent.
     */
    public String add_time_str;

    /**
     * 标题
     */
    public String title;

    /**
     * 问题guid
     */
    public String ques_guid;

    public int video_id;

    public int video_cover_img_id;

    /**
     * 动态视频封面url地址
     */
    public String video_cover_img_url;

    /**
     * 是否点赞0否1是
     */
    public int is_praise;

    /**
     * 轨迹地址
     */
    public String trace_url;
    /**
     * 音频地址
     */
    public String audio_url;
    /**
     * 最后一条评论
     */
    public List<DynamicMessage> comments;

    /**
     * 更新时间
     */
    public long effective_publish_time;

    public int template;


}
