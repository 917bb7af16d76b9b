/*
 * Holds a question's main stem: its type code, body text, choice mode and media links.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;

/**
 * 题目主干实体
 */
public class QTrunkEntity implements Serializable {
    public String question_guid;
    public String type; // 题目子类型(10,20,30,40,50对应判断、匹配、请选择、点读、跟读)
    public String content; // 题目内容正文
    public String choice_type; // 如果是请选择题，有这两个值（0，1）分别代表：单选（0），多选（1）
    public String img_url; // 图片地址
    public String audio_url; // 音频地址

    public boolean isHtmlText() {
        if (content == null) {
            return false;
        }
        // Counts content as HTML only when it contains both '<' and '>'. For example "a<b" counts
        // as plain text and "<p>" counts as HTML.
        return content.contains("<") & content.contains(">");
    }
}
