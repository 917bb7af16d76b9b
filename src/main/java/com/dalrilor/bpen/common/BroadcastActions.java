/*
 * Holds the action strings for the pen's broadcast Intents and makes them specific to the process.
 * appendSuffix adds one suffix from CommonUtil.randomAlphanumeric(4), made on first use and reused
 * afterwards. A sender and a receiver in the same process therefore match only if both build their
 * actions through it.
 */
package com.dalrilor.bpen.common;

import androidx.annotation.NonNull;

public class BroadcastActions {
    public static final String ACTION_RESULT_SCAN_MY_MAC = "SDK_ACTION_RESULT_SCANDEVICE_MYMAC";
    public static final String ACTION_RESULT_SCAN_NOT_FOUND = "SDK_ACTION_RESULT_SCANDEVICE_NOTFOUND";
    public static final String ACTION_UPDATE_PEN_DATA = "SDK_ACTION_UPDATEPENDATA";
    public static final String ACTION_FIRMWARE_VERSION = "SDK_ACTION_FIRMWARE_VERSION";

    public static final String ACTION_GATT_CONNECTED = "SDK_ACTION_GATT_CONNECTED";

    public static final String ACTION_GATT_DISCONNECTED = "SDK_ACTION_GATT_DISCONNECTED";
    public static final String ACTION_UART_UNSUPPORTED = "SDK_DEVICE_DOES_NOT_SUPPORT_UART";
    /**
     * Starts unset and is filled on the first appendSuffix call, which is why it can't be final.
     */
    static String cachedSuffix = "";
    /**
     * PenCommander.connectDevice sends this action; matching compares the exact text, so any
     * change must reach every place that registers for it.
     */
    public static final String ACTION_CONNECT = "SDK_CTION_CONNECT";
    /**
     * A request sent by PenCommander.disconnectPen, kept separate from the RESULT and GATT
     * disconnect actions.
     */
    public static final String ACTION_DISCONNECTED = "SDK_ACTION_DISCONNECTED";
    public static final String ACTION_BIND_PHONE = "SDK_ACTION_BINDPHONE";
    public static final String ACTION_UNBIND_PHONE = "SDK_ACTION_UNBINDPHONE";
    public static final String ACTION_UPDATE_DEVICE = "SDK_ACTION_UPDATEDEVICE";
    public static final String ACTION_SCAN = "SDK_ACTION_SCAN";
    /**
     * Distinct from ACTION_SCAN_STOP further down; PenCommander.stopScan uses this one.
     */
    public static final String ACTION_STOP_SCAN = "SDK_ACTION_STOP_SCAN";
    public static final String ACTION_START_HEARTBEAT = "SDK_ACTION_START_HEARTBEAT";
    /**
     * In PenCommander it carries a byte array under the extra "data", empty for the plain data
     * requests.
     */
    public static final String ACTION_SEND_DATA = "SDK_ACTION_SEND_DATA";
    public static final String ACTION_SEND_RESPONSE_STATUS = "SDK_ACTION_SEND_RESPON_STATUS";
    public static final String ACTION_SEND_DEVICE_ID = "SDK_ACTION_SEND_DEVICEID";
    public static final String ACTION_ASK_BIND_PHONE = "SDK_ACTION_ASK_BINDPHONE";
    public static final String ACTION_SCAN_STOP = "SDK_ACTION_SCAN_STOP";
    public static final String ACTION_REFRESH_LOSS_PROCESS = "SDK_ACTION_REFRESH_LOSSDATAPROCESS";
    public static final String ACTION_SCAN_TO_CONNECT = "SDK_ACTION_SCAN_TO_CONNECT";
    public static final String ACTION_DATA_AVAILABLE = "SDK_ACTION_DATA_AVAILABLE";
    public static final String TEXT_RECEIVED_DATA = "SDK_TEXT_RECIEDATA";
    public static final String ACTION_RECEIVE_DBUFF = "SDK_ACTION_RECIEVE_DBUFF";
    public static final String ACTION_DRAW_RECEIVE_DBUFF = "SDK_ACTION_DRAW_RECIEVE_DBUFF";
    public static final String ACTION_RESULT_CONNECT = "SDK_ACTION_RESULT_CONNECT";
    public static final String ACTION_RESULT_DISCONNECTED = "SDK_ACTION_RESULT_DISCONNECTED";
    public static final String ACTION_RESULT_BIND_PHONE = "SDK_ACTION_RESULT_BINDPHONE";
    public static final String ACTION_RESULT_UNBIND_PHONE = "SDK_ACTION_RESULT_UNBINDPHONE";
    public static final String ACTION_RESULT_UPDATE_DEVICE = "SDK_ACTION_RESULT_UPDATEDEVICE";
    public static final String ACTION_RESULT_SCAN_DEVICE = "SDK_ACTION_RESULT_SCANDEVICE";

    // Appends a random suffix, generated once per process, to the given action
    @NonNull
    public static String appendSuffix(String broadcastAction) {
        // With suffix "k3Zp", ACTION_SCAN becomes "SDK_ACTION_SCANk3Zp"; nothing in this class
        // resets the field, so the same suffix stays for the rest of the process.
        if (cachedSuffix.equals("")) {
            cachedSuffix = CommonUtil.randomAlphanumeric(4);
        }
        return broadcastAction + cachedSuffix;
    }

}
