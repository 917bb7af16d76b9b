/*
 * Holds one picture or video picked while building a custom homework, and records whether it is
 * still a local file or already uploaded.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;

/**
 * 自定义布置作业添加资源实体
 */
public class CustormHomeworkResourceEntity implements Serializable {
    /**
     * Expected to be TYPE_PIC or TYPE_VIDEO. It starts at 0, which is neither, until setType is
     * called.
     */
    private int type;
    public static final int TYPE_PIC = 1;
    public static final int TYPE_VIDEO = 2;
    private String videoFirstFpsPath; // 视频第一帧，用于封面截图
    private String path;//上传到服务器返回的地址、或者本地路径

    private boolean isLocal = false; // 标识是否是本地数据
    /**
     * Untyped payload, so callers must know what they stored here and cast it back.
     */
    private Object data;


    public Object getData() {
        return data;
    }


    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public String getVideoFirstFpsPath() {
        return videoFirstFpsPath;
    }

    public boolean isLocal() {
        return isLocal;
    }


    public void setData(Object data) {
        this.data = data;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoFirstFpsPath(String videoFirstFpsPath) {
        this.videoFirstFpsPath = videoFirstFpsPath;
    }


}
