package com.dalrilor.bpen.listener;

import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.model.PointData;

import java.util.List;

/**
 * Receives what BluetoothLEService and its parsers decode from the pen: scan results, connection
 * changes, point lists and the pen's status packets.
 */
public interface PenListener {

    void onPenFound(Pen pen, int rssi);

    void onPenReady(Pen pen, int id, int state);

    void onConnectionStateChanged(Pen pen, int status, int newState);

    void onConnectConfirmed();

    void onConnectRefused();

    /**
     * Status packet payload; a listener that does not need it can leave it.
     */
    default void onPenStatusReceived(byte[] payload) {
    }

    void onDisconnectMessage(String message);

    void onBatteryLevel(int battery);

    void onFirmwareVersion(String version);

    void onPenModel(String model);

    void onUsbState(int state);

    void onOffsetResult(float x, float y, float total, int yActual);

    void onStatusNotified();

    void onCameraBlocked();

    void onCameraState(int state);

    /**
     * Real-time points of the stroke being written.
     */
    void onPoints(List<PointData> points);

    void onPointsReceived(List<PointData> points);

    void onSecondaryPointsReceived(List<PointData> points);

    void onTypedPointsReceived(List<PointData> points, int type);
}
