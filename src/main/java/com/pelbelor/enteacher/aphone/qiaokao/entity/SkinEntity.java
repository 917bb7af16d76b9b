/*
 * Serializable theme record: an id and name, background image URLs and a background color, and
 * colors for the question, three notes and five similar entries, each kept as an rgb string beside
 * a display name. All values are plain public fields with no checks, so parsing the rgb strings is
 * left to readers.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class SkinEntity implements Serializable {
    public long id;
    public String name;
    public String back_img_url;
    public String back_img_color;
    public String question_color_rgb;
    public String question_color_name;
    public String notes1_color_rgb;
    public String notes1_color_name;
    public String notes2_color_rgb;
    public String notes2_color_name;
    public String notes3_color_rgb;
    public String notes3_color_name;
    public String similar1_color_rgb;
    public String similar1_color_name;
    public String similar2_color_rgb;
    public String similar2_color_name;
    public String similar3_color_rgb;
    public String similar3_color_name;
    public String similar4_color_rgb;
    public String similar4_color_name;
    public String similar5_color_rgb;
    public String similar5_color_name;
    public String back1_img_url;
    public String back2_img_url;

    public int type;        //0为ipad的主题，1为启靠机的主题
    public int is_default;  //是否是默认主题 1为是，0为否
}
