/*
 * Request fields for acting on one live room by id, with a type flag and a comment text.
 */
package com.pelbelor.enteacher.aphone.entity.live;

public class ReqLive{
    public int live_id;

    public int type;//	0-取消打赏，1-已打赏
    public String comment;
}
