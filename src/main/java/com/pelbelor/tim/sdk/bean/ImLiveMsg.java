package com.pelbelor.tim.sdk.bean;

/**
 * Custom IM message of a live room: the live it belongs to, its LiveMsgType value and its content.
 */
public class ImLiveMsg {
    public long live_id;
    public int type;
    public String content;
}
