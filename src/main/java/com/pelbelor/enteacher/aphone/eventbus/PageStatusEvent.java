/*
 * Reports a page number with a status such as STATUS_NONE or STATUS_DONE; the constructor
 * overwrites the STATUS_NONE default.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * Description:一页状态的通知
 */
public class PageStatusEvent {
    public int status = STATUS_NONE;
    public int pageNo;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DONE = 1;

    public PageStatusEvent(int status, int pageNo) {
        this.status = status;
        this.pageNo = pageNo;
    }
}
