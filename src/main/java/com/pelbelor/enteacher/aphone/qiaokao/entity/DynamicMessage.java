/*
 * Holds one comment or reply with ids, user and target-user details, content, time string and
 * flags stored as 1 or 0. The class acts as a multi-type list item: getItemType returns
 * messageType, which stays 0 until the code that builds the list assigns it. pNo holds a page
 * number that the app fills in on its side.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class DynamicMessage implements MultiItemEntity, Serializable {
    private static final long serialVersionUID = 1L;

    public long reply_id;// 回复id/发布留言id',
    public long uid;// 用户id
    public String avatar_url;// 头像
    public int show_first;// 是否前置显示，是为1，否为0
    public String add_time_str;// '添加时间'
    public int reply_count;// 回复条数/分页用

    public long to_uid;// to_uid
    public String to_user_name;// to_用户名称
    public String to_avatar_url;// to_头像地址
    public String user_name;// 用户名称

    /**
     * 回复才有：申请评论id
     */
    public long comment_id;
    public long task_video_id;// 申请轻课id
    public int is_author;// 是否是作者，1是，0否
    public String content;
    /**
     * 加前端字段分页码
     */
    public int pNo;

    /**
     * The item type comes from messageType, not from any of the data fields above.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    public int messageType;
}
