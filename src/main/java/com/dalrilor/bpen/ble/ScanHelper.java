/*
 * Starts and stops a scan for pens using whatever the running Android version offers. From
 * Lollipop it uses a filtered BluetoothLeScanner, from JELLY_BEAN_MR2 the older startLeScan, and
 * below that classic discovery. stopScan2 mirrors the same three tiers, so it must receive the
 * same callback objects that were passed to startScan.
 */
package com.dalrilor.bpen.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.dalrilor.bpen.callback.BleScanCallback;
import com.dalrilor.bpen.callback.LeScanner;
import com.dalrilor.bpen.common.PenSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ScanHelper {

    /**
     * 开始扫描设备
     */
    public static void startScan(BluetoothAdapter adapter, LeScanner leScanner, BleScanCallback bleScanCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner bluetoothLeScanner = adapter.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null when Bluetooth is off; the scan then silently
            // does not start.
            if (bluetoothLeScanner == null) {
                return;
            }

            // Android reports a device that matches any one of these filters: one of three service
            // UUIDs or one of three exact device names.
            List<ScanFilter> mScanFilters = new ArrayList<>();
            mScanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(PenSettings.SERVICE_UUID.toString())).build());
            mScanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(PenSettings.ALT_SERVICE_UUID.toString())).build());
            mScanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(PenSettings.EXTRA_SERVICE_UUID.toString())).build());
            mScanFilters.add(new ScanFilter.Builder().setDeviceName("B2DFU").build());
            mScanFilters.add(new ScanFilter.Builder().setDeviceName("B5DFU").build());
            mScanFilters.add(new ScanFilter.Builder().setDeviceName("DfuTarg").build());
            // Default scan settings are used; results arrive on bleScanCallback.
            bluetoothLeScanner.startScan(mScanFilters, new ScanSettings.Builder().build(), bleScanCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            leScanner.setAddress("");
            // The first startLeScan call is limited to these four service UUIDs; the second call
            // passes no UUID filter.
            UUID[] uuids = new UUID[]{PenSettings.SERVICE_UUID, PenSettings.ALT_SERVICE_UUID, PenSettings.EXTRA_SERVICE_UUID, PenSettings.LE_SCAN_SERVICE_UUID};
            adapter.startLeScan(uuids, leScanner);
            adapter.startLeScan(
                    leScanner);

        } else {
            adapter.startDiscovery();  // 低版本扫描方式
        }
    }

    /**
     * 停止扫描
     * <br><strong>Note:</strong>调用该方法停止搜索.不再接收蓝牙扫描回调
     */
    public static void stopScan2(BluetoothAdapter adapter, LeScanner leScanner, BleScanCallback bleScanCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (adapter == null || adapter.getBluetoothLeScanner() == null) {
                return;
            }
            // The same bleScanCallback instance given to startScan is needed here for the scan to
            // stop.
            adapter.getBluetoothLeScanner().stopScan(bleScanCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            adapter.stopLeScan(leScanner);
        } else {
            adapter.cancelDiscovery();  // 低版本扫描方式
        }
    }
}
