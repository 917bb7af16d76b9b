/*
 * Groups a comment message, one reply message, the reply count and a page number field, which
 * defaults to 0.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;

public class DynamicComment implements Serializable {
    public int reply_count;
    public DynamicMessage comment_info;
    public DynamicMessage reply_info;
    public int replyPageNumber;
}
