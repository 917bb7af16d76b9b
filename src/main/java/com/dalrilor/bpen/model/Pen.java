package com.dalrilor.bpen.model;

import android.bluetooth.BluetoothDevice;

import com.dalrilor.bpen.service.BluetoothLEService;

/**
 * A pen seen by a scan or connected over GATT: the device and the signal strength it was seen
 * with.
 */
public class Pen {

    private final BluetoothDevice device;
    private final int rssi;

    public Pen(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    public String getName() {
        return device == null ? null : device.getName();
    }

    /**
     * The model part of the name, before its "-" (as the service reports it to onPenModel);
     * the whole name if it has none.
     */
    public String getType() {
        String name = getName();
        if (name == null) {
            return null;
        }
        int dash = name.indexOf("-");
        return dash > 0 ? name.substring(0, dash) : name;
    }

    /**
     * True while the service holds a GATT connection to this pen's address.
     */
    public boolean isConnected() {
        String mac = getMac();
        return mac != null && mac.equalsIgnoreCase(BluetoothLEService.connectedAddress);
    }
}
