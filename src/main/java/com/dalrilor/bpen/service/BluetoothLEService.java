/*
 * Runs one Bluetooth LE connection to a pen as an Android bound service: it takes commands as app
 * broadcasts or direct calls and reports pen events to a PenListener. The connect path runs
 * connect, connectGatt, onConnectionStateChange, discoverServices, handleServicesDiscovered and a
 * descriptor write; onDescriptorWrite then sends the first ack. Each incoming notification is
 * logged, decoded with BitUtils.decodeReceived and put on PacketQueue. PacketDispatchThread takes
 * packets from that queue and routes each by its first two bytes to PacketAssembler,
 * PenDataParser, PointBatchManager or straight to the listener. Outgoing bytes are encoded per
 * device address and written to a characteristic chosen by the device name. setListener must run
 * before packets arrive, because it builds the three handlers the dispatch thread calls.
 */
package com.dalrilor.bpen.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import com.dalrilor.bpen.binder.ServiceBinder;
import com.dalrilor.bpen.callback.BleScanCallback;
import com.dalrilor.bpen.callback.LeScanner;
import com.dalrilor.bpen.callback.ResultCallback;
import com.dalrilor.bpen.ble.PacketAssembler;
import com.dalrilor.bpen.ble.PenDataParser;
import com.dalrilor.bpen.ble.PointBatchManager;
import com.dalrilor.bpen.ble.ScanHelper;
import com.dalrilor.bpen.common.BitUtils;
import com.dalrilor.bpen.common.BroadcastActions;
import com.dalrilor.bpen.common.DebugLog;
import com.dalrilor.bpen.common.PenCommands;
import com.dalrilor.bpen.common.PenSettings;
import com.dalrilor.bpen.decode.PointDecoder;
import com.dalrilor.bpen.decode.PointDecoder2;
import com.dalrilor.bpen.decode.PointDecoderV2;
import com.dalrilor.bpen.listener.PenListener;
import com.dalrilor.bpen.manager.RecordStore;
import com.dalrilor.bpen.model.Pen;
import com.telink.ota.ble.OtaUuids;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressLint("NewApi")
public class BluetoothLEService extends Service {

    private static final String TAG = BluetoothLEService.class.getSimpleName();
    /**
     * Static, so any class can read the current pen's address, name and firmware string. Address
     * and name are set in onConnectionStateChange on connect; the firmware string is cleared there
     * and filled by a type 0/5 packet.
     */
    public static String connectedAddress = "";
    public static String connectedName = "";
    public static String firmwareVersion = "";
    /**
     * Static, so the static getters below work without a service instance. Only one GATT session
     * is held at a time: connect replaces it and closeGatt closes it and sets it to null.
     */
    private static BluetoothGatt bluetoothGatt;

    public static boolean connected;
    /**
     * Reset to true by every connect broadcast and set false only when that broadcast carries
     * shouldDelete=false. It is read when a type 0/6 status packet arrives, to decide whether the
     * keep flag is sent to the pen.
     */
    static boolean shouldDelete = true;
    /**
     * Shared between the GATT callback thread, which offers decoded notifications, and
     * dispatchThread, which blocks in takePacket until one is present.
     */
    PacketQueue<byte[]> packetQueue = new PacketQueue<>();
    private PacketDispatchThread dispatchThread;
    private final IBinder binder = new ServiceBinder(this);

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private String targetAddress;
    private int connectionState;
    /**
     * receiveBuffer collects the latest notify value, and receiveSnapshot is copied from it before
     * each broadcast. Both are allocated as 256 bytes in initialize, so they stay null until
     * onCreate has run.
     */
    public byte[] receiveSnapshot;
    public byte[] receiveBuffer;
    /**
     * A value of -1 means no sequence byte has been seen yet. Afterwards it holds the last
     * sequence byte, counted modulo 256.
     */
    private int lastSequence = -1;

    /**
     * These three are null until setListener builds them. Every packet type except 0/x goes to one
     * of them, so a packet that arrives earlier would reach a null handler.
     */
    PacketAssembler controlHandler;
    PenDataParser dataHandler;
    PointBatchManager fileHandler;

    PenListener listener;

    /**
     * A Handler built with no argument binds to the looper of the constructing thread, which is
     * the main thread for a service, so these runnables run on the main thread.
     */
    Handler heartbeatHandler = new Handler();
    Handler delayHandler = new Handler();

    /**
     * Sends the two-byte keep-alive {0, 8} and reposts itself every 2000 ms. startHeartbeat starts
     * the loop; sendDataFromIntent and disconnect stop it by removing the callback.
     */
    Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] data = new byte[]{
                    0, 8
            };
            sendPacket(data);
            heartbeatHandler.postDelayed(this, 2000);
        }
    };

    /**
     * Running frame-timing statistics kept by the dispatch thread for 0/1 point packets.
     * lastTimestamp and baseTimestamp use -1 to mean no frame seen yet, and sampleCounter wraps
     * modulo 255.
     */
    long totalDelay = 0;
    long maxDelay = 0;
    long lastTimestamp = -1;
    long baseTimestamp = -1;
    long sampleCounter = 0;

    /**
     * Set by handleServicesDiscovered when the pen's service is missing. After 1000 ms the
     * runnable closes any remaining GATT and connects to this address again from scratch.
     */
    String pendingAddress = "";
    Handler reconnectHandler = new Handler();
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            closeGatt();
            connect(pendingAddress);
        }
    };

    static {
        new ArrayList<byte[]>();
    }

    /**
     * 返回蓝牙连接地址
     */
    public static String getConnectedAddress() {
        // Reads the address from the live GATT handle, not from connectedAddress, so it returns ""
        // as soon as closeGatt has nulled the handle.
        if (bluetoothGatt != null) {
            if (bluetoothGatt.getDevice() != null) {
                return bluetoothGatt.getDevice().getAddress();
            }
        }
        return "";
    }

    /**
     * 返回蓝牙连接
     */
    public static BluetoothDevice getConnectedDevice() {
        if (bluetoothGatt != null) {
            if (bluetoothGatt.getDevice() != null) {
                return bluetoothGatt.getDevice();
            }
        }
        return null;
    }

    public BluetoothLEService() {
        new HashMap<String, byte[]>();
    }


    /**
     * Passed to all three packet handlers as their way to send bytes. It casts the result to
     * byte[] and goes through sendPacketSync, which holds the service lock while encoding and
     * writing.
     */
    ResultCallback byteCallback = new ResultCallback() {
        @Override
        public void onResult(Object result) {
            sendPacketSync((byte[]) result);
        }
    };

    /**
     * listener is still null when these field initializers run. startScan therefore hands the
     * current listener to both scan objects again before each scan.
     */
    LeScanner scanCallback = new LeScanner(BluetoothLEService.this, listener);

    BleScanCallback scanController = new BleScanCallback(BluetoothLEService.this, listener);

    Handler handlerStopScan = new Handler();

    /**
     * Stops the legacy LE scan and announces the stop with a suffixed SDK_ACTION_SCAN_STOP
     * broadcast.
     */
    Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            bluetoothAdapter.stopLeScan(scanCallback);

            Intent stopScanIntent = new Intent(BroadcastActions.appendSuffix("SDK_ACTION_SCAN_STOP"));
            sendBroadcast(stopScanIntent);
        }
    };

    /**
     * Stops a targeted scan started by scanToConnect. It broadcasts SCAN_STOP if scanCallback
     * reports a match, or SCANDEVICE_NOTFOUND otherwise, and both carry the address the scan was
     * looking for.
     */
    Runnable stopScanRunnable2 = new Runnable() {
        @Override
        public void run() {
            bluetoothAdapter.stopLeScan(scanCallback);
            Intent stopScanIntent;
            if (scanCallback.isMatched()) {
                stopScanIntent = new Intent(BroadcastActions.appendSuffix("SDK_ACTION_SCAN_STOP"));
            } else {
                //没找到设备
                stopScanIntent = new Intent(BroadcastActions.appendSuffix("SDK_ACTION_RESULT_SCANDEVICE_NOTFOUND"));
            }
            stopScanIntent.putExtra("address", scanCallback.getAddress());
            sendBroadcast(stopScanIntent);
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String address;

            if (action.equals(BroadcastActions.appendSuffix("SDK_CTION_CONNECT"))) {
                // 接收广播后的连接操作
                address = intent.getStringExtra("address");
                // Defaults to deleting for every connect request; only an explicit false extra
                // turns it off for this connection.
                shouldDelete = true;
                if (intent.hasExtra("shouldDelete") && !intent.getBooleanExtra("shouldDelete", true)) {
                    shouldDelete = false;
                }
                BluetoothLEService.this.connect(address);
            } else if (action.equals(BroadcastActions.appendSuffix("SDK_ACTION_SCAN"))) {
                // 接收广播后的开始扫描操作
                startScan();
            } else if (action.equals(BroadcastActions.appendSuffix("SDK_ACTION_SCAN_TO_CONNECT"))) {
                address = intent.getStringExtra("address");
                scanToConnect(address);
            } else if (action.equals(BroadcastActions.appendSuffix("SDK_ACTION_STOP_SCAN"))) {
                // 接收广播后的结束扫描操作
                stopScan();
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                // 扫描到蓝牙设备的处理
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);

                // Handles classic discovery results. Only devices whose name contains "B2-" are
                // passed on, and an unnamed device is skipped by the null check.
                if (device.getName() != null && device.getName().contains("B2-")) {
                    Intent scanResult = new Intent(BroadcastActions.appendSuffix("SDK_ACTION_RESULT_SCANDEVICE"));
                    scanResult.putExtra("address", device.getAddress());
                    context.sendBroadcast(scanResult);
                }
            } else if (action.equals(BroadcastActions.appendSuffix("SDK_ACTION_DISCONNECTED"))) {
                // 接收广播后的断开连接操作
                BluetoothLEService.this.disconnect();
            } else if (action.equals(BroadcastActions.appendSuffix("SDK_ACTION_START_HEARTBEAT"))) {
                // 接收广播后开始heartbeat
                BluetoothLEService.this.startHeartbeat();
            } else if (action.equals(BroadcastActions.appendSuffix("SDK_ACTION_SEND_DATA"))) {
                // 接收广播后的发送数据操作
                BluetoothLEService.this.sendDataFromIntent(intent);
            }else if (action.equals(BroadcastActions.appendSuffix("SDK_TEXT_RECIEDATA"))) {

            } else if (action.equals(BroadcastActions.appendSuffix("SDK_DEVICE_DOES_NOT_SUPPORT_UART"))) {
                // 设备不支持UART时断开连接
                BluetoothLEService.this.disconnect();
            }
        }
    };

    /**
     * Runs on a Binder thread. Incoming data is only queued here, and all parsing happens on
     * dispatchThread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only successful reads are forwarded, and broadcastUpdate handles just the pen
                // notify characteristic.
                broadcastUpdate("ACTION_DATA_AVAILABLE", characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] data = characteristic.getValue();
            // The raw bytes are recorded with tag 2 before decoding, so the record keeps what
            // arrived over the air.
            RecordStore.getInstance().writeRecord(data, gatt.getDevice().getAddress(), 2);
            // Decoding is keyed by the device address, so data from a different pen decodes with
            // that pen's settings.
            data = BitUtils.decodeReceived(gatt.getDevice().getAddress(), data);
            // offerPacket throws IllegalArgumentException for an empty array, so a zero-length
            // value would end this callback with an exception.
            packetQueue.offerPacket(data);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // 成功连接到GATT服务器
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Fills the static connection fields and clears the old firmware string before
                // service discovery, which continues the setup in onServicesDiscovered.
                connectedAddress = gatt.getDevice().getAddress();
                connectedName = gatt.getDevice().getName();
                firmwareVersion = "";
                String intentAction = BroadcastActions.appendSuffix("SDK_ACTION_GATT_CONNECTED");
                connectionState = BluetoothProfile.STATE_CONNECTED;

                // 当蓝牙连接成功后，广播此intent
                broadcastAction(intentAction);
                // 尝试开始服务发现操作
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 中断与GATT服务的连接
                connected = false;
                firmwareVersion = "";
                //不进行连接，进行重连
                if (143 == status) {
                    BluetoothLEService.this.connect(connectedAddress);
                    return;
                }
                // closeGatt also nulls targetAddress, so the next connect builds a new GATT
                // session instead of reusing this one.
                BluetoothLEService.this.closeGatt();
                connectedAddress = "";
                connectedName = "";

                String intentAction = BroadcastActions.appendSuffix("SDK_ACTION_GATT_DISCONNECTED");
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                broadcastAction(intentAction);

                // 重置解码相关变量
                PointDecoder2.reset();
                PointDecoderV2.reset();
                PointDecoder.reset();

                final Pen pen = new Pen(gatt.getDevice(), 0);
                // The listener learns of the disconnect 2000 ms after the broadcast. It gets the
                // original status and newState, wrapped in a Pen built from the device.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionStateChanged(pen, status, newState);
                    }
                }, 2000);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The descriptor write comes from handleServicesDiscovered enabling notifications, so
            // the ack goes out only after the pen can notify back. Its status is not checked.
            sendAck();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastAction("ACTION_GATT_SERVICES_DISCOVERED");
                // On success the service looks up the pen's notify characteristic and enables it.
                handleServicesDiscovered(gatt);
            } else {
                Pen pen = new Pen(gatt.getDevice(), 0);
                // On failure the listener is told with state 0 and the connection is left as it
                // is.
                listener.onConnectionStateChanged(pen, status, 0);
            }
        }
    };

    /**
     * A blocking single-consumer queue. The monitor of this object guards the wait/notify pair,
     * and the inner ConcurrentLinkedQueue holds the packets.
     */
    public class PacketQueue<T> {

        private ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();

        public synchronized void offerPacket(byte[] data) {
            // An empty packet is refused here because the dispatcher reads packetArray[0] and [1]
            // without a length check.
            if (data.length <= 0) {
                throw new IllegalArgumentException();
            }
            queue.offer(data);
            // notify wakes the one waiting consumer. There is only one dispatch thread, so
            // notifyAll is not needed.
            notify();// 有数据的时候，唤醒takePacket()阻塞的线程
        }

        public synchronized byte[] takePacket() {
            // A loop rather than an if, so a wake-up with no packet in the queue goes back to
            // waiting.
            while (queue.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Returning null on interrupt is how the dispatch thread stops: onDestroy
                    // interrupts it while it waits, and run returns when it sees null.
                    return null;
                }
            }
            return queue.poll();
        }
    }

    /**
     * Consumes packetQueue one packet at a time. It routes on byte 0, and for type 0 also on byte
     * 1, and drops any other first byte without notice.
     */
    public class PacketDispatchThread extends Thread {

        private PacketQueue<byte[]> packetQueue;
        Context context;

        public PacketDispatchThread(Context context, PacketQueue<byte[]> quene) {
            this.packetQueue = quene;
            this.context = context;
        }

        public void run() {
            for (; ; ) {
                byte[] packetArray = packetQueue.takePacket();
                if (packetArray == null) {
                    return;
                }
                long current = System.currentTimeMillis();
                try {
                    if (packetArray[0] == 0) {
                        if (packetArray[1] == 1) {
                            // The frame's sequence number is the last byte as an unsigned value.
                            // Each point takes 5 bytes, so a 20-byte packet counts 4 points.
                            long seq = BitUtils.toUnsignedLong(
                                    packetArray[packetArray.length - 1]);
                            long recies_len = packetArray.length;
                            long recies_point = recies_len / 5;

                            // 计算每帧数据的延时参数
                            if (lastTimestamp == -1)
                                lastTimestamp = seq;
                            else if (lastTimestamp < seq && seq - lastTimestamp != recies_point) {
                                totalDelay += seq - recies_point - lastTimestamp;
                                if (maxDelay < seq - recies_point - lastTimestamp)
                                    maxDelay = seq - recies_point - lastTimestamp;
                            }
                            // Counts points modulo 255; for example 253 + 4 becomes 2.
                            sampleCounter = (sampleCounter + recies_point) % 255;
                            if (baseTimestamp == -1)
                                baseTimestamp = seq;
                            long interval;
                            // Handles the 255 wrap of the sequence byte. With base 250 and last 3,
                            // interval = 3 + 255 - 250 = 8.
                            if (baseTimestamp < lastTimestamp)
                                interval = lastTimestamp - baseTimestamp;
                            else
                                interval = lastTimestamp + 255 - baseTimestamp;

                            DebugLog.printBytes(packetArray, " ;; recies_point="
                                    + recies_point);
                            if (lastTimestamp == -1)
                                sampleCounter = interval;
                            lastTimestamp = seq;

                            //parse data
                            dataHandler.parsePoints(packetArray);
                        } else {
                            DebugLog.printPacket(packetArray);


                            // In 0/7 replies, subtypes 1 and 3 accept the connection and 2 and 4
                            // refuse it. On accept, a name starting "BBBB8" gets the mode
                            // handshake with 1 and any other name gets the plain handshake, before
                            // the listener hears the pen is ready.
                            if (packetArray[1] == 7) {
                                switch (packetArray[2]) {
                                    case 1: {
                                        if (bluetoothGatt != null) {
                                            if (bluetoothGatt.getDevice() != null && bluetoothGatt.getDevice().getName() != null && bluetoothGatt.getDevice().getName().startsWith("BBBB8")) {
                                                PenCommands.sendModeHandshake(BluetoothLEService.this, 1);
                                            } else {
                                                PenCommands.sendHandshake(BluetoothLEService.this);
                                            }
                                            final Pen pen = new Pen(bluetoothGatt.getDevice(), 0);
                                            listener.onPenReady(pen, 0, BluetoothProfile.STATE_CONNECTED);
                                        }
                                        // Called even when the GATT handle is already gone, so the
                                        // listener always learns of the confirmation.
                                        listener.onConnectConfirmed();
                                        break;
                                    }
                                    case 2: {
                                        listener.onConnectRefused();
                                        break;
                                    }
                                    case 3: {
                                        if (bluetoothGatt != null) {
                                            if (bluetoothGatt.getDevice() != null && bluetoothGatt.getDevice().getName() != null && bluetoothGatt.getDevice().getName().startsWith("BBBB8")) {
                                                PenCommands.sendModeHandshake(BluetoothLEService.this, 1);
                                            } else {
                                                PenCommands.sendHandshake(BluetoothLEService.this);
                                            }
                                            final Pen pen = new Pen(bluetoothGatt.getDevice(), 0);
                                            listener.onPenReady(pen, 0, BluetoothProfile.STATE_CONNECTED);
                                        }
                                        listener.onConnectConfirmed();
                                        break;
                                    }
                                    case 4: {
                                        listener.onConnectRefused();
                                        break;
                                    }
                                }
                            } else if (packetArray[1] == 6) {
                                // Before the status goes to the listener, the keep flag is sent
                                // when the last connect request asked not to delete.
                                if (!shouldDelete) {
                                    PenCommands.sendKeepFlag(context, true);
                                }

                                listener.onPenStatusReceived(BitUtils.extractPayload(packetArray));
                            } else if (packetArray[1] == 9) {
                                // In a 0/9 packet the pen sends a message and then the link is
                                // dropped. The text is cut from offset 2 by BitUtils.sliceToString
                                // with a second argument of length - 2.
                                String hex_str = BitUtils.sliceToString(packetArray, 2, packetArray.length - 2);

                                // disconnect only asks the stack to drop the link; the cleanup
                                // runs later in onConnectionStateChange.
                                disconnect();

                                listener.onDisconnectMessage(hex_str);

                            } else if (packetArray[1] == 3) {
                                // The battery level is byte 2 read as unsigned, so a raw 0xFF is
                                // 255, not -1.
                                int battery = BitUtils.toUnsignedInt(packetArray[2]);

                                listener.onBatteryLevel(battery);
                            } else if (packetArray[1] == 4) {
                                PenCommands.sendText(BluetoothLEService.this, "");
                            } else if (packetArray[1] == 5) {

                                // The version text is stored in the static firmwareVersion before
                                // the listener call, so a caller reading it from inside the
                                // callback already sees the new value.
                                String firmwarevesion = BitUtils.sliceToString(packetArray, 2, packetArray.length - 2);

                                firmwareVersion = firmwarevesion;

                                listener.onFirmwareVersion(firmwarevesion);

                                // The model is the part of the device name before the first '-'.
                                // For "B2-1234" it reports "B2"; a name with no '-' or one that
                                // starts with '-' reports no model.
                                if (connectedName != null && !connectedName.equals("")) {
                                    if (connectedName.indexOf("-") > 0) {
                                        listener.onPenModel(connectedName.substring(0, connectedName.indexOf("-")));
                                    }

                                }
                            } else if (packetArray[1] == 17) {
                                int usb = BitUtils.toUnsignedInt(packetArray[2]);

                                listener.onUsbState(usb);
                            } else if (packetArray[1] == 29) {

                                // The first three 2-byte fields at offsets 2, 4 and 6 are scaled
                                // by 0.06, so a raw 100 becomes 6.0. The fourth field at offset 8
                                // is passed raw and only when the packet has at least 10 bytes;
                                // otherwise it is 0.
                                float xincrement = 0.06f * (float) BitUtils.readInt(packetArray,
                                        2, 2);

                                float yincrement = 0.06f * (float) BitUtils.readInt(packetArray,
                                        4, 2);

                                float totalincrement = 0.06f * (float) BitUtils.readInt(packetArray,
                                        6, 2);

                                int yincrement_actual;
                                if (packetArray.length >= 10) {
                                    yincrement_actual = BitUtils.readInt(packetArray,
                                            8, 2);
                                } else {
                                    yincrement_actual = 0;
                                }

                                listener.onOffsetResult(xincrement, yincrement, totalincrement, yincrement_actual);

                            } else if (packetArray[1] == 32) {
                                //decode hex string , 连接建立后第一次，多点

                                dataHandler.parseAndDecode(packetArray);
                            } else if (packetArray[1] == 20) {

                                listener.onStatusNotified();
                            } else if (packetArray[1] == 26) {
                                // Subtype 6 of the 0/26 packet is ignored. Subtype 7 reports a
                                // blocked camera. Subtype 9 maps byte 3 value 1 to state 1, value
                                // 2 to state 2, and any other value to 0.
                                if (packetArray[2] == 6) {//摄像头激活
                                } else if (packetArray[2] == 7) {//摄像头被遮挡
                                    listener.onCameraBlocked();
                                    DebugLog.print("REMAINING_PROCESS",
                                            " \u6444\u50cf\u5934\u88ab\u906e\u6321 ");
                                } else if (packetArray[2] == 9) {
                                    if (packetArray[3] == 1) {
                                        listener.onCameraState(1);
                                    } else if (packetArray[3] == 2) {
                                        listener.onCameraState(2);
                                    } else {
                                        listener.onCameraState(0);
                                    }
                                }
                            }
                        }
                    } else if (packetArray[0] == 1) {
                        // Type 1 packets are control replies, handled entirely by PacketAssembler.
                        DebugLog.printPacket(packetArray);

                        // 蓝牙控制返回结果
                        controlHandler.onPacket(packetArray);
                    } else if (packetArray[0] == 2) {
                        // Type 2 carries the first five frames of offline stroke data; types 8 and
                        // 9 carry the rest with flags 0 and 1.
                        DebugLog.printPacket(packetArray);
                        // 前5帧离线笔画数据
                        fileHandler.processFivePointBatch(packetArray);
                    } else if (packetArray[0] == 6) {
                        // Types 6 and 7 both go to the same typed handler, told apart by the
                        // second argument: 0 for the capture path reply, 1 for the update notice.
                        DebugLog.printPacket(packetArray);
                        // 拍摄结果相对路径
                        controlHandler.onPacketTyped(packetArray, 0);
                    } else if (packetArray[0] == 7) {
                        DebugLog.printPacket(packetArray);
                        // 无线更新提示信息
                        controlHandler.onPacketTyped(packetArray, 1);
                    } else if (packetArray[0] == 8) {
                        DebugLog.printPacket(packetArray);
                        // 后5帧离线笔画数据
                        fileHandler.processSixPointBatch(packetArray, 0);
                    } else if (packetArray[0] == 9) {
                        DebugLog.printPacket(packetArray);
                        fileHandler.processSixPointBatch(packetArray, 1);
                    }
                } catch (FileNotFoundException e) {
                    // Only a FileNotFoundException from a handler is caught, and the loop goes on
                    // to the next packet. Any other exception escapes run and ends the thread.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Safe to call more than once: the null check makes every later call a no-op until connect
     * sets a new handle.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }

        // Clearing the target makes the next connect build a new session even for the same
        // address.
        targetAddress = null;
        bluetoothGatt.close();
        bluetoothGatt = null;
        // Closes the record store that onCharacteristicChanged writes raw packets to.
        RecordStore.getInstance().close();
    }


    private void logCharacteristics() {
        List<BluetoothGattService> services = bluetoothGatt.getServices();
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
            for (BluetoothGattCharacteristic c : chars) {
                int charaProp = c.getProperties();
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    UUID read_chara = c.getUuid();
                    UUID read_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    UUID write_chara = c.getUuid();
                    UUID write_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    UUID write_chara = c.getUuid();
                    UUID write_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    UUID notify_chara = c.getUuid();
                    UUID notify_service = service.getUuid();
                }
                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    UUID indicate_chara = c.getUuid();
                    UUID indicate_service = service.getUuid();
                }
            }
        }
    }

    /**
     * 注册Action广播
     */
    private void registerActions() {
        // The connect action is registered under the spelling "SDK_CTION_CONNECT", which matches
        // the check in actionReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.appendSuffix("SDK_CTION_CONNECT"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_ACTION_SCAN"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_ACTION_STOP_SCAN"));
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BroadcastActions.appendSuffix("SDK_ACTION_START_HEARTBEAT"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_ACTION_SEND_DATA"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_ACTION_DISCONNECTED"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_TEXT_RECIEDATA"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_DEVICE_DOES_NOT_SUPPORT_UART"));
        filter.addAction(BroadcastActions.appendSuffix("SDK_ACTION_SCAN_TO_CONNECT"));
        // From Android 13 a runtime receiver must state whether it is exported. Not exported means
        // only this app's own broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    private void startScan() {
        // 开始蓝牙扫描
        scanCallback.setListener(listener);
        // Empty addresses clear any target left by scanToConnect before ScanHelper starts both
        // scan objects.
        scanCallback.setAddress("");
        scanController.setAddress("");
        scanController.setListener(listener);

        ScanHelper.startScan(bluetoothAdapter, scanCallback, scanController);
    }

    private void stopScan() {
        // Guarded because disconnect calls this, and disconnect can run from onDestroy even when
        // initialize found no adapter.
        if (bluetoothAdapter != null) {
            // 停止蓝牙扫描
            ScanHelper.stopScan2(bluetoothAdapter, scanCallback, scanController);
        }
    }

    private void scanToConnect(String address) {
        // Only used to check that the adapter accepts the address; the connection itself is not
        // started here.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

        if (device != null) {
            stopScan();


            // Restarts a plain legacy LE scan with the target address, so scanCallback can report
            // a match that stopScanRunnable2 later turns into a result broadcast.
            scanCallback.setAddress(address);
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }

    /**
     * Rebuilds all three packet handlers around the new listener and byteCallback, so handlers
     * from an earlier listener are replaced, not updated.
     */
    public void setListener(PenListener listener) {
        this.listener = listener;
        controlHandler = new PacketAssembler(this, byteCallback, listener);
        dataHandler = new PenDataParser(this, byteCallback, listener);
        fileHandler = new PointBatchManager(this, byteCallback, listener);
    }

    // 将读取到的特征值数据广播出去
    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        System.out.println("broadcastUpdate:" + characteristic.toString());
        final UUID charUuid = characteristic.getUuid();
        byte[] data;
        // Only the pen's notify characteristic is broadcast; reads of any other characteristic are
        // dropped.
        if (PenSettings.PEN_NOTIFY_UUID.equals(charUuid)) {
            Calendar c = Calendar.getInstance();
            long ms = c.get(Calendar.MILLISECOND);
            long timestampFrame = c.get(Calendar.SECOND);
            System.out.println("receive: timestamp: " + timestampFrame + " " + ms);
            data = characteristic.getValue();
            int size = data.length;

            // The new value is copied over the start of receiveBuffer; bytes past its length keep
            // whatever an earlier, longer value left there.
            for (int i = 0; i < data.length; i++) {
                receiveBuffer[i] = data[i];
            }

            broadcastReceived(action);

            // Byte 5 is a sequence counter. The expected value is last + 1 modulo 256 (255 is
            // followed by 0), and on a mismatch the counter simply resyncs to the received value.
            if (data.length > 2) {
                int sequence = data[5] & 0x00ff;
                if (lastSequence < 0)
                    lastSequence = data[5] & 0x00ff;
                else {
                    lastSequence++;
                    lastSequence %= 256;
                    if (lastSequence != sequence)
                        lastSequence = sequence;
                }
            }
        }
    }

    // 发送指定action的广播
    private void broadcastAction(final String action) {
        // The action string is sent as given, so callers add any suffix themselves through
        // BroadcastActions.appendSuffix.
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    // 将字节数组发送给蓝牙设备
    private void sendPacket(byte[] str) {
        // Silently drops the packet when no connection exists, so a heartbeat that outlives the
        // link does nothing.
        if (bluetoothGatt == null || bluetoothGatt.getDevice() == null)
            return;

        byte[] transData;

        DebugLog.printBytes(str, " senddata11 ");
        // Encoding is keyed by the connected device's address, as decoding is in
        // onCharacteristicChanged.
        transData = BitUtils.encodeForSend(
                bluetoothGatt.getDevice().getAddress(), str);
        DebugLog.printBytes(transData, " senddata ");

        writeCharacteristic(transData);


    }

    private void broadcastReceived(final String action) {
        // All 256 bytes are snapshotted, so the receiver always gets a full-length array no matter
        // how long the value was.
        System.arraycopy(receiveBuffer, 0, receiveSnapshot, 0, 256);

        final Intent intent = new Intent(action);

        Bundle bundle = new Bundle();
        bundle.putByteArray("Receive_Buffer", receiveSnapshot);
        intent.putExtra("Receive_Data", bundle);

        sendBroadcast(intent);
    }

    private void sendPacketSync(byte[] str) {
        // Holds the service monitor, so writes made through byteCallback by different handler
        // threads don't interleave their encode-and-write steps.
        synchronized (this) {
            if (bluetoothGatt == null || bluetoothGatt.getDevice() == null)
                return;
            DebugLog.printBytes(str, "0 senddata11 ");
            writeCharacteristic(BitUtils.encodeForSend(
                    bluetoothGatt.getDevice().getAddress(), str));
        }
    }

    private void logMessage(String str) {
    }

    public void handleServicesDiscovered(BluetoothGatt gatt) {
        try {
            // High connection priority is requested before the characteristics are set up.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                gatt.requestConnectionPriority(
                        BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            if (gatt != null && gatt.getDevice() != null) {
                String deviceName = gatt.getDevice().getName();
                // The service and characteristic are chosen by device name, so a device with no
                // name is skipped and notifications are never turned on for it.
                if (deviceName == null) {
                    return;
                }

                BluetoothGattService read_rx_service;
                BluetoothGattCharacteristic read_rx_chara;

                UUID service = PenSettings.PEN_SERVICE_UUID;
                UUID readCharacteristic = PenSettings.PEN_NOTIFY_UUID;

                // "ZBP1-" names are checked before "UBT", so a name containing both uses the ZBP
                // UUIDs. Any other name uses the default pen UUIDs, and writeCharacteristic picks
                // its UUIDs the same way.
                if (deviceName.contains("ZBP1-")) {
                    service = PenSettings.ZBP_SERVICE_UUID;
                    readCharacteristic = PenSettings.ZBP_NOTIFY_UUID;
                } else if (deviceName.contains("UBT")) {
                    service = PenSettings.UBT_SERVICE_UUID;
                    readCharacteristic = PenSettings.UBT_NOTIFY_UUID;
                }

                read_rx_service = gatt.getService(service);
                logCharacteristics();
                // A missing pen service counts as a failed connection: the address is saved, the
                // link is dropped, and reconnectRunnable starts a new session after 1000 ms.
                if (read_rx_service == null) {
                    logMessage("Rx service not found!");
                    pendingAddress = gatt.getDevice().getAddress();
                    disconnect();
                    reconnectHandler.postDelayed(reconnectRunnable, 1000);
                    return;
                }

                BluetoothGattService ota_rx_service = gatt.getService(OtaUuids.SERVICE_UUID);

                read_rx_chara = read_rx_service.getCharacteristic(readCharacteristic);
                if (read_rx_chara == null) {
                    logMessage("Tx charateristic not found!");
                    return;
                }
                // Turning on local notification is not enough; the client config descriptor must
                // also be written, and that write's callback sends the first ack.
                gatt.setCharacteristicNotification(read_rx_chara, true);

                BluetoothGattDescriptor writeDescriptor = read_rx_chara.getDescriptor(PenSettings.CLIENT_CONFIG_UUID);
                writeDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                gatt.writeDescriptor(writeDescriptor);
            }
        } catch (Exception e) {
            // Any exception here, such as a missing client config descriptor, is only printed, and
            // the connection stays up without notifications.
            e.printStackTrace();
        }
    }

    public void sendDataFromIntent(Intent intent) {
        // The bytes are sent as given; BitUtils.encodeForSend adds the per-device encoding inside
        // sendPacket.
        byte[] senddata = intent.getByteArrayExtra("data");

        BitUtils.bytesToHex(senddata);

        // A caller that sends its own data stops the heartbeat; it only runs again after another
        // SDK_ACTION_START_HEARTBEAT.
        if (heartbeatHandler != null)
            heartbeatHandler.removeCallbacks(heartbeatRunnable);

        sendPacket(senddata);
    }

    public void writeCharacteristic(byte[] str) {

        if (bluetoothGatt == null) {
            return;
        }

        // High connection priority is requested again before every write.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            boolean isOK = bluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            System.out.println("High Conn3:" + isOK);
        }

        if (bluetoothGatt != null && bluetoothGatt.getDevice() != null) {
            // Service lookup depends on the device name, so a nameless device can't be written to
            // and the bytes are dropped.
            String deviceName = bluetoothGatt.getDevice().getName();
            if (deviceName == null) {
                return;
            }

            BluetoothGattService write_tx_service;
            BluetoothGattCharacteristic write_tx_chara;

            UUID service = PenSettings.PEN_SERVICE_UUID;
            UUID writeCharacteristic = PenSettings.PEN_WRITE_UUID;

            if (deviceName.contains("ZBP1-")) {
                service = PenSettings.ZBP_SERVICE_UUID;
                writeCharacteristic = PenSettings.ZBP_WRITE_UUID;
            } else if (deviceName.contains("UBT")) {
                service = PenSettings.UBT_SERVICE_UUID;
                writeCharacteristic = PenSettings.UBT_WRITE_UUID;
            }

            write_tx_service = bluetoothGatt.getService(service);

            logMessage("mBluetoothGatt null" + bluetoothGatt);
            // A missing service or characteristic sends DEVICE_DOES_NOT_SUPPORT_UART, which
            // actionReceiver answers by disconnecting.
            if (write_tx_service == null) {
                logMessage("Rx service not found!");

                broadcastAction(BroadcastActions.appendSuffix("SDK_DEVICE_DOES_NOT_SUPPORT_UART"));
                return;
            }
            write_tx_chara = write_tx_service.getCharacteristic(writeCharacteristic);
            if (write_tx_chara == null) {
                logMessage("Rx charateristic not found!");
                broadcastAction(BroadcastActions.appendSuffix("SDK_DEVICE_DOES_NOT_SUPPORT_UART"));
                return;
            }
            // The value is set on the shared characteristic object and then written; the result of
            // writeCharacteristic is not checked.
            write_tx_chara.setValue(str);
            // write the send_command
            bluetoothGatt.writeCharacteristic(write_tx_chara);
        }
    }

    public boolean connect(String mac) {
        if (bluetoothAdapter == null || mac == null)
            return false;

        // Upper-casing makes the address match targetAddress and the form getRemoteDevice expects,
        // so "aa:bb:…" and "AA:BB:…" count as the same target.
        mac = mac.toUpperCase();

        // If the host wants us to connect to the same device, we do just that.
        // If either of below is true, we make a new GATT session instead.
        // - We want to connect to another device
        // - The GATT session was terminated by BLE
        if (targetAddress != null && mac.equals(targetAddress)
                && bluetoothGatt != null) {
            // Reuse branch: the same target with a live handle just asks the existing session to
            // reconnect and returns what the stack reports.
            if (bluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        // If the GATT session was terminated by caller, but we still have a
        // valid Gatt handle, close it to properly fulfill the api contract.
        if (bluetoothGatt != null)
            bluetoothGatt.close(); // Throw away the old Gatt for a new one.
        BluetoothDevice device;
        // getRemoteDevice rejects a malformed address with an exception, which becomes a false
        // return here.
        try {
            device = bluetoothAdapter.getRemoteDevice(mac);
        } catch (Exception e) {
            return false;
        }
        if (device == null) {
            return false; // The BluetoothDevice wasn't found.
        }
        // From Android M the LE transport is requested explicitly. autoConnect is false in both
        // branches, so each call makes a direct connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Above Android M
            bluetoothGatt = device.connectGatt(this, false,
                    gattCallback,
                    BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(this, false,
                    gattCallback);
        }

        // Recorded only after connectGatt, so a call that failed earlier leaves the old target in
        // place.
        targetAddress = mac;
        return true;
    }

    public void disconnect() {
        // Also stops scanning and the heartbeat, even when there is no connection to drop.
        stopScan();

        if (heartbeatHandler != null)
            heartbeatHandler.removeCallbacks(heartbeatRunnable);

        if (bluetoothAdapter == null || bluetoothGatt == null)
            return;
        // Only asks the stack to drop the link. Closing the handle, clearing the static fields and
        // notifying the listener happen later, when onConnectionStateChange reports the
        // disconnect.
        bluetoothGatt.disconnect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate ignores the boolean; a false result leaves bluetoothAdapter null, and connect
        // then returns false.
        initialize();
    }

    public boolean initialize() {
        // The receiver, the buffers and the dispatch thread are set up before the Bluetooth
        // checks, so they exist even when this returns false.
        registerActions();

        bluetoothManager = null;
        bluetoothAdapter = null;
        targetAddress = null;
        bluetoothGatt = null;
        receiveBuffer = new byte[256];
        receiveSnapshot = new byte[256];

        // Started once per service instance and stopped only by the interrupt in onDestroy.
        dispatchThread = new PacketDispatchThread(this, packetQueue);
        dispatchThread.start();

        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null)
            return false;

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null)
            return false;

        return true;
    }

    /**
     * Sent once notifications are on, from onDescriptorWrite. The pen's answer arrives as a 0/7
     * packet, which drives the handshake in the dispatch thread.
     */
    public void sendAck() {
        byte[] str_send = PenCommands.buildAck(this);

        BitUtils.sliceToString(str_send, 0, str_send.length);

        sendPacket(str_send);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first, so no broadcast can start a new connection while the
        // service is being torn down.
        unregisterReceiver(actionReceiver);

        disconnect();
        if (dispatchThread != null) {
            // The interrupt wakes takePacket, which returns null and makes the dispatch loop exit.
            dispatchThread.interrupt();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT handle at once, without waiting for a disconnect callback.
        closeGatt();

        return super.onUnbind(intent);
    }

    public void startHeartbeat() {
        // The first heartbeat goes out after 2000 ms. Each call posts another chain, so calling
        // this twice without a stop sends two heartbeats per period.
        heartbeatHandler.postDelayed(heartbeatRunnable, 2000);
    }
}
