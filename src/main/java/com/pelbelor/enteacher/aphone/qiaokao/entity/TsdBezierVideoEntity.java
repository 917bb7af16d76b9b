/*
 * Row of QiaoKaoVideoInfoTable holding per-video metadata: duration, answer and question page
 * totals, a version string, frame width and height, and default solution and app type strings.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "QiaoKaoVideoInfoTable")
public class TsdBezierVideoEntity implements Serializable{
    public static final long serialVersionUID = 1L;
    @Id
    public long id;
    public long videoTime;
    public int answerTotlePage;
    public int questionTotlePage;
    public String versionCode;
    public String solution ="拓思德";//解决方案 字符串
    public String appType = "Android";//App的类型 字符串 Ipad|Android
    public int fWidth; //int画幅宽
    public int fHeight; //int画幅高
}
