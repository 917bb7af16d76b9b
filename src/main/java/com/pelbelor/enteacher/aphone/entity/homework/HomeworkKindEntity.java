package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * Homework kind with its icon and the page it opens.
 */
public class HomeworkKindEntity implements Serializable {

    /**
     * type : 2
     * type_name : 趣味作业
     * icon_url : 图片链接
     * redirect_url : 网页链接
     */

    public int type;
    public String type_name;
    public String icon_url;
    public String redirect_url;
    public int choose_type; // 作业类型点数占比
}
