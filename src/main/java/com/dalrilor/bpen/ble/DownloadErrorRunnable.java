/*
 * A deferred task that DownloadCallback posts when a download fails; running it reports error code
 * -1 to the manager's listener.
 */
package com.dalrilor.bpen.ble;

class DownloadErrorRunnable implements Runnable {
    final DownloadCallback downloadCallback;

    DownloadErrorRunnable(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        this.downloadCallback.checkCallback.manager.callback.onError(-1, "固件下载出错");
    }
}
