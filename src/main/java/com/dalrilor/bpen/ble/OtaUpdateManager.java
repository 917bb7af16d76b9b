/*
 * Updates a pen's firmware over Bluetooth LE using Nordic DFU, mcumgr image upload or Telink OTA
 * callbacks, and reports every stage to one PenEventListener. startUpdate asks the server through
 * queryFirmwareUpdate and hands the answer to FirmwareCheckCallback, whose download ends in
 * initDfuForMac; startLocalUpdate goes straight to initDfuForMac with a file already on disk.
 * initDfuForMac derives the bootloader address by incrementing the MAC's last byte, then calls
 * startOta, which picks the engine from the device name. The upgrading flag rejects overlapping
 * updates, and firmwareDir and firmwareFileName must be set before any engine starts.
 */
package com.dalrilor.bpen.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.bluetooth.PenCommander;
import com.dalrilor.bpen.callback.ConnectCallback;
import com.dalrilor.bpen.callback.PenEventListener;
import com.dalrilor.bpen.common.CommonUtil;
import com.dalrilor.bpen.common.DebugLog;
import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.network.FirmwareCallback;
import com.dalrilor.bpen.network.FirmwareChecker;
import com.dalrilor.bpen.service.BluetoothLEService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telink.ota.ble.OtaController;
import com.telink.ota.ble.OtaUuids;
import com.telink.ota.ble.Peripheral;
import com.telink.ota.foundation.OtaProtocol;
import com.telink.ota.foundation.OtaSetting;

import io.runtime.mcumgr.ble.McuMgrBleTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.FirmwareUpgradeManager;
import io.runtime.mcumgr.exception.McuMgrException;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuDeviceSelector;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import no.nordicsemi.android.dfu.internal.scanner.BootloaderScannerFactory;
import telink.ota.util.HexUtils;
import telink.ota.util.OtaLogger;

//ota升级具体操作类
public class OtaUpdateManager {
    String logTag = "OtaUpdateManager";
    Class<? extends DfuBaseService> dfuServiceClass;//jar里实现的升级类
    PenEventListener callback;//回调升级状态
    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    /**
     * This is the address the DFU engines target. initDfuForMac, and initDfu when the pen state is
     * 1, replace it with the connected address with its last byte incremented, while deviceAddress
     * keeps the address as read.
     */
    String macAddress;
    /**
     * It is created with the no-argument Handler constructor, so it is bound to the Looper of the
     * constructing thread. The manager must therefore be built on a thread that has a Looper, and
     * every report sent through postRunnable runs on that thread.
     */
    Handler handler;
    String deviceAddress;
    Context context;
    BluetoothGatt gatt;
    /**
     * The scan and companion paths fill this from the found device, and startNordicDfu passes it
     * to the initiator; startOta does not set it.
     */
    String deviceName;
    Peripheral telinkPeripheral;
    OtaController telinkController;

    /**
     * Every engine joins these as firmwareDir + "/" + firmwareFileName, so both must name the
     * update file before startOta runs.
     */
    String firmwareDir = "";
    String firmwareFileName = "";
    String firmwarePath;
    /**
     * startUpdate and startLocalUpdate set this and check it to reject a second update with -14.
     * The engines' completion and error callbacks clear it.
     */
    boolean upgrading = false;

    public OtaUpdateManager(Context context, Class<? extends DfuBaseService> dfuServiceClass, PenEventListener callback) {
        deviceName = "";
        firmwarePath = "";
        this.context = context;
        this.dfuServiceClass = dfuServiceClass;
        this.callback = callback;
        this.handler = new Handler();
    }

    /**
     * Parses two hex digits into each output byte, high nibble first. The output is half the input
     * length, so an odd final character is dropped. Callers pass a MAC with its colons removed:
     * "AABBCCDDEEFF" gives six bytes, the last being 0xFF.
     */
    public static byte[] hexStringToBytes(String hexString) {
        hexString = hexString.toLowerCase();
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            // For "a1", the high digit 10 shifts to 0xA0 and is ORed with 1, giving 0xA1, which is
            // -95 as a signed byte.
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    //笔的状态
    private int getPenState() {
        // Returns 0 when PenCommander reports no connected pen, 1 for a connected pen, and 2 when
        // the pen's type passes the contains check. initDfu increments the address only for state
        // 1. queryFirmwareUpdate checks that the pens match only for 1 and checks the adapter only
        // for 0.
        int status = 0;
        Pen pen = PenCommander.getConnectedPen();
        if (pen != null) {
            status = 1;
            if (pen.getType() != null) {
                if (pen.getType().contains("") || pen.getType().contains("")) {
                    status = 2;
                }
            }
        }
        return status;
    }

    /**
     * With a handler, the task is queued and runs later on the handler's thread. Without one, it
     * runs inline on the caller's thread, and any Exception it throws is discarded so the caller
     * carries on.
     */
    final void postRunnable(Runnable runnableFunction) {
        if (this.handler == null) {
            try {
                runnableFunction.run();
            } catch (Exception ignored) {
            }
        } else {
            this.handler.post(runnableFunction);
        }
    }

    //获取btManager
    @SuppressLint({"NewApi", "MissingPermission"})
    private void startBluetoothScan(boolean restart) {
        //获取BluetoothManager
        bluetoothManager = (BluetoothManager) (this.context.getSystemService(Context.BLUETOOTH_SERVICE));
        if (bluetoothManager == null) {
            this.callback.onError(-4, "Unable to initialize BluetoothManager");
        }

        //通过BluetoothManager获取BluetoothAdapter
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            this.callback.onError(-5, "Unable to obtain a BluetoothAdapter");
        }
        // Two searches run side by side: a legacy LE scan and a CompanionDeviceManager association
        // request filtered to macAddress with single-device mode. The association's onDeviceFound
        // stops scanning and opens the GATT connection itself.
        bluetoothAdapter.startLeScan(leScanCallback);
        String startplog = "" + macAddress;

        CompanionDeviceManager deviceManager = this.context.getSystemService(CompanionDeviceManager.class);

        BluetoothDeviceFilter deviceFilter =
                new BluetoothDeviceFilter.Builder()
                        .setAddress(macAddress)
                        .build();

        AssociationRequest request = new AssociationRequest.Builder().addDeviceFilter(deviceFilter).setSingleDevice(true).build();
        deviceManager.associate(request, new CompanionDeviceManager.Callback() {
            @Override
            public void onDeviceFound(IntentSender deviceChooserPairing) {
                bluetoothAdapter.stopLeScan(stopScanCallback);
                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
                deviceName = device.getName();
                // autoConnect false asks for a direct connection attempt. Once the link reports
                // connected, gattCallback starts the OTA.
                gatt = device.connectGatt(context, false, gattCallback);
                gatt.connect();
                String foundlog = "" + macAddress;
            }

            @Override
            public void onFailure(CharSequence error) {
                String errlog = logTag;
                callback.onError(-6, "");
            }
        }, null);
    }

    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            Runnable searchMac = new Runnable() {
                @Override
                public void run() {
                    String searchMac = " mLeScanCallback device " + macAddress.toLowerCase();
                    // The addresses are compared in lower case, so a stored MAC in either case
                    // matches the scanned device.
                    if (device.getAddress().toLowerCase().equals(macAddress.toLowerCase())) {
                        bluetoothAdapter.stopLeScan(stopScanCallback);
                        deviceName = device.getName();
                        gatt = device.connectGatt(context, false, gattCallback);
                        gatt.connect();
                    }
                }
            };
        }
    };

    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback stopScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {

        }
    };

    //ota连接回调
    @SuppressLint("NewApi")
    private final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    String messaget = " mGattCallback 连接成功 device   " + status + "  " + newState;
                    // Only a change to the connected state starts the OTA; every other state
                    // change falls through here.
                    if (newState == BluetoothGatt.STATE_CONNECTED) {
                        startOta();
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                }
            };

    //telinkota
    public final OtaController.OtaCallback telinkListener = new OtaController.OtaCallback() {
        @Override
        public void onOtaProgressUpdate(int percent, Peripheral sender, OtaController controller) {
            // This uses the same listener method as Nordic progress. The speed and part arguments
            // are -1 here and partsTotal is 100, matching the percent scale, while the mcumgr path
            // sends -1 for partsTotal.
            callback.onProgressChanged(percent, -1, -1, -1, 100);
        }

        @Override
        public void onOtaStatusChanged(int state, String message, Peripheral sender, OtaController controller) {//ota状态
            OtaLogger.warn("Peripheral### onOtaStatusChanged  " + state + "  " + message);
            // Only Telink states 22 and 0 reach the listener, as an error and as completion; every
            // other state is only logged.
            if (state == 22) {
                callback.onError(state, message);
            } else if (state == 0) {
                callback.onDfuCompleted();
            }
        }
    };

    //nordic升级回调
    final DfuProgressListener dfuListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {

            String log = logTag + "onDeviceConnecting  " + deviceAddress;
            callback.onDeviceConnecting();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            String log = logTag + "" + deviceAddress;
            // An abort clears upgrading so a new update can start; no PenEventListener method is
            // called for it.
            upgrading = false;
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            String log = logTag + "onDeviceDisconnecting  " + deviceAddress;
            callback.onDeviceDisconnecting();
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            String log = logTag + "onDeviceConnected  " + deviceAddress;
            callback.onDeviceConnected();
        }


        @Override
        public void onDfuCompleted(String deviceAddress) {
            String log = logTag + "onDfuCompleted  " + deviceAddress;
            upgrading = false;
            callback.onDfuCompleted();
            // Unregistering here and in onError pairs with the registration done before each
            // Nordic update starts.
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuListener);
        }


        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            String log = logTag + "onDfuProcessStarting  " + deviceAddress;
            callback.onDfuProcessStarting();
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {

            String log = logTag + "onDfuProcessStarted  " + deviceAddress;
            callback.onDfuProcessStarted();
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {

            String log = logTag + "onDeviceDisconnected  " + deviceAddress;
            callback.onDeviceDisconnected();
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            String log = logTag + "onEnablingDfuMode  " + deviceAddress;
        }


        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            String log = logTag + "onError   " + deviceAddress + "  " + error + "  " + errorType + "  " + message;
            upgrading = false;
            callback.onError(error, message);
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuListener);
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            String log = logTag + "onProgressChanged  " + deviceAddress + "  " + percent + "  " + speed + "  " + avgSpeed + "  " + currentPart + "  " + partsTotal;

            // Nordic progress is passed through with the service's real speed and part values,
            // unlike the Telink and mcumgr paths.
            callback.onProgressChanged(percent, speed, avgSpeed, currentPart, partsTotal);
        }


        @Override
        public void onFirmwareValidating(String deviceAddress) {

            String log = logTag + "onFirmwareValidating  " + deviceAddress;
            callback.onFirmwareValidating();
        }
    };

    /**
     * The mcumgr path reads the whole image at firmwareDir/firmwareFileName into memory and
     * uploads it over a McuMgrBleTransport to mDevice. Upload progress is reported as a
     * percentage. Completion, cancellation and failure clear upgrading and notify the listener.
     */
    private void startFirmwareUpgrade(Context context, BluetoothDevice mDevice) {

        final String path = firmwareDir + "/" + firmwareFileName;
        /**
         * 通过mcumgr 升级
         **/

        /**
         * 生成蓝牙升级的维护设备对象
         * */
        McuMgrBleTransport transport = new McuMgrBleTransport(context, mDevice);
        /**
         * 创建BLE DFU manager对象
         */
        final FirmwareUpgradeManager dfuManager = new FirmwareUpgradeManager(transport, new FirmwareUpgradeCallback() {

            @Override
            public void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp) {
                // Float division keeps the percentage from truncating to 0 before the end: 51200
                // of 204800 bytes sent gives 100 × 0.25 = 25.
                int progress = (int) (100.f * (float) bytesSent / (float) imageSize);
                callback.onProgressChanged(progress, -1, -1, -1, -1);
            }


            @Override
            public void onUpgradeStarted(FirmwareUpgradeController result) {

            }

            @Override
            public void onUpgradeCanceled(FirmwareUpgradeManager.State state) {
                String upLog = "onUpgradeCanceled " + state;
                // A cancelled upgrade is reported as error -15 with an empty message.
                upgrading = false;
                callback.onError(-15, "");
            }

            @Override
            public void onUpgradeCompleted() {
                upgrading = false;
                callback.onDfuCompleted();
            }

            @Override
            public void onStateChanged(FirmwareUpgradeManager.State prevState, FirmwareUpgradeManager.State newState) {
                String upLog = "onStateChanged " + prevState + "  " + newState;
                // Completion is reported as soon as the image is confirmed and the device moves to
                // reset, without clearing upgrading; onUpgradeCompleted reports completion as
                // well.
                if (prevState == FirmwareUpgradeManager.State.CONFIRM && newState == FirmwareUpgradeManager.State.RESET) {

                    callback.onDfuCompleted();
                }
            }

            @Override
            public void onUpgradeFailed(FirmwareUpgradeManager.State state, McuMgrException error) {
                String upLog = "onUpgradeFailed  " + error.getMessage();
                upgrading = false;
                callback.onError(-1, error.getMessage());

            }
        });
        dfuManager.isInProgress();
        dfuManager.setEstimatedSwapTime(100000);
        dfuManager.setWindowUploadCapacity(4);
        dfuManager.setMemoryAlignment(4);
        // CONFIRM_ONLY mode confirms the uploaded image directly instead of testing it first,
        // which is why the CONFIRM state leads to RESET above.
        dfuManager.setMode(FirmwareUpgradeManager.Mode.CONFIRM_ONLY);
        /**
         * 发起升级操作，需要将要升级的bin文件读取为byte数组，传递到dfuManager.m()方法中执行升级
         * */
        byte[] bs = CommonUtil.readFileBytes(path);


        // When no bytes are read, or when start throws, the upgrade ends by clearing upgrading;
        // neither case calls the listener.
        if (bs != null) {

            try {

                dfuManager.start(bs);
            } catch (McuMgrException e) {
                String penLog = "McuMgrException  " + e.getMessage();
                e.printStackTrace();
                upgrading = false;
            }

        } else {
            upgrading = false;
        }

    }

    /**
     * The Nordic path builds a DfuServiceInitiator for macAddress, which after initDfuForMac is
     * the incremented bootloader address, and starts dfuServiceClass with the zip at
     * firmwareDir/firmwareFileName. forceDfu turns packet receipt notifications on, and state sets
     * how many packets are sent between receipts; startOta passes 10 or 0.
     */
    private void startNordicDfu(boolean keepBond, boolean forceDfu, int state) {
        String addremac = "" + macAddress + "  " + deviceAddress;

        final DfuServiceInitiator starter = new DfuServiceInitiator(macAddress)
                .setDeviceName(deviceName)
                .setKeepBond(keepBond)
                .setPacketsReceiptNotificationsEnabled(forceDfu)
                .setPacketsReceiptNotificationsValue(state);
        // From Android O onward the DFU service runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            starter.setForeground(false);
            starter.setDisableNotification(true);
        }
        String searchMac;
        if (deviceAddress.equals("")) {
            String startlog = "" + deviceAddress;
            searchBootloader(deviceAddress);
            searchMac = "";
        } else {
            String startlog = "" + macAddress;
            // searchBootloader waits up to the default scan timeout for the original or
            // incremented address, and its result is used only in the log text. The pen is then
            // disconnected through PenCommander before the DFU service is started.
            searchMac = searchBootloader(macAddress);
            PenCommander.disconnectPen(context);
        }
        // This lets the DFU library switch a secure-DFU device into its bootloader through the
        // buttonless service.
        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        String macLog = "" + firmwareDir + "/" + firmwareFileName
                + "  searchmac = " + searchMac;
        // The file is handed over as a zip package, so the downloaded or local file must be a
        // Nordic DFU zip.
        starter.setZip(firmwareDir + "/" + firmwareFileName);
        starter.start(context, dfuServiceClass);

    }

    // 组装Telink OTA设置的说明文本
    private void logOtaSettings() {
        String upLog = "  startDFU " + firmwareDir + "/" + firmwareFileName;


        // Fills an OtaSetting for the Telink legacy protocol with the current firmware path, then
        // builds a readable summary of it in a StringBuilder.
        OtaSetting setting = new OtaSetting();
        setting.protocol = OtaProtocol.Legacy;
        setting.firmwarePath = firmwareDir + "/" + firmwareFileName;
        final OtaProtocol protocol = setting.protocol;
        setting.checkFirmwareCrc = false;
        setting.serviceUUID = OtaUuids.SERVICE_UUID;
        setting.characteristicUUID = OtaUuids.CHARACTERISTIC_UUID;
        setting.readInterval = 16;
        setting.pduLength = 16;
        setting.versionCompare = false;
        setting.firmwareVersion = null;
        // The timeout is 15 minutes in milliseconds: 15 × 60 × 1000 = 900000.
        setting.timeout = 15 * 60 * 1000;
        setting.sendOTAVersion = true;
        setting.sendFwIndex = false;
        setting.fwIndex = 1;
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\tservice: ")
                .append(setting.serviceUUID != null ? setting.serviceUUID.toString() : "[use default(1912)]")
                .append("\n\tcharacteristic: ")
                .append(setting.characteristicUUID != null ? setting.characteristicUUID.toString() : "[use default(2B12)]")
                .append("\n\tread interval: ")
                .append(setting.readInterval)
                .append("\n\tfile path: ")
                .append(setting.firmwarePath != null ? setting.firmwarePath : "error - file not selected")
                .append("\n\tsend firmware index: ").append(setting.sendFwIndex);

        if (setting.sendFwIndex) {
            stringBuilder.append("\n\t\tfirmware index: ")
                    .append(String.format("", setting.fwIndex));
        }

        stringBuilder.append("\n\tprotocol: ").append(protocol == OtaProtocol.Legacy ? "Legacy" : "Extend");

        // protocol is set to Legacy above, so with these settings both this block and the firmware
        // index block are skipped.
        if (protocol != OtaProtocol.Legacy) {
            stringBuilder.append("\n\tversion compare: ")
                    .append(setting.versionCompare)
                    .append("\n\tbin version: ")
                    .append(HexUtils.bytesToHex(setting.firmwareVersion, ""))
                    .append("")
                    .append(setting.pduLength);

        }
    }

    /**
     * Reads the connected pen's address and reports -2 when no pen is connected. It reports -3
     * when the address does not split into six colon-separated parts. For state 1 it increments
     * macAddress's last byte, keeping deviceAddress as read, before calling startOta.
     */
    private void initDfu() {
        int status = getPenState();
        if (status == 0) {
            callback.onError(-2, "");
        } else {
            DebugLog.log("OtaUpdateManager", "startinitDfu  status  " + status);
            macAddress = PenCommander.getConnectedAddress();
            deviceAddress = macAddress;
            String[] split = macAddress.split(":");
            if (split.length != 6) {
                callback.onError(-3, "");
                return;
            }
            if (status == 1) {

                PenCommander.requestDataIfEnabled(context);

                // 地址末字节加一
                byte[] nBytes = hexStringToBytes(macAddress.replaceAll(":", ""));
                // The last byte is incremented modulo 256: "AA:BB:CC:DD:EE:0F" gives 0x10, and
                // "…:FF" gives 0x100 & 0xff = 0, printed as "0".
                String nMacStr = Integer.toHexString(((nBytes[5] & 0xff) + 1) & 0xff);
                // Integer.toHexString drops leading zeros, so single digits are padded to keep two
                // characters per byte, for example "0" becomes "00".
                if (nMacStr.length() == 1) {
                    nMacStr = "0" + nMacStr;
                }
                macAddress = split[0] + ":" + split[1] + ":" + split[2] + ":" + split[3] + ":" + split[4] + ":" + nMacStr.toUpperCase();
            }
            startOta();
        }
    }

    /**
     * This is the entry point after a download and from startLocalUpdate. Unlike initDfu, it
     * clears upgrading on a malformed address, and it increments the last byte whatever the pen
     * state.
     */
    final void initDfuForMac(String mac) {
        macAddress = mac;

        deviceAddress = macAddress;
        String[] split = macAddress.split(":");
        if (split.length != 6) {
            upgrading = false;
            callback.onError(-3, "");
            return;
        }
        PenCommander.requestDataIfEnabled(context);

        // 地址末字节加一
        byte[] nBytes = hexStringToBytes(macAddress.replaceAll(":", ""));
        // The increment wraps without carrying into the fifth byte: "EE:FF" becomes "EE:00".
        String nMacStr = Integer.toHexString(((nBytes[5] & 0xff) + 1) & 0xff);
        if (nMacStr.length() == 1) {
            nMacStr = "0" + nMacStr;
        }
        macAddress = split[0] + ":" + split[1] + ":" + split[2] + ":" + split[3] + ":" + split[4] + ":" + nMacStr.toUpperCase();

        String nlog = "startinitDfu this.mac " + macAddress;
        startOta();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void queryFirmwareUpdate(Context context, Pen pen, final ConnectCallback callback) {
        // Validates the pen, then posts curFirmwareVersion, mac and type to FirmwareChecker. The
        // caller's ConnectCallback receives onResult(1, version, url) for a code-200 answer and
        // onError otherwise.
        int status = getPenState();

        String s = "type@@  " + status;
        if (status == 1) {

            Pen connectedPen = PenCommander.getConnectedPen();
            // For a connected pen, the pen being updated must be that same pen, compared
            // case-insensitively: -11 means the connected pen has no MAC, -12 means it is a
            // different pen.
            if (connectedPen == null || connectedPen.getMac() == null) {
                callback.onError(-11, "请断开当前连接后在升级");
                return;
            }
            if (!connectedPen.getMac().toUpperCase().equals(pen.getMac().toUpperCase())) {
                callback.onError(-12, "请断开当前连接后在升级");
                return;
            }

        } else if (status == 0) {

            BluetoothManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    ? (BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE))
                    : null;
            //通过BluetoothManager获取BluetoothAdapter
            if (manager.getAdapter() == null) {
                callback.onError(-5, "Unable to obtain a BluetoothAdapter");
                return;
            }
        }

        String typelog = "" + status + "  " + pen.getType();
        // A pen without a type is rejected with -6 before any network request is made.
        if (pen.getType() == null) {
            callback.onError(-6, "未找到指定的设备");
            return;
        }
        // The current version comes from a static field on BluetoothLEService, not from the Pen
        // passed in.
        String ver = BluetoothLEService.firmwareVersion;
        String mac = pen.getMac();
        String type = pen.getType();

        JsonObject jsonToSend = new JsonObject();
        jsonToSend.addProperty("curFirmwareVersion", ver);
        jsonToSend.addProperty("mac", mac);
        jsonToSend.addProperty("", type);
        try {
            FirmwareChecker.checkFirmware(jsonToSend, new FirmwareCallback() {
                @Override
                public void onSuccess(JsonObject reObj) {
                    String message = "postAsyncJsonobj @@" + "onSuccess   " + reObj.toString();
                    String code = CommonUtil.toUnquotedString(reObj.get("code"));
                    // Only a code of "200" counts as success; any other code, and onFailure, reach
                    // the callback as onError(0, "").
                    if (code.equals("200")) {
                        String response = CommonUtil.toUnquotedString(reObj.get("response"));
                        JsonParser parser = new JsonParser();
                        // The response field holds a JSON document as a string, so it is parsed a
                        // second time to read newstFirmware and fileurl.
                        JsonObject object = parser.parse(response).getAsJsonObject();
                        String firmwareVersion = CommonUtil.toUnquotedString(object.get("newstFirmware"));
                        String fileurl = CommonUtil.toUnquotedString(object.get("fileurl"));
                        callback.onResult(1, firmwareVersion, fileurl);
                    } else {
                        callback.onError(0, "");
                    }
                }

                @Override
                public void onFailure(JsonObject reObj) {
                    String message = "" + reObj.toString();
                    callback.onError(0, "");
                }
            });
        } catch (Exception ex) {
            // An exception thrown while starting the check is printed and swallowed, and the
            // callback is not invoked.
            ex.printStackTrace();
            String exmessage = "" + ex.getMessage();
        }
    }

    // 搜索处于升级模式的笔：原地址或末字节加一的地址，找到时返回其地址
    private static String searchBootloader(String mac) {
        // Returns the address that matched, either the original or the incremented address
        // supplied by the scanner, or null when nothing matches before
        // DfuServiceInitiator.DEFAULT_SCAN_TIMEOUT runs out.
        return BootloaderScannerFactory.getScanner(mac).searchUsing(new DfuDeviceSelector() {
            @Override
            public boolean matches(BluetoothDevice device, int rssi, byte[] scanRecord, String originalAddress, String incrementedAddress) {
                return device.getAddress().equals(originalAddress) || device.getAddress().equals(incrementedAddress);
            }
        }, DfuServiceInitiator.DEFAULT_SCAN_TIMEOUT);
    }

    public void scheduleDfuStart(final DfuServiceInitiator starter) {
        // Each call creates a new Timer thread. After 5 × 1000 = 5000 ms it searches for the
        // bootloader at macAddress, and only when that search finds a device does it disconnect
        // the pen and start the given initiator.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                String searchMac = searchBootloader(macAddress);
                String log = "  OtaUpdateManager initTimer  macre " + searchMac;
                if (searchMac != null) {
                    PenCommander.disconnectPen(context);
                    String warningLog = "  OtaUpdateManager starter  macre " + searchMac;
                    starter.start(context, dfuServiceClass);
                }
            }
        }, 5 * 1000);
    }

    //固件升级
    public void startUpdate(Context context, Pen pen, String firmwareDir) {
        // The flag is set before the pen is validated, so a second call made while the query runs
        // is rejected with -14; the null-pen return below clears it again.
        if (upgrading) {
            callback.onError(-14, "设备正在更新中，请不要重复更新");
            return;
        }
        upgrading = true;
        if (pen == null) {
            upgrading = false;
            callback.onError(-13, "蓝牙设备不能为空");
            return;
        }
        // This local shadows the field. The field is set only later, by initDfuForMac, from the
        // MAC carried by FirmwareCheckCallback.
        String macAddress = pen.getMac();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // firmwareDir is stored now, while firmwareFileName is set by DownloadCallback once
            // the download succeeds.
            this.firmwareDir = firmwareDir;
            queryFirmwareUpdate(context, pen, new FirmwareCheckCallback(this, firmwareDir, context, macAddress, pen));
        }
    }

    //使用本地固件文件升级
    public void startLocalUpdate(final Context context, final Pen pen, final String firmwareDir, final String firmwareFileName) {
        // The work runs on a new thread, so the -14, -13, -8 and -7 errors raised here reach the
        // listener on that thread rather than through the handler. initDfuForMac and the scans it
        // triggers also run there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (upgrading) {
                    callback.onError(-14, "设备正在更新中，请不要重复更新");
                    return;
                }
                upgrading = true;
                if (pen == null) {
                    upgrading = false;
                    callback.onError(-13, "蓝牙设备不能为空");
                    return;
                }
                String mac = pen.getMac();
                // Both parts of the file path are stored before initDfuForMac, because startOta
                // and every engine read them from these fields.
                OtaUpdateManager.this.firmwareDir = firmwareDir;
                OtaUpdateManager.this.firmwareFileName = firmwareFileName;
                if (firmwareDir.equals("")) {
                    if (!new File(firmwareDir).exists()) {
                        upgrading = false;
                        callback.onError(-8, "缓存目录不存在");
                        return;
                    }
                    upgrading = false;
                    callback.onError(-7, "固件下载连接为空");
                    return;
                }
                // Registration happens before the update starts so that Nordic events reach
                // dfuListener from the first one.
                DfuServiceListenerHelper.registerProgressListener(context, dfuListener);
                if (!pen.isConnected()) {
                    PenCommander.requestDataIfEnabled(context);
                }
                initDfuForMac(mac);
            }
        }).start();
    }


    // 启动OTA升级
    public void startOta() {
        // Selects the engine. The original deviceAddress is tried first, then the incremented
        // macAddress; a device without a cached name counts as not found. When neither address
        // gives a named device, upgrading is cleared and nothing is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //获取BluetoothManager
            bluetoothManager = (BluetoothManager) (context.getSystemService(Context.BLUETOOTH_SERVICE));
        }
        if (bluetoothManager == null) {
            this.callback.onError(-4, "Unable to initialize BluetoothManager");
        }
        DebugLog.log("OtaUpdateManager", "startOta  status  " + deviceAddress);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        } else {
            //通过BluetoothManager获取BluetoothAdapter
            bluetoothAdapter = bluetoothManager.getAdapter();

            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            if (device == null || device.getName() == null) {
                device = bluetoothAdapter.getRemoteDevice(macAddress);
                if (device == null || device.getName() == null) {
                    upgrading = false;
                    return;
                }

                // A fallback device whose name fails the prefix check goes to Nordic DFU with a
                // receipt value of 10. One that passes falls through to the mcumgr upload on that
                // device.
                String name = device.getName();
                if (!name.startsWith("")) {
                    String log = "startOta this.mac@@#!! " + macAddress;
                    startNordicDfu(false, true, 10);
                    return;
                }
            } else {
                // The original-address device takes the same test: it goes to Nordic DFU with a
                // receipt value of 0, or falls through to the mcumgr upload.
                String name = device.getName();
                if (!name.startsWith("")) {
                    String log = "startOta this.mac@@# " + macAddress;
                    startNordicDfu(false, true, 0);
                    return;
                }
            }
            startFirmwareUpgrade(this.context, device);

        }
    }


}
