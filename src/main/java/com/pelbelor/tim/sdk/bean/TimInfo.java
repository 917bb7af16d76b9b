package com.pelbelor.tim.sdk.bean;

/**
 * IM settings of a live room, parsed from the room's im_info JSON.
 */
public class TimInfo {
    public String app_key;
    public String account;
    public String token;
    public String room_id;
    public String teacher_account;
}
