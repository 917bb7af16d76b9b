// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): the listener of a firmware update started with BlePenStreamManager.updatePenFirmware.
package com.minobex.blepenlib.callback;

public abstract class FirmwareUpgradeCallback {

    public abstract void onStart();

    public abstract void onProgress(int bytesWritten, String dataLength, int progressPercent);

    /** status 0 is success. */
    public abstract void onFinish(int status, String responseString);
}
