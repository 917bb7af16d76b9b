// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): the listener of the pen's data stream opened with BlePenStreamManager.openPenStream
// (coordinates, battery, status, version and clock replies).
package com.minobex.blepenlib.callback;

import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

public abstract class BlePenStreamCallback {

    public abstract void onOpenPenStreamSuccess();

    public abstract void onOpenPenStreamFailure(BleException exception);

    public abstract void onRemainBattery(int percent);

    public abstract void onPenStatus(int status, int extra);

    /** type -26 pen down, -25 pen up, -114 a coordinate on the page at address. */
    public abstract void onCoordDraw(int type, String address, int x, int y, int pressure, int angle, long time);

    public abstract void onOfflineCoordDraw(int type, String address, int x, int y, int pressure, int angle, long time, int offlineIndex, int pageId);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice);

    public abstract void onWarnActiveReport(int code);

    public abstract void onPenVersionInfo(String penMac, String oldHardwareVersion, String newHardwareVersion);

    public abstract void onPenTime(long time);
}
