/*
 * Describes one answer target of a question: its id, letter order, text, image and audio, plus
 * English and Chinese texts and an avatar.
 */
package com.pelbelor.enteacher.aphone.entity.homework.question;

import java.io.Serializable;

/**
 * 答题目标实体（匹配、判断、请选择）
 */
public class QTargetEntity implements Serializable {

    public int id; // 编号
    public int sort; // 大小写字母顺序
    public String text; // 文字
    public String img_url; // 图片地址
    public String audio_url; // 音频

    public String english_text;
    public String chinese_text;
    public String avatar_name;
    public String avatar_url;
    public int avatar_id;
}
