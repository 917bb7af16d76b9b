package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class SystemMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String catalog_name;

    /**
     * Held as int, unlike the long times in the other entities.
     */
    public int add_time;// 时间
    public String user_name;// 操作人姓名
    public String avatar_url;// 头像地址
    public String cover_image_url;// 封面图片
    public String module_name;// 目录 - 原模块名称
    public String name; // 目录 - 原题目名称
    public String part_name;// 答案名称 - 练习名称
    /**
     * Only codes 1 to 3 are listed. The res_type, audit and dynamics fields below relate to the
     * message kind by their comments.
     */
    public int message_type;// 消息类型（1 答案设置为隐藏消息 2 答案被删除消息 3动态评论回复消息）
    public int template;

    public String ques_guid; // 答案 - 习题guid

    public int res_type; // 答案 - 作品类型 1视频 2音频
    public int task_video_id; // 答案 - 作品id
    public int type;// 答案 - 作品类型
    public String audit_reason; // 答案 - 审核驳回原因
    public String audit_remark; // 答案 - 审核驳回备注
    public String ques_name;// 答案 - 重复答案名称
    public boolean reasonShowing;// 动态 - 审核驳回原因

    public long dynamics_id; // 动态id
    public long dynamics_publish_time;
    public String dynamics_title; // 动态标题
    public String video_cover_img_url;// 视频封面图片


}
