package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class SingleWorks  implements Serializable {

    private static final long serialVersionUID = 1L;

    //个人作品返回
    public String ques_guid;

    public String audio_url; // 音频地址）
    public String trace_url; // 轨迹
    public String cover_image_url;// 封面图片
    public int play_count;// 播放总数（分享）
    public String video_cover_img_url; // 视频封面url（正常）
    public long task_video_id;//作品id
    /**
     * 1 means published, 2 means collected, per the comment. No other values are listed.
     */
    public int source;//来源（1：发布，2：收藏）
    public long video_id;// 真实视频id（分享）

    /**
     * Per the comments, width and height describe only videos in 3:4 format.
     */
    public int width;//视频宽度(格式为3:4时)
    public int height;// 视频高度(格式为3:4时)
    public int template; // 问题模板类型（判断是否是新版纸张）

    /**
     * Both a numeric and a preformatted text form of the time are kept.
     */
    public long add_time;//添加时间（分享）
    public String add_time_str;//添加时间（分享）

    public String title;// 视频标题（正常）
    public String video_url;// 视频地址（正常）
    public long dynamic_id ;//动态ID（正常）
    public long video_cover_img_id;// 视频封面ID（正常，视频专用）


}
