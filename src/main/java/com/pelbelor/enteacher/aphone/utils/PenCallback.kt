/*
 * Declares the pen, Bluetooth GATT and point-data events a pen listener can be told about, so an
 * implementer overrides only the ones it handles; @JvmSuppressWildcards keeps the List parameters
 * free of wildcard types in the Java signatures.
 */
package com.pelbelor.enteacher.aphone.utils

import android.bluetooth.BluetoothGatt
import com.dalrilor.bpen.model.Pen
import com.dalrilor.bpen.model.PointData

/**
 * Pen event callbacks; every method has an empty default implementation.
 */
@JvmSuppressWildcards
interface PenCallback {

    fun onMessage(message: String?) {}

    fun onPenInfo(pen: Pen, eventId: Int, status: Int) {}

    fun onPenStatus(pen: Pen, i: Int) {}

    fun onPenConnected(pen: Pen, connectStatus: Int, status: Int) {}

    fun onGattConnectionChanged(bluetoothGatt: BluetoothGatt, status: Int, newState: Int) {}

    /**
     * Both the list and its elements may be null, so handlers must check each.
     */
    fun onPointsCached(points: List<PointData?>?) {}

    fun onPointsReceived(points: List<PointData?>?) {}

    fun onPointsBatch(points: List<PointData?>?, progress: Int) {}

    fun onStart() {

    }

    fun onStop() {

    }

    fun onPenReady() {

    }

    fun onDeviceError(error: String?) {}

    fun onVoltageChanged(voltage: Float) {
    }

    fun onReset(){}

    fun onPenNameReceived(name:String?){}

    fun onProgress(progress: Int){}

    fun onBatteryLevelChanged(battery: Int){}

    fun onPointAdded(x: Float, y: Float, force: Float, penTip: Int) {
    }

    /**
     * Unlike the other point events, the elements here are non-null.
     */
    fun onPointsUpdated(points: List<PointData>?) {}

    fun onPenStatusChanged(penState: Int) {}
}
