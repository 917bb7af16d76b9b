/*
 * A deferred task that DownloadCallback posts after a successful download; running it calls the
 * manager listener's onDownloadComplete.
 */
package com.dalrilor.bpen.ble;

class DownloadSuccessRunnable implements Runnable {
    final DownloadCallback downloadCallback;

    DownloadSuccessRunnable(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        this.downloadCallback.checkCallback.manager.callback.onDownloadComplete();
    }
}
