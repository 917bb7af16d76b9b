/*
 * Describes one file attached to a custom homework, which can be an image, a video or audio. It
 * carries both its local paths on the device and the URLs returned after upload, plus a sort
 * number and two status flags. SubmitCustormHomeworkEntity copies only the URL and sort fields out
 * of these objects when it builds its submit lists.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

public class SubmitCustormWorkResource implements Serializable {

    /**
     * These constants match the values documented on the type field and are the values the
     * constructor expects.
     */
    public static final int TYPE_IMG = 1; // 图片类型
    public static final int TYPE_VIDEO = 2; // 视频类型
    public static final int TYPE_RECORD = 3; // 音频类型

    private int type; // 上传文件类型 1 图片 2 视频 3音频
    private String imageUrl; // 图片上传成功返回URL
    private String videoUrl;// 视频上传成功返回URL
    private String videoPreview;// 视频上传成功返回视频封面URL
    private String localImagePath; // 客户端本地的原图URL
    private String compressPath;// 客户端本地的压缩图URL
    private String localVideoPath; // 客户端本地视频的URL
    private String localRecordPath; // 客户端本地音频的URL
    private boolean isLocal;   // 是否是本地文件
    /**
     * Starts false and changes only through setOK; isLocal likewise starts false.
     */
    private boolean isOK = false; // 标识该文件是否已经上传成功
    /**
     * Copied unchanged into the submit entries, so it decides each file's order in what is sent.
     */
    private int sort; // 标识文件序号
    private String record; // 音频URL


    /**
     * The only constructor takes the type, so every instance has one from creation; setType can
     * change it later.
     */
    public SubmitCustormWorkResource(int type) {
        this.type = type;

    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public String getLocalRecordPath() {
        return localRecordPath;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    /**
     * Returns the record field, the same value setRecord stores, even though the getter name
     * differs.
     */
    public String getRecordUrl() {
        return record;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public String getVideoPreview() {
        return videoPreview;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setLocalRecordPath(String localRecordPath) {
        this.localRecordPath = localRecordPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setOK(boolean OK) {
        isOK = OK;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoPreview(String videoPreview) {
        this.videoPreview = videoPreview;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
