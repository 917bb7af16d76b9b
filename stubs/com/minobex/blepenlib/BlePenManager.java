// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): scanning for pens and their BLE connections. No pen radio is reachable here; the one
// pen "in range" is the one a run or a test names with -Dblepen.pen=MAC (for example
// C0:DE:00:00:00:01). A scan reports that pen, if any, and finishes; a connect to it succeeds and a
// connect to any other device fails through the given callback. Callbacks arrive on the main
// thread, as the project's handlers expect.
package com.minobex.blepenlib;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.callback.BleGattCallback;
import com.minobex.blepenlib.callback.BleScanCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlePenManager {

    public static final int ERROR_CODE_CONNECT = 102;
    /** Names the MAC address of the one pen in range. */
    public static final String PEN_PROPERTY = "blepen.pen";

    private static final BlePenManager INSTANCE = new BlePenManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Addresses of connected devices. */
    private final Set<String> connected = new HashSet<>();
    private BleScanCallback scanCallback;

    private BlePenManager() {
    }

    public static BlePenManager getInstance() {
        return INSTANCE;
    }

    /** The pen that -Dblepen.pen names, or null when none is in range. */
    private static String penInRange() {
        String mac = System.getProperty(PEN_PROPERTY);
        return mac == null || !BluetoothAdapter.checkBluetoothAddress(mac) ? null : mac;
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
                List<BleDevice> found = new ArrayList<>();
                String mac = penInRange();
                if (mac != null && BluetoothAdapter.getDefaultAdapter() != null) {
                    BleDevice pen = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), -50, new byte[0], System.nanoTime());
                    found.add(pen);
                    callback.onLeScan(pen);
                    callback.onScanning(pen);
                }
                finishScan(callback, found);
            }
        });
    }

    public void cancelScan() {
        BleScanCallback callback = scanCallback;
        if (callback != null) {
            finishScan(callback, new ArrayList<BleDevice>());
        }
    }

    private void finishScan(BleScanCallback callback, List<BleDevice> found) {
        if (scanCallback == callback) {
            scanCallback = null;
            callback.onScanFinished(found);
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
                String mac = penInRange();
                if (bleDevice != null && mac != null && mac.equalsIgnoreCase(bleDevice.getAddress())) {
                    connected.add(bleDevice.getAddress());
                    callback.onConnectSuccess(bleDevice, null, 0);
                } else {
                    callback.onConnectFail(bleDevice, new BleException(ERROR_CODE_CONNECT, "no pen reachable"));
                }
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
