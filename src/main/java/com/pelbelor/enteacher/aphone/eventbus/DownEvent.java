/*
 * Reports a download state; the optional data payload stays null unless set after construction.
 */
package com.pelbelor.enteacher.aphone.eventbus;

/**
 * 下载 事件
 *
 */
public class DownEvent {

    public enum EventType{
        LOADING, PAUSE, SUCCESS, FAILURE
    }

    public EventType state;

    public Object data;

    public DownEvent(EventType state) {
        this.state = state;
    }

}
