// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): scanning for pens and their BLE connections. No pen radio is reachable here, so a
// scan starts and finishes finding nothing, a connect attempt reports failure through the given
// callback, and no device is ever connected. Callbacks arrive on the main thread, as the
// project's handlers expect.
package com.minobex.blepenlib;

import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BlePenManager {

    public static final int ERROR_CODE_CONNECT = 102;

    private static final BlePenManager INSTANCE = new BlePenManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Addresses of connected devices; stays empty, no connection ever succeeds here. */
    private final Set<String> connected = new HashSet<>();
    private BleScanCallback scanCallback;

    private BlePenManager() {
    }

    public static BlePenManager getInstance() {
        return INSTANCE;
    }

    public void scan(final BleScanCallback callback) {
        if (callback == null) {
            return;
        }
        scanCallback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanStarted(true);
                finishScan(callback);
            }
        });
    }

    public void cancelScan() {
        BleScanCallback callback = scanCallback;
        if (callback != null) {
            finishScan(callback);
        }
    }

    private void finishScan(BleScanCallback callback) {
        if (scanCallback == callback) {
            scanCallback = null;
            callback.onScanFinished(new ArrayList<BleDevice>());
        }
    }

    public void connect(final BleDevice bleDevice, final BleGattCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStartConnect();
                callback.onConnectFail(bleDevice, new BleException(ERROR_CODE_CONNECT, "no pen reachable"));
            }
        });
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && bleDevice.getAddress() != null && connected.contains(bleDevice.getAddress());
    }

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null && bleDevice.getAddress() != null) {
            connected.remove(bleDevice.getAddress());
        }
    }

    public void disconnectAll() {
        connected.clear();
    }
}
