/*
 * Wraps pen control in static calls that mostly send broadcasts: each builds an Intent whose
 * action comes from BroadcastActions.appendSuffix, adds a byte payload or address extras, and
 * sends it through the given Context, in most cases only while the default Bluetooth adapter
 * exists and is enabled. Connection facts come from static state on BluetoothLEService, and
 * getConnectionState classifies the connected pen for checkFirmwareUpdate, which posts a JSON
 * request through FirmwareChecker and answers through ConnectCallback. disconnectPen writes
 * lastDisconnectTime and both connect methods read it. The last three methods hand record file
 * work to the RecordStore singleton, and the two paper getters read PaperSizeLookup.
 */
package com.dalrilor.bpen.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalrilor.bpen.callback.ConnectCallback;
import com.dalrilor.bpen.callback.PointsCallback;
import com.dalrilor.bpen.common.BroadcastActions;
import com.dalrilor.bpen.common.CommonUtil;
import com.dalrilor.bpen.common.NumberChecker;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.manager.RecordStore;
import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.model.PaperSizeLookup;
import com.dalrilor.bpen.network.FirmwareCallback;
import com.dalrilor.bpen.network.FirmwareChecker;
import com.dalrilor.bpen.service.BluetoothLEService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; everything except the two paper getters is static.
 */
public class PenCommander {

    // Time of the last disconnect request; connecting is refused within 2 seconds of it
    static long lastDisconnectTime;

    /**
     * Returns 0 when BluetoothLEService reports no connected device, 2 when the connected pen's
     * name contains either PenSettings.SETTING_LOWER_E or SETTING_LOWER_F, and 1 otherwise;
     * checkFirmwareUpdate branches on these three values.
     */
    private static int getConnectionState() {
        Pen o = getConnectedPen();
        if (o != null) {
            return (o.getName().contains(PenSettings.SETTING_LOWER_E) || o.getName().contains(PenSettings.SETTING_LOWER_F)) ? 2 : 1;
        }
        return 0;
    }

    /**
     * Sends an empty data payload only while the adapter exists and is on; with the adapter off
     * nothing is sent and the caller gets no signal of it.
     */
    public static void requestDataIfEnabled(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
            intent.putExtra("data", new byte[]{});
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same empty payload as requestDataIfEnabled but with no adapter check, so the broadcast goes
     * out even when Bluetooth is off.
     */
    public static void requestData(Context context) {
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", new byte[]{});
        context.sendBroadcast(intent);
    }

    /**
     * Identical to requestData: no adapter check and an empty payload.
     */
    public static void requestDataAlt(Context context) {
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", new byte[]{});
        context.sendBroadcast(intent);
    }

    public static void checkFirmwareUpdate(final ConnectCallback connectCallback) {
        int connectedPen = getConnectionState();
        // Built by appending the character 1 to the stored version string, so "2.3" becomes
        // "2.31"; a null version becomes "null1" through string concatenation.
        String curFirmwareVersion = BluetoothLEService.firmwareVersion + "1";
        // Sent unchanged for type 1 pens; for type 2 pens the block below replaces it.
        String mac = BluetoothLEService.connectedAddress;
        String firmwareVersion = BluetoothLEService.firmwareVersion;

        // With no connected pen the callback gets error 0 and a no-device message, and no request
        // is made.
        if (connectedPen == 0) {
            connectCallback.onError(0, "没有连接设备");
            return;
        }

        if (connectedPen == 2) {
            // Type 2 pens report the address with the last byte decremented by one
            String[] split = BluetoothLEService.connectedAddress.split(":");
            // Subtraction binds before the mask. For an address ending in 10 the byte 0x10 minus
            // one is 0x0f, printed as "f". The byte is signed, so 0x00 gives -1, which & 0xff
            // turns into 0xff, printed as "ff", and 0x80 gives -129, masked to 0x7f.
            String hexString = Integer.toHexString(CommonUtil.hexToBytes(BluetoothLEService.connectedAddress.replaceAll(":", ""))[5] - 1 & 0xff);
            // Integer.toHexString drops a leading zero, so a single digit is padded back to two to
            // keep the address form.
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            // Rebuilds the address from the first five split parts and the adjusted, upper-cased
            // last part, so AA:BB:CC:DD:EE:10 becomes AA:BB:CC:DD:EE:0F.
            mac = split[0] + ":" + split[1] + ":" + split[2] + ":" + split[3] + ":" + split[4] + ":" + hexString.toUpperCase();
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("curFirmwareVersion", curFirmwareVersion);
        jsonObject.addProperty("mac", mac);

        jsonObject.addProperty("", firmwareVersion);
        // Only exceptions thrown during the call to FirmwareChecker.checkFirmware are caught here;
        // they are printed, and the callback is not invoked in that case.
        try {
            FirmwareChecker.checkFirmware(jsonObject, new FirmwareCallback() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    JsonObject asJsonObject;
                    // Success needs the code, read as an unquoted string, to equal "200"; the
                    // "response" member is itself a JSON string, so it is parsed a second time
                    // before newstFirmware and fileurl are read from it.
                    if (CommonUtil.toUnquotedString(jsonObject.get("code")).equals("200")) {
                        asJsonObject = new JsonParser().parse(CommonUtil.toUnquotedString(jsonObject.get("response"))).getAsJsonObject();
                        // Result code 1 carries the newstFirmware value first and the fileurl
                        // value second.
                        connectCallback.onResult(1, CommonUtil.toUnquotedString(asJsonObject.get("newstFirmware")), CommonUtil.toUnquotedString(asJsonObject.get("fileurl")));
                        return;
                    }
                    // Any other code reports error 0 with the same message constant that onFailure
                    // uses.
                    connectCallback.onError(0, PenSettings.SETTING_LOWER_O);
                }

                @Override
                public void onFailure(JsonObject jsonObject) {
                    connectCallback.onError(0, PenSettings.SETTING_LOWER_O);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the connect broadcast was sent. The adapter must exist and be on, and
     * at least 2000 ms must have passed since disconnectPen last stored its time. A disconnect at
     * 10000 and a connect at 11500 give 1500, so the result is false. Because lastDisconnectTime
     * starts at 0, a first call is not held back by the wait.
     */
    public static boolean connectDevice(Context context, String address) {
        boolean sent = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && System.currentTimeMillis() - lastDisconnectTime >= 2000) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_CONNECT));
            intent.putExtra("address", address);
            context.sendBroadcast(intent);
            sent = true;
        }
        return sent;
    }

    /**
     * Same gate and return value as connectDevice, with the shouldDelete flag added as an extra
     * next to the address.
     */
    public static boolean connectDeviceWithDelete(Context context, String address, boolean shouldDelete) {
        boolean sent = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && System.currentTimeMillis() - lastDisconnectTime >= 2000) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_CONNECT));
            intent.putExtra("address", address);
            intent.putExtra("shouldDelete", shouldDelete);
            context.sendBroadcast(intent);
            sent = true;
        }
        return sent;
    }

    /**
     * Another empty-payload send with no adapter check.
     */
    public static void requestDataPing(Context context) {
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", new byte[]{});
        context.sendBroadcast(intent);
    }

    /**
     * The timestamp is stored only when the disconnect broadcast is sent, so with the adapter off,
     * later connect calls are not delayed.
     */
    public static void disconnectPen(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            lastDisconnectTime = System.currentTimeMillis();
            context.sendBroadcast(new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_DISCONNECTED)));
        }
    }

    public static String getConnectedAddress() {
        return BluetoothLEService.getConnectedAddress();
    }

    /**
     * Builds a new Pen around the service's device on every call, so two calls give distinct
     * objects; null means the service has no device.
     */
    public static Pen getConnectedPen() {
        BluetoothDevice connectedDevice = BluetoothLEService.getConnectedDevice();
        return connectedDevice == null ? null : new Pen(connectedDevice, 0);
    }

    /**
     * Asks the system BluetoothManager for devices under profile 8 in state 2, and returns true at
     * the first device whose name is non-null and passes NumberChecker.isValid. Below API 18, with
     * no manager, with a null list or with no match, it returns false.
     */
    public static boolean hasConnectedPen(Context context) {
        new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
            if (bluetoothManager != null) {
                List devicesMatchingConnectionStates = bluetoothManager.getDevicesMatchingConnectionStates(8, new int[]{2});
                if (devicesMatchingConnectionStates != null) {
                    for (int i = 0; i < devicesMatchingConnectionStates.size(); i++) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) devicesMatchingConnectionStates.get(i);
                        if (bluetoothDevice.getName() != null && NumberChecker.isValid(bluetoothDevice.getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empty-payload send, gated on the adapter like requestDataIfEnabled.
     */
    public static void requestDataOnScan(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
            intent.putExtra("data", new byte[]{});
            context.sendBroadcast(intent);
        }
    }

    /**
     * Same gated empty-payload send as requestDataOnScan.
     */
    public static void requestDataSync(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
            intent.putExtra("data", new byte[]{});
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends the three bytes 0, 18 and the given byte, only while the adapter is on; bindPen calls
     * it with 1.
     */
    public static void sendCommandByte(Context context, byte b) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
            intent.putExtra("data", new byte[]{0, (byte) 18, b});
            context.sendBroadcast(intent);
        }
    }

    /**
     * Sends 0, 21 and the int cast to a byte; the cast keeps only the low eight bits, so 300 goes
     * out as 44 and 255 as -1.
     */
    public static void sendCommandInt(Context context, int i) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
            intent.putExtra("data", new byte[]{0, (byte) 21, (byte) i});
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns whether the scan broadcast was sent; the result is false only when the adapter is
     * missing or off.
     */
    public static boolean startScan(Context context) {
        boolean sent = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            context.sendBroadcast(new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SCAN)));
            sent = true;
        }
        return sent;
    }

    public static void requestDataSend(Context context) {
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", new byte[]{});
        context.sendBroadcast(intent);
    }

    /**
     * Mirror of startScan that uses ACTION_STOP_SCAN, not ACTION_SCAN_STOP.
     */
    public static boolean stopScan(Context context) {
        boolean sent = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            context.sendBroadcast(new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_STOP_SCAN)));
            sent = true;
        }
        return sent;
    }

    /**
     * Sends the fixed bytes 0, 25, 8, 0 without checking the adapter; sendPaperSetting shares the
     * first two bytes and puts 7 in the third.
     */
    public static void sendStatusQuery(Context context) {
        byte[] bArr = new byte[]{0, (byte) 25, (byte) 8, 0};
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", bArr);
        context.sendBroadcast(intent);
    }

    /**
     * Sends 0, 13 and the int truncated to one byte, gated on the adapter.
     */
    public static void sendSetting(Context context, int i) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
            intent.putExtra("data", new byte[]{0, (byte) 13, (byte) i});
            context.sendBroadcast(intent);
        }
    }

    /**
     * The fourth byte is k cast to a byte, so only 0 to 255 pass through unchanged in unsigned
     * terms; 256 goes out as 0. The adapter is not checked.
     */
    public static void sendPaperSetting(Context context, int k) {
        byte[] bArr = new byte[]{0, (byte) 25, (byte) 7, (byte) k};
        Intent intent = new Intent(BroadcastActions.appendSuffix(BroadcastActions.ACTION_SEND_DATA));
        intent.putExtra("data", bArr);
        context.sendBroadcast(intent);
    }

    /**
     * Unlike the rest this is an instance method; it returns index 1 of the array PaperSizeLookup
     * gives for k, and getPaperWidth reads index 0 of the same array.
     */
    public float getPaperHeight(int k) {
        return PaperSizeLookup.getDimensions(k)[1];
    }

    public float getPaperWidth(int k) {
        return PaperSizeLookup.getDimensions(k)[0];
    }

    /**
     * Broadcasts command byte 1 first, then opens the RecordStore file under dirPath and returns
     * its status; with the adapter off the command is skipped but the file is still opened.
     */
    public static int bindPen(Context context, String dirPath, String cacheDataFileName) {
        sendCommandByte(context, (byte) 1);
        return RecordStore.getInstance().open(context, dirPath, cacheDataFileName);
    }

    /**
     * The returned string comes from closing the RecordStore singleton.
     */
    public static String getPenId() {
        return RecordStore.getInstance().close();
    }

    /**
     * Reads records from filePath through the RecordStore singleton, passing pointsCallback along,
     * and returns its status; no broadcast is sent.
     */
    public static int connectPen(Context context, String filePath, PointsCallback pointsCallback) {
        return RecordStore.getInstance().readRecords(context, filePath, pointsCallback);
    }
}
