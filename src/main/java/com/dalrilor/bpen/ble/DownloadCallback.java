/*
 * Receives the result of a firmware download started by FirmwareCheckCallback and turns it into
 * manager state plus listener notifications. On success it records the file name on the
 * OtaUpdateManager, posts a completion notice through postRunnable, then starts DFU for the pen's
 * address with initDfuForMac. On failure it clears the manager's upgrading flag and posts an
 * error. Each progress value is posted as its own runnable.
 */
package com.dalrilor.bpen.ble;

import com.dalrilor.bpen.bluetooth.PenCommander;
import com.dalrilor.bpen.common.DownloadManager2;

class DownloadCallback implements DownloadManager2.DownloadListener {
    final FirmwareCheckCallback checkCallback;
    final String firmwareFileName;

    DownloadCallback(FirmwareCheckCallback checkCallback, String firmwareFileName) {
        this.checkCallback = checkCallback;
        this.firmwareFileName = firmwareFileName;
    }

    @Override
    public void onDownloadSuccess() {
        // This must be set before initDfuForMac runs, because every update engine builds its file
        // path from firmwareDir plus this name.
        this.checkCallback.manager.firmwareFileName = this.firmwareFileName;
        String message = "onDownloadSuccess " + this.checkCallback.mac;
        if (!this.checkCallback.pen.isConnected()) {
            PenCommander.requestDataIfEnabled(this.checkCallback.context);
        }
        this.checkCallback.manager.postRunnable(new DownloadSuccessRunnable(this));
        this.checkCallback.manager.initDfuForMac(this.checkCallback.mac);
    }

    @Override
    public void onDownloadFailed() {
        String staartlog = this.checkCallback.manager.logTag + "";
        this.checkCallback.manager.upgrading = false;
        this.checkCallback.manager.postRunnable(new DownloadErrorRunnable(this));
    }

    @Override
    public void onDownloadProgress(int progress) {
        String staartlog = this.checkCallback.manager.logTag + " onDownloading " + progress;
        FirmwareCheckCallback firmwareCheckCallback = this.checkCallback;
        firmwareCheckCallback.manager.postRunnable(new DownloadProgressRunnable(this, progress));
    }
}
