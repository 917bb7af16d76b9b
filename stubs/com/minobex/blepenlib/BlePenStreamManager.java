// Stand-in for the bluetooth dot-pen SDK (com.minobex.blepenlib, a device SDK served by no
// registry): the data stream of a connected pen (coordinates, battery, status, clock, firmware).
// Opening the stream succeeds for the pen BlePenManager connected and fails otherwise. What the pen
// writes is what a run hands it: the events of the file -Dblepen.events names, once the stream
// opens, or those given to deliver(), one event a line in the SDK's own type codes:
// "-26" pen down, "-25" pen up, "-114 PAGE_ADDRESS X Y PRESSURE" a point on the page at that
// address (a new address is a new sheet). Its battery is the percent -Dblepen.battery names: the pen
// reports it once the stream opens and answers each battery request with it. Other requests to the
// pen get no reply, and a firmware update reports "not connected".
package com.minobex.blepenlib;

import android.os.Handler;
import android.os.Looper;

import com.minobex.blepenlib.callback.BlePenStreamCallback;
import com.minobex.blepenlib.callback.FirmwareUpgradeCallback;
import com.minobex.blepenlib.data.BleDevice;
import com.minobex.blepenlib.exception.BleException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class BlePenStreamManager {

    public static final int ERROR_CODE_NOT_CONNECTED = 101;
    /** Names a file of pen events delivered once a stream opens. */
    public static final String EVENTS_PROPERTY = "blepen.events";
    /** Names the pen's battery level in percent. */
    public static final String BATTERY_PROPERTY = "blepen.battery";

    private static final BlePenStreamManager INSTANCE = new BlePenStreamManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BlePenStreamCallback streamCallback;

    private BlePenStreamManager() {
    }

    public static BlePenStreamManager getInstance() {
        return INSTANCE;
    }

    public void openPenStream(final BleDevice bleDevice, final BlePenStreamCallback callback) {
        if (callback == null) {
            return;
        }
        if (BlePenManager.getInstance().isConnected(bleDevice)) {
            streamCallback = callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOpenPenStreamSuccess();
                }
            });
            requestBattery();
            String events = System.getProperty(EVENTS_PROPERTY);
            if (events != null) {
                try {
                    deliver(Files.readAllLines(new File(events).toPath(), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onOpenPenStreamFailure(new BleException(ERROR_CODE_NOT_CONNECTED, "pen not connected"));
                }
            });
        }
    }

    public void closePenStream() {
        streamCallback = null;
    }

    /** Writes these events (see the file comment) to the open stream, in order, on the main thread. */
    public void deliver(final List<String> events) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (String event : events) {
                    String[] f = event.trim().split("\\s+");
                    if (streamCallback == null || f[0].isEmpty()) {
                        continue;
                    }
                    int type = Integer.parseInt(f[0]);
                    long time = System.currentTimeMillis();
                    if (f.length >= 5) {
                        streamCallback.onCoordDraw(type, f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]), 0, time);
                    } else {
                        streamCallback.onCoordDraw(type, null, 0, 0, 0, 0, time);
                    }
                }
            }
        });
    }

    /** Asks the pen for its battery; answered through onRemainBattery while a stream is open. */
    public void requestBattery() {
        final String level = System.getProperty(BATTERY_PROPERTY);
        if (level == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (streamCallback != null) {
                    streamCallback.onRemainBattery(Integer.parseInt(level));
                }
            }
        });
    }

    /** Asks the pen for its status; answered through onPenStatus while a stream is open. */
    public void requestPenStatus() {
    }

    /** Asks the pen for its version and clock; answered through onPenVersionInfo and onPenTime. */
    public void requestPenInfo() {
    }

    public void setPenTime(long timeMillis) {
    }

    public void updatePenFirmware(String firmwareUrl, final FirmwareUpgradeCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(ERROR_CODE_NOT_CONNECTED, "pen not connected");
            }
        });
    }
}
