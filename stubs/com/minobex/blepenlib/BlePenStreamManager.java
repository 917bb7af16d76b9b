// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): the data stream of a connected pen (coordinates, battery, status, clock, firmware).
// No pen is ever connected here (see BlePenManager), so opening the stream and a firmware update
// report failure through their callbacks, and requests to the pen go nowhere and get no reply.
package com.minobex.blepenlib;

import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.FirmwareUpgradeCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

public class BlePenStreamManager {

    public static final int ERROR_CODE_NOT_CONNECTED = 101;

    private static final BlePenStreamManager INSTANCE = new BlePenStreamManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BlePenStreamCallback streamCallback;

    private BlePenStreamManager() {
    }

    public static BlePenStreamManager getInstance() {
        return INSTANCE;
    }

    public void openPenStream(final BleDevice bleDevice, final BlePenStreamCallback callback) {
        if (callback == null) {
            return;
        }
        if (BlePenManager.getInstance().isConnected(bleDevice)) {
            streamCallback = callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOpenPenStreamSuccess();
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOpenPenStreamFailure(new BleException(ERROR_CODE_NOT_CONNECTED, "pen not connected"));
                }
            });
        }
    }

    public void closePenStream() {
        streamCallback = null;
    }

    /** Asks the pen for its battery; answered through onRemainBattery while a stream is open. */
    public void requestBattery() {
    }

    /** Asks the pen for its status; answered through onPenStatus while a stream is open. */
    public void requestPenStatus() {
    }

    /** Asks the pen for its version and clock; answered through onPenVersionInfo and onPenTime. */
    public void requestPenInfo() {
    }

    public void setPenTime(long timeMillis) {
    }

    public void updatePenFirmware(String firmwareUrl, final FirmwareUpgradeCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(ERROR_CODE_NOT_CONNECTED, "pen not connected");
            }
        });
    }
}
