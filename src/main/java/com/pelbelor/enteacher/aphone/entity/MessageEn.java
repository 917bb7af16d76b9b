/*
 * Holds one user message with its type, read flag, times and an optional link, plus a nested
 * record of unread counts.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class MessageEn implements Serializable {
    public int id;
    public long user_id;
    public String title;
    public String content;// 内容
    public int type;//消息类型
    public String image_url;// 图片地址
    public int is_read;//是否已读
    public String add_time_str;//入库时间字符串
    public int add_time;// 入库时间
    public String tip_title;
    public String redirect_url;//	链接地址
    public String jump_op;
    public String remark;
    /**
     * Returns true only for message types 5 through 11 inclusive; for example type 7 gives true,
     * while types 4 and 12 give false.
     */
    public boolean needGoPage(){

        return (type==5||type==6||type==7||type==8||type==9||type==10||type==11)?true:false;
    }
    public static class MsgReadInfo implements Serializable{
        private static final long serialVersionUID = 1L;
        public  int unread_count_1 ;
        public  int unread_count_5 ;
        public  int unread_count_6 ;
        public  int unread_count_12 ;
    }
}
