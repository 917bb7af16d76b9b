/*
 * One word's text and order, its start and end times in milliseconds, and its bounding box as
 * integer top, left, width and height.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

public class LrcWordEntity implements Serializable {
    public String word_text; // 词内容
    public int word_sequence; // 词编号
    public int cue_start_ms; // 词开始时间
    public int cue_end_ms; // 词结束时间
    public int boundingbox_top; // 词位置的上坐标
    public int boundingbox_left; // 词位置的左坐标
    public int boundingbox_width; // 词位置的宽
    public int boundingbox_height; // 词位置的高
}
