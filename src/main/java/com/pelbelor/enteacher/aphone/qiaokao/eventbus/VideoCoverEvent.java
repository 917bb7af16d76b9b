package com.pelbelor.enteacher.aphone.qiaokao.eventbus;

/**
 * 视频封面/模版样式 Event
 */
public class VideoCoverEvent {
    public long taskVideoId;
    public String coverImgUrl;
    public int template;

    /**
     * Fields are public and mutable; template is an int passed through unchecked.
     */
    public VideoCoverEvent(long taskVideoId, String coverImgUrl, int template) {
        this.taskVideoId = taskVideoId;
        this.coverImgUrl = coverImgUrl;
        this.template = template;
    }
}
