/*
 * Holds one item of a custom homework as returned by a query. This covers its id, title, item
 * type, the image, video and recording resources, and a text description of how it was done, all
 * behind plain getters and void setters.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 自定义作业返回查询的具体作业项
 */
public class CustormHomeworkInfoEntity implements Serializable {
    private int id;//作业项ID
    private String title;
    private int homework_item_type;//作业项类型
    private String image_resources;//"多张图片需要用~来分割",（截图）
    private String video_resources;
    private String record_resources;//": "录音文件地址",
    private String process_question_desc;//": "完成过程文字描述"}


    public int getHomework_item_type() {
        return homework_item_type;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw joined string as stored. No splitting happens here, so every caller that
     * needs single images has to split it on '~' itself.
     */
    public String getImage_resources() {
        return image_resources;
    }

    public String getProcess_question_desc() {
        return process_question_desc;
    }

    public String getRecord_resources() {
        return record_resources;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_resources() {
        return video_resources;
    }

    public void setHomework_item_type(int homework_item_type) {
        this.homework_item_type = homework_item_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_resources(String image_resources) {
        this.image_resources = image_resources;
    }

    public void setProcess_question_desc(String process_question_desc) {
        this.process_question_desc = process_question_desc;
    }

    public void setRecord_resources(String record_resources) {
        this.record_resources = record_resources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_resources(String video_resources) {
        this.video_resources = video_resources;
    }


}
