/*
 * Handles the answer to OtaUpdateManager.queryFirmwareUpdate and decides whether to download
 * firmware. A result of type 1 with a URL and a non-empty directory registers the Nordic progress
 * listener and starts a download, whose DownloadCallback later begins the update. Every other
 * outcome clears the manager's upgrading flag and reports an error to the manager's listener.
 * DownloadCallback reads the stored manager, context, MAC and pen again after the download.
 */
package com.dalrilor.bpen.ble;

import android.content.Context;

import com.dalrilor.bpen.callback.ConnectCallback;
import com.dalrilor.bpen.common.DownloadManager2;
import com.dalrilor.bpen.model.Pen;

import java.io.File;

import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

class FirmwareCheckCallback implements ConnectCallback {
    final OtaUpdateManager manager;
    final String firmwareDir;
    final Context context;
    final String mac;
    final Pen pen;

    FirmwareCheckCallback(OtaUpdateManager manager, String firmwareDir, Context context, String mac, Pen pen) {
        this.manager = manager;
        this.firmwareDir = firmwareDir;
        this.context = context;
        this.mac = mac;
        this.pen = pen;
    }

    @Override
    public void onResult(int type, String firmwareVersion, String firmwareUrl) {
        if (1 == type) {
            // The file name is the URL from its last dot onward, so "a/b.zip" gives ".zip". A URL
            // with no dot gives -1 from lastIndexOf, which max turns into 0, so the whole URL is
            // used.
            String pathlog = "" + firmwareUrl.substring(Math.max(0, firmwareUrl.lastIndexOf(".")));
            String firmwareFileName = pathlog;
            if (firmwareUrl.equals("")) {
                this.manager.upgrading = false;
                this.manager.callback.onError(-7, "固件下载连接为空");
                return;
            }
            // Each path through this branch ends the upgrade with error -8 or -7; only a non-empty
            // directory reaches the download.
            if (this.firmwareDir.equals("")) {
                File file = new File(this.firmwareDir);
                if (!file.exists()) {
                    this.manager.upgrading = false;
                    this.manager.callback.onError(-8, "缓存目录不存在");
                } else {
                    this.manager.upgrading = false;
                    this.manager.callback.onError(-7, "固件下载连接为空");
                }
            } else {
                // The listener is registered before the download so that the Nordic DFU started
                // afterwards reports through dfuListener. That listener unregisters itself on
                // completion or error.
                DfuServiceListenerHelper.registerProgressListener(this.context, this.manager.dfuListener);
                String logTag = this.manager.logTag;
                DownloadManager2.getInstance().download(firmwareUrl, this.firmwareDir, firmwareFileName, true, new DownloadCallback(this, firmwareFileName));
            }
        } else {
            // Any type other than 1 counts as no firmware for this device. The flag is cleared at
            // once, and the error is queued on the handler.
            this.manager.upgrading = false;
            this.manager.postRunnable(new NoFirmwareRunnable(this));
        }
    }

    @Override
    public void onError(int status, String message) {
        // The flag is cleared immediately so a new startUpdate is accepted, while the listener
        // hears of the failure later through postRunnable.
        this.manager.upgrading = false;
        String ssf = "onError  status " + status + message;
        this.manager.postRunnable(new FirmwareErrorRunnable(this, status, message));
    }
}
