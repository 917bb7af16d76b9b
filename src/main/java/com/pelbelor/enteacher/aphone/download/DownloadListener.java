package com.pelbelor.enteacher.aphone.download;

/**
 * 下载回调接口
 */
public interface DownloadListener {
    /**
     * 下载成功回调
     */
    public void onFinished();

    /**
     * 下载失败回调
     */
    public void onFailed();
}
