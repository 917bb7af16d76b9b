/*
 * Holds one message record: video and cover image URLs, module, part and catalog names, question
 * name, ids, content, user details, width and height, template, type, title and add_time. add_time
 * is an int, unlike the long times used elsewhere. Plain public fields with a fixed
 * serialVersionUID.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class FansMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String video_cover_img_url;
    public String module_name;
    public String part_name;
    public String video_url;
    public String catalog_name;
    public String name;
    public String ques_name;
    public long dynamics_id;
    public int task_video_id;
    public String content;// 作业评论，点赞留言内容
    public String avatar_url;// 用户头像
    public String user_name;// 用户名称
    public int width;
    public int height;
    public int template;
    public String cover_img_url;
    public int type;
    public int add_time;
    public String title;// 公告标题
}
