/*
 * Holds one Bluetooth device found by a scan together with its advertisement bytes, signal
 * strength and discovery timestamp, and lets it travel between Android components as a Parcelable.
 * Name and address lookups go through the wrapped BluetoothDevice and fall back when it is absent,
 * while ordering uses RSSI so stronger signals sort first.
 */
package com.minobex.blepenlib.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable, Comparable {
    private BluetoothDevice device; // 蓝牙设备
    private byte[] data;            // 广播数据
    private int rssi;               // 信号强度
    private long timestamp;         // 发现时间戳

    public BleDevice() {
    }

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * The scan record is kept as given and timestampNanos is stored unchanged in timestamp, so its
     * unit is whatever the caller passed.
     */
    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.device = device;
        this.data = scanRecord;
        this.rssi = rssi;
        this.timestamp = timestampNanos;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (device, data, rssi, timestamp);
     * changing one side without the other would misalign the rssi and timestamp values.
     */
    protected BleDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        data = in.createByteArray();
        rssi = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeByteArray(data);
        dest.writeInt(rssi);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public String getName() {
        return (device != null) ? device.getName() : null;
    }

    public String getAddress() {
        return (device != null) ? device.getAddress() : null;
    }

    public String getMac() {
        return getAddress();
    }

    /**
     * Joins name and address with no separator; a null device yields an empty string, unlike
     * getName and getAddress which yield null.
     */
    public String getDisplayName() {
        return (device != null) ? device.getName() + device.getAddress() : "";
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Equal RSSI gives 0, so for -60 vs -60 neither device sorts before the
     * other. -50 vs -70 gives -1, putting -50 first.
     */
    public int compareByRssi(BleDevice that) {
        if (this.getRssi() > that.getRssi()) {
            return -1;
        }
        if (this.getRssi() == that.getRssi()) {
            return 0;
        }
        return 1;
    }

    /**
     * Casts the argument to BleDevice, so sorting a list of these puts the strongest signal first;
     * any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object that) {
        return compareByRssi((BleDevice) that);
    }
}
