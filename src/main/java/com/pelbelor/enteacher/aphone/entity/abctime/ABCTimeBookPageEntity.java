/*
 * Describes one book page; picUri is transient, so it comes back null after the page is serialized
 * and read again.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import android.net.Uri;

import java.io.Serializable;

/**
 * 绘本详情
 *
 */
public class ABCTimeBookPageEntity implements Serializable {
    public String page_content;// 显示文本
    public String audioPath;
    public String word;
    public int page_no;// 从1开始
    public transient Uri picUri;
    public LrcPageEntity lrc_page;
    public int orientation;// 页面方向，1横板 2竖版
}
