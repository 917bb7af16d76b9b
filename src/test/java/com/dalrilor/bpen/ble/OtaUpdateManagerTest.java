/*
 * Runs OtaUpdateManager against a local BackendServer. Each test sets the firmware version the pen
 * service reports, starts an update for a Robolectric Bluetooth device and waits until the
 * listener gets an error, since every path here ends in one. It then checks the firmwareCheck
 * request the server recorded, the download progress, the file written into the cache's firmware
 * folder, and the error code and message. The last test restarts the server with data whose
 * firmware link is empty.
 */
package com.dalrilor.bpen.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dalrilor.bpen.callback.PenEventListener;
import com.dalrilor.bpen.model.Pen;
import com.dalrilor.bpen.service.BluetoothLEService;
import com.google.gson.JsonObject;
import com.pelbelor.enteacher.aphone.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import no.nordicsemi.android.dfu.DfuBaseService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pen firmware update: OtaUpdateManager asks the firmware host (the stand-in server, which
 * the backend.url setting points at) for a newer version of the pen's firmware and downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdateManagerTest {
    /**
     * Sent to the server as the mac of the firmware check.
     */
    private static final String MAC = "C0:A0:10:20:30:40";

    private BackendServer server;
    private final Events events = new Events();
    private Application app;
    private File dir;

    @Before
    public void start() throws Exception {
        // Serves the responses in teacher.json and journals each request, which server.requests
        // reads back.
        server = BackendServer.start(new File("src/test/resources/backend/teacher.json"),
                new File("target/backend-journal-pen-ota.jsonl"), 0);
        // Must be set before the manager is built so that its requests go to this server's
        // address.
        System.setProperty("backend.url", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // The download target passed to startUpdate; its parent is the app's cache folder.
        dir = new File(app.getCacheDir(), "firmware");
    }

    @After
    public void stop() {
        server.stop();
        // The version is a static of the pen service, so it is cleared for the next test.
        BluetoothLEService.firmwareVersion = "";
    }

    /** Asks for an update of the pen whose firmware version the pen service last reported, until it ends in an error. */
    private void update(String reportedVersion) throws Exception {
        // The manager takes the current version from this static, as the recorded check shows.
        BluetoothLEService.firmwareVersion = reportedVersion;
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("B2-3040");
        OtaUpdateManager manager = new OtaUpdateManager(app, DfuBaseService.class, events);
        manager.startUpdate(app, new Pen(device, -60), dir.getPath());
        // Waits for an error code with the manager no longer upgrading, then idles so that posted
        // callbacks run before the assertions.
        Screen.await(() -> events.errorCode != null && !manager.upgrading);
        Screen.idle();
    }

    @Test
    public void newerFirmwareIsDownloadedWithItsProgress() throws Exception {
        update("V1.3.1");

        // The first firmware check request, as the server journalled it.
        JsonObject check = server.requests("API.v1.firmwareCheck").get(0);
        assertEquals("V1.3.1", check.get("curFirmwareVersion").getAsString());
        assertEquals(MAC, check.get("mac").getAsString());
        assertTrue(events.complete);
        assertTrue(events.progress.size() > 1);
        // Progress ends at 100 and never goes back, which the loop below checks pair by pair.
        assertEquals(100, (int) events.progress.get(events.progress.size() - 1));
        for (int i = 1; i < events.progress.size(); i++) {
            assertTrue(events.progress.get(i) >= events.progress.get(i - 1));
        }
        // the file takes the name the manager gives it, the download address's extension
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/backend/files/pen-firmware.bin").toPath()),
                Files.readAllBytes(new File(dir, ".bin").toPath()));
        // then the manager starts the upgrade on the pen with that file; no pen answers here
        assertEquals(-1, (int) events.errorCode);
        // Code -1 comes after the download, when the upgrade finds no connected pen.
        assertEquals("The pen is not connected", events.errorMessage);
    }

    @Test
    public void penOnTheNewestFirmwareGetsNoDownload() throws Exception {
        // V1.3.2 is the newest version the server offers, so the check answers with nothing to
        // download.
        update("V1.3.2");

        assertEquals(1, server.requests("API.v1.firmwareCheck").size());
        // A pen that is already up to date still ends with onError, with code 0.
        assertEquals(0, (int) events.errorCode);
        assertFalse(events.complete);
        assertTrue(events.progress.isEmpty());
        assertFalse(new File(dir, ".bin").exists());
    }

    @Test
    public void emptyFirmwareLinkIsReportedAsSuch() throws Exception {
        // Restarts the server on a data file whose firmwareCheck answer offers a newer version
        // with an empty fileurl. The key names stay as the server sends them.
        server.stop();
        File data = new File(dir.getParentFile(), "empty-link.json");
        Files.writeString(data.toPath(), "{\"raw\": [\"API.v1.firmwareCheck\"], \"data\": {\"API.v1.firmwareCheck\":"
                + " {\"code\": 200, \"response\": {\"newstFirmware\": \"V1.3.2\", \"fileurl\": \"\"}}}}");
        server = BackendServer.start(data, new File("target/backend-journal-pen-ota.jsonl"), 0);
        System.setProperty("backend.url", server.getBaseUrl());
        update("V1.3.1");

        // An empty link gives code -7 and no download.
        assertEquals(-7, (int) events.errorCode);
        assertEquals("固件下载连接为空", events.errorMessage);
    }

    /** What the update reports to the app. */
    private static class Events implements PenEventListener {
        final List<Integer> progress = new ArrayList<>();
        boolean complete;
        /**
         * Volatile so that the waiting thread sees values set on the manager's threads.
         */
        volatile Integer errorCode;
        volatile String errorMessage;

        @Override public void onDownloading(int p) { progress.add(p); }
        @Override public void onDownloadComplete() { complete = true; }
        /**
         * The message is set before the code, so once await sees a code, the message is already
         * visible.
         */
        @Override public void onError(int err, String value) { errorMessage = value; errorCode = err; }
        /**
         * The remaining pen and DFU callbacks are not used by these tests.
         */
        @Override public void onConnected() {}
        @Override public void onDisconnected() {}
        @Override public void onStart() {}
        @Override public void onStop() {}
        @Override public void onPause() {}
        @Override public void onResume() {}
        @Override public void onBattery(int battery) {}
        @Override public void onSync() {}
        @Override public void onPenDown() {}
        @Override public void onPointUpdate(int status, float px, float py, int strength, int angle) {}
        @Override public void onInfo(int err, String value) {}
        @Override public void onReady() {}
        @Override public void onProgressChanged(int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {}
        @Override public void onDfuCompleted() {}
        @Override public void onDeviceConnecting() {}
        @Override public void onDeviceConnected() {}
        @Override public void onDeviceDisconnecting() {}
        @Override public void onDeviceDisconnected() {}
        @Override public void onDfuProcessStarting() {}
        @Override public void onDfuProcessStarted() {}
        @Override public void onFirmwareValidating() {}
    }
}
