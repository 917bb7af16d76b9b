/*
 * Describes one media item, image or video, with its source URL, video URL, preview image,
 * duration and a controls flag. The type field holds one of the IMAGE or VIDEO constants, and
 * toString prints all fields.
 */
package com.pelbelor.enteacher.aphone.entity;

/**
 * 图片/video等 信息
 */
public class ImageResouceWebEntity {
    /**
     * Values for type; since the field is an int defaulting to 0, a new instance reads as IMAGE
     * until setType changes it.
     */
    public static final int IMAGE = 0;
    public static final int VIDEO = 1;
    private String src;
    private String videosrc;
    private String videoPreview;
    private int type;
    /**
     * Plain int with no unit enforced here; it stays 0 unless setDuration is called.
     */
    private int duration;
    /**
     * Starts false, so an entry reports no controls unless setControls(true) is called.
     */
    private boolean controls = false;

    public int getDuration() {
        return duration;
    }

    public String getSrc() {
        return src;
    }

    public int getType() {
        return type;
    }

    public String getVideoPreview() {
        return videoPreview;
    }

    public String getVideosrc() {
        return videosrc;
    }

    public boolean isControls() {
        return controls;
    }

    public void setControls(boolean controls) {
        this.controls = controls;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPreview(String videoPreview) {
        this.videoPreview = videoPreview;
    }

    public void setVideosrc(String videosrc) {
        this.videosrc = videosrc;
    }

    @Override
    public String toString() {
        return "ImageResouceWebEntity{" +
                "src='" + src + '\'' +
                ", videosrc='" + videosrc + '\'' +
                ", videoPreview='" + videoPreview + '\'' +
                ", type=" + type +
                ", duration=" + duration +
                ", controls=" + controls +
                '}';
    }
}
