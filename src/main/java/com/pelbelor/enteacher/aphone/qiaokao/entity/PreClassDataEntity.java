package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PreClassDataEntity implements Serializable, MultiItemEntity {
    public boolean checked;
    public long id;// 预留字段
    public long task_video_id;
    public String video_desc;
    public String ques_guid; //guid
    public String question_content_url; // 题目图片url
    public int template;
    /**
     * Reading the type mutates template, e.g. -3 becomes 1 after the first call.
     */
    @Override
    public int getItemType() {
        // a missing template falls back to 1 and is stored
        if (template <= 0) {
            template = 1;
        }
        return template;
    }
}
