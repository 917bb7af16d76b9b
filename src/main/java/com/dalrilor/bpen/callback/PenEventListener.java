/*
 * Receives pen events: connection changes, sync start, stop, pause and resume, battery level,
 * standby changes, pen-down, live points with status, position, strength and angle, device info,
 * errors, and firmware download and upgrade progress.
 */
package com.dalrilor.bpen.callback;

/**
 * 笔相关事件监听接口
 */
public interface PenEventListener {
    /**
     * 笔连接成功
     */
    void onConnected();

    /**
     * 笔连接断开
     */
    void  onDisconnected();

    /**
     * 笔同步数据开始
     */
    void onStart();

    /**
     * 笔同步数据停止
     */
    void onStop();

    /**
     * 笔暂停状态
     */
    void onPause();

    /**
     * 笔恢复状态
     */
    void onResume();

    /**
     * 笔电池状态
     */
    void  onBattery(int battery);

    /**
     * 笔在线状态 进入待机 或 从待机唤醒
     */
    void  onSync();

    /**
     * 笔落笔状态
     */
    void onPenDown();

    /**
     * 笔实时数据
     */
    void onPointUpdate(int status, float px, float py, int strength, int angle);

    /**
     * 笔设备信息
     */
    void onInfo(int err, String value);

    /**
     * 成为笔同步状态
     */
    void onReady();

    /**
     * 笔事件错误抛出
     */
    void onError(int err, String value);

    /**
     * 固件下载进度（百分比）
     */
    void onDownloading(int progress);

    /**
     * 固件下载完成
     */
    void onDownloadComplete();

    /**
     * 固件升级进度
     */
    void onProgressChanged(int percent, float speed, float avgSpeed, int currentPart, int partsTotal);

    /**
     * 固件升级完成
     */
    void onDfuCompleted();

    /**
     * The seven callbacks from here take no arguments, so an implementation learns only which
     * stage was reached, not which device or firmware.
     */
    void onDeviceConnecting();

    void onDeviceConnected();

    void onDeviceDisconnecting();

    void onDeviceDisconnected();

    void onDfuProcessStarting();

    void onDfuProcessStarted();

    void onFirmwareValidating();
}
