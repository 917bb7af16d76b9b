/*
 * Plain record of one teaching material item. It holds text content, image, audio, video and
 * subtitle URLs, the media ids, business, book and lesson ids, and a difficulty degree.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class MaterialEntity  implements Serializable {
    /**
     * 教材id
     */
    public  int material_id;
    /**
     * 教材名称
     */
    public  String material_title;
    /**
     *图片地址
     */
    public  String  image_url;
    /**
     *音频地址
     */
    public  String  audio_url;
    /**
     *视频地址
     */
    public  String  video_url;
    /**
     *字幕地址
     */
    public  String  srt_url;
    public  String  remark;
    /**
     * 音频id
     */
    public  int audio_id;
    /**
     *视频id
     */
    public  int  video_id;
    /*
    * 教材内容
    * */
    public String  material_content;
    /**
     * 业务id
     */
    public int business_id;
    public int book_id;
    public int lesson_id;
    /**
     * 难度
     */
    public int degree;
}
