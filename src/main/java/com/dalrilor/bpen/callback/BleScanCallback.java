/*
 * Adapts Android's ScanCallback to PenListener. Each single scan result is wrapped in a Pen with
 * its RSSI and reported through onPenFound unless filtered out. A device whose address matches the
 * configured one, ignoring case, is always reported; any other device is reported only if its name
 * is non-null.
 */
package com.dalrilor.bpen.callback;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.dalrilor.bpen.common.CommonUtil;
import com.dalrilor.bpen.listener.PenListener;
import com.dalrilor.bpen.model.Pen;

import java.util.List;

@SuppressLint("NewApi")
public class BleScanCallback extends ScanCallback {
	PenListener listener;
	String address;

    public BleScanCallback(Context context, PenListener listener) {
        this.listener = listener;
    }

    public void setListener(PenListener listener) {
        this.listener = listener;
    }
    public void setAddress(String address)
    {
        this.address = address;
    }

	/**
	 * Batched results and scan failures go only to the superclass, so the listener hears of
	 * neither.
	 */
	@Override
	public void onBatchScanResults(List<ScanResult> results) {
		super.onBatchScanResults(results);
	}

	@Override
	public void onScanFailed(int errorCode) {
		super.onScanFailed(errorCode);
	}

	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		super.onScanResult(callbackType, result);
        BluetoothDevice device = result.getDevice();
        String stopScanStr = "onLeScan onScanResult #### "+device.getName()+ "  "+ device.getAddress();
        // With an address set, named devices that do not match still reach the listener; the
        // address only exempts the matching device from the name check.
        if (!CommonUtil.isEmpty(this.address) && this.address.toUpperCase().equals(device.getAddress().toUpperCase())) {
            Pen pObj = new Pen(device, result.getRssi());
            listener.onPenFound(pObj, result.getRssi());
        } else {
            if (device.getName()==null) {
                return;
            } else {
                Pen pObj = new Pen(device, result.getRssi());
                listener.onPenFound(pObj, result.getRssi());
            }
        }
	}




}
