/*
 * Wraps one item of a video-annotation list. It carries either a TaskVideoErrorTypeEntity passed
 * through as data, or display text plus an isAdd flag telling an add item apart from an existing
 * annotation.
 */
package com.pelbelor.enteacher.aphone.entity.microlesson;

import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoErrorTypeEntity;

/**
 * @Description 视频批注实体
 */
public class VedioErrorTypeEntity {
    //1.为批注数据传递
    private TaskVideoErrorTypeEntity data;

    //2.显示数据
    private boolean isAdd;//是否是添加数据，false为我的批注，true为添加
    private String content;

    /**
     * Content is the only constructor argument. Data stays null and isAdd stays false until set.
     */
    public VedioErrorTypeEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public TaskVideoErrorTypeEntity getData() {
        return data;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns this so creation and data can be chained, e.g. new
     * VedioErrorTypeEntity(text).setData(d).
     */
    public VedioErrorTypeEntity setData(TaskVideoErrorTypeEntity data) {
        this.data = data;
        return this;
    }
}
