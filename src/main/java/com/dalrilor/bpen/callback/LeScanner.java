/*
 * Legacy LeScanCallback with the same filter as BleScanCallback: the device matching the set
 * address, compared without case, is reported whatever its name, and other devices only when they
 * are named. Unlike that callback, it records in matched whether the target address has been seen.
 */
package com.dalrilor.bpen.callback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.common.CommonUtil;
import com.dalrilor.bpen.listener.PenListener;
import com.dalrilor.bpen.model.Pen;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class LeScanner implements BluetoothAdapter.LeScanCallback {
    public LeScanner(Context context, PenListener listener) {
        matched = false;
        this.listener = listener;
    }

    PenListener listener;

    String address;

    public String getAddress() {
        return address;
    }

    public void setListener(PenListener listener) {
        this.listener = listener;
    }

    public void setAddress(String address)
    {
        this.address = address;
        // Changing the target resets matched, so isMatched refers only to the address set last.
        matched = false;
    }

    boolean matched = false;

    public boolean isMatched() {
        return matched;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String stopScanStr = "onLeScan#### "+device.getName()+ "  "+ device.getAddress();
        if (!CommonUtil.isEmpty(this.address) && this.address.toUpperCase().equals(device.getAddress().toUpperCase())) {
            // matched stays true until setAddress is called again; later results that do not match
            // never clear it.
            matched = true;
            Pen pObj = new Pen(device, rssi);
            listener.onPenFound(pObj, rssi);
        } else {
            if (device.getName()==null) {
                return;
            } else {
                Pen pObj = new Pen(device, rssi);
                listener.onPenFound(pObj, rssi);
            }
        }
    }
}
