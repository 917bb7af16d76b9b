/*
 * Holds integer display and calibrate coordinates, print content size, and a display image URL; no
 * behaviour.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

public class MergePhotoConfig {
    
    public int display_coor_x;
    public int display_coor_y;
    public int calibrate_coor_x;
    public int calibrate_coor_y;
    public int print_content_width;
    public int print_content_height;
    public String display_url; // 打印作业显示图片url
}
