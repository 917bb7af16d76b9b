/*
 * Holds one arrow or picture-and-text option of a question: its id, image and text.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;

/**
 * 题目参数选项实体(箭头、图文）
 */
public class QArrowEntity implements Serializable {
    public int id; // 编号
    public String img_url; // 图片地址
    public String text; // 文字
}
