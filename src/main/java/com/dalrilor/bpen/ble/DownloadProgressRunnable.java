/*
 * A deferred task that DownloadCallback posts for each progress report. It keeps the value
 * captured when it was posted and passes it to the listener's onDownloading.
 */
package com.dalrilor.bpen.ble;

class DownloadProgressRunnable implements Runnable {
    final DownloadCallback downloadCallback;
    final int progress;

    DownloadProgressRunnable(DownloadCallback downloadCallback, int progress) {
        this.downloadCallback = downloadCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        this.downloadCallback.checkCallback.manager.callback.onDownloading(this.progress);
    }
}
