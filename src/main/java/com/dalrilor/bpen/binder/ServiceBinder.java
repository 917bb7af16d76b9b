/*
 * Wraps a BluetoothLEService in a Binder so that a client bound to the service can reach the
 * instance through getService.
 */
package com.dalrilor.bpen.binder;

import android.os.Binder;

import com.dalrilor.bpen.service.BluetoothLEService;

/*
 * 本地 service 的 Binder
 */
public class ServiceBinder extends Binder {

    BluetoothLEService service = null;

    public ServiceBinder(BluetoothLEService service) {
        this.service = service;
    }

    public BluetoothLEService getService() {
        return service;
    }
}
