/*
 * Describes one user's dubbing work for a video module: its ids, score and stars, review status,
 * counters, author, and the finished video and original audio URLs.
 */
package com.pelbelor.enteacher.aphone.entity.homework.course;

import java.io.Serializable;

public class UserDubEntity implements Serializable {
    public int module_id;
    public int material_id;
    public String title;//视频标题
    public String image_url;//视频缩略图
    public int catalog_id;//单元id

    public int dub_id;//配音id
    public int score;
    public int star;
    /**
     * A status left unset stays 0, which matches none of the four listed codes.
     */
    public int status;//1:审核中，2审核通过 3审核不通过 4待提交
    public int play_count;
    public int comment_count;
    public int praise_count;
    public String user_video_url;//成品视频
    public String user_audio_url;//原声音频
    public String avatar_url;
    public String user_name;
    public String add_time_str;
    public int add_user_id;


}
