/*
 * A deferred task that FirmwareCheckCallback.onError posts. It passes the firmware query's status
 * and message unchanged to the manager's listener, so the report runs through the manager's
 * handler.
 */
package com.dalrilor.bpen.ble;

class FirmwareErrorRunnable implements Runnable {
    final FirmwareCheckCallback checkCallback;
    final int status;
    final String message;

    FirmwareErrorRunnable(FirmwareCheckCallback checkCallback, int status, String message) {
        this.checkCallback = checkCallback;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        this.checkCallback.manager.callback.onError(this.status, this.message);
    }
}
