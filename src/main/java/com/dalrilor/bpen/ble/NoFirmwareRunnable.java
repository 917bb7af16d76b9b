/*
 * A deferred task posted when the firmware query answers with a type other than 1; it reports
 * error code -10 to the manager's listener.
 */
package com.dalrilor.bpen.ble;

class NoFirmwareRunnable implements Runnable {
    final FirmwareCheckCallback checkCallback;

    NoFirmwareRunnable(FirmwareCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public void run() {
        this.checkCallback.manager.callback.onError(-10, "未找到该设备对应固件");
    }
}
