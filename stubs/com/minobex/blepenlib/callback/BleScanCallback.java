// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): the listener of a BLE scan started with BlePenManager.scan.
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Every advertisement seen, repeats included; nothing to do by default. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** Each device the first time it is seen in this scan. */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
