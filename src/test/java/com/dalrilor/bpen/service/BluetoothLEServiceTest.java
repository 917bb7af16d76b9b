/*
 * Signs in, opens MainActivity, binds BluetoothLEService and registers a PenCallback with
 * PenListenerManager. It then drives the service through Robolectric's Bluetooth shadows: a scan,
 * a GATT connection and notified packets. Scanning, the connection change and point decoding each
 * throw an error naming com.dalrilor.bpen.common.PenSettings, so the test checks what happened
 * before that point: the recorded address, and the battery, version and model that reach the
 * listener. Other tests push packets straight into the service's packet queue and run
 * StrokeSmoother on built strokes.
 */
package com.dalrilor.bpen.service;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalrilor.bpen.binder.ServiceBinder;
import com.dalrilor.bpen.ble.PenDataParser;
import com.dalrilor.bpen.ble.StrokeSmoother;
import com.dalrilor.bpen.bluetooth.PenCommander;
import com.dalrilor.bpen.model.PointData;
import com.pelbelor.enteacher.aphone.Screen;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.utils.PenCallback;
import com.pelbelor.enteacher.aphone.utils.PenListenerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pen service as the main screen binds it, with its events relayed to the app's PenCallback. It runs
 * until it first reads a value of common.PenSettings, which stays hidden as the first commit has it (the class
 * cannot load): the scan's service filters, the service lookup after connecting and the point decoders stop there.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLEServiceTest {
    /**
     * The pen's address; connecting with it must leave it as the service's connected address.
     */
    private static final String MAC = "C0:A0:10:20:30:40";

    private BackendServer server;
    private MainActivity main;
    private BluetoothLEService service;
    private final Events events = new Events();

    @Before
    public void start() throws Exception {
        // Starts the backend with a signed-in pen account; stop() stops it.
        server = Screen.signedIn("pen");
        Application app = RuntimeEnvironment.getApplication();
        main = Screen.open(MainActivity.class, new Intent(app, MainActivity.class));
        // The binder is the service's ServiceBinder; service stays null until this connection
        // callback runs.
        app.bindService(new Intent(app, BluetoothLEService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((ServiceBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Lets the main looper deliver onServiceConnected, so service is set before any test uses
        // it.
        Screen.idle();
        // From here on, Events receives what the app's pen listeners get.
        PenListenerManager.Companion.getInstance().addListener(events);
    }

    @After
    public void stop() {
        // Teardown undoes the shared state — listeners, open screens, the GATT, the service's
        // static address and version, and the server — so the next test starts clean.
        PenListenerManager.Companion.getInstance().clearListeners();
        Screen.closeAll();
        // Relies on the service bound in start().
        service.closeGatt();
        BluetoothLEService.connectedAddress = "";
        BluetoothLEService.firmwareVersion = "";
        server.stop();
    }

    /** The error of a first read of PenSettings, whose hidden values don't load (or of a later read). */
    private static void assertStoppedAtPenSettings(Throwable stop) {
        StringWriter trace = new StringWriter();
        stop.printStackTrace(new PrintWriter(trace));
        // A class whose static initialisation fails raises ExceptionInInitializerError on first
        // use and NoClassDefFoundError afterwards, so either is accepted. The class name is
        // searched for in the whole trace, causes included.
        assertTrue(trace.toString(), (stop instanceof ExceptionInInitializerError || stop instanceof NoClassDefFoundError)
                && trace.toString().contains("com.dalrilor.bpen.common.PenSettings"));
    }

    /** What the pen notifies, as the service's GATT callback receives it. */
    private static void notify(BluetoothGatt gatt, byte[] packet) {
        // Any UUID does here, because the characteristic goes straight to the callback the service
        // passed when opening the GATT.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(packet);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
    }

    @Test
    public void penIsConnectedAndReportsItsBatteryAndFirmwareUntilTheHiddenSettingsStopIt() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Scanning needs an enabled adapter.
        shadowOf(adapter).setEnabled(true);
        assertTrue(PenCommander.startScan(main));
        // The scan runs on the main looper, where it fails at PenSettings; afterwards no scan is
        // left running.
        assertStoppedAtPenSettings(assertThrows(Throwable.class, Screen::idle));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());

        BluetoothDevice pen = adapter.getRemoteDevice(MAC);
        shadowOf(pen).setName("B2-3040");
        assertTrue(PenCommander.connectDevice(main, MAC));
        Screen.idle();
        // The GATT the service opened by connecting.
        BluetoothGatt gatt = shadowOf(pen).getBluetoothGatts().get(0);
        // One primary service for discovery to find after connecting.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        assertStoppedAtPenSettings(assertThrows(Throwable.class,
                () -> shadowOf(pen).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)));
        // The connected address is stored before the failure, in the service and through
        // PenCommander.
        assertEquals(MAC, BluetoothLEService.connectedAddress);
        assertEquals(MAC, PenCommander.getConnectedAddress());

        // A battery packet: 3 in the second byte and the level, 87, in the third, like the 55 of
        // the queue test.
        notify(gatt, new byte[]{0, 3, 87});
        byte[] version = "V1.3.1".getBytes(StandardCharsets.ISO_8859_1);
        byte[] versionPacket = new byte[2 + version.length];
        // Type 5, followed by the version's ISO-8859-1 bytes.
        versionPacket[1] = 5;
        System.arraycopy(version, 0, versionPacket, 2, version.length);
        notify(gatt, versionPacket);
        // Waits until the pen name reaches the listener, then checks battery, version and model.
        Screen.await(() -> events.model != null);
        assertEquals(87, events.battery);
        // the main screen hands the firmware version on as onDeviceError
        assertEquals("V1.3.1", events.version);
        assertEquals("V1.3.1", BluetoothLEService.firmwareVersion);
        // The listener receives "B2" for the device named "B2-3040".
        assertEquals("B2", events.model);

        // a stroke's records: the decoders' record codes are PenSettings values too
        assertStoppedAtPenSettings(assertThrows(Throwable.class,
                () -> new PenDataParser(main, null, null).parsePoints(new byte[]{0, 1, 1, 2, 3, 4, 5})));
    }

    @Test
    public void packetOfAGroupPastTheBufferIsDroppedAndTheNextPacketStillArrives() throws Exception {
        // The queue drops this packet, as the test name says; the battery packet after it must
        // still reach the listener.
        service.packetQueue.offerPacket(new byte[]{1, 5, 40, 41, 1, 2, 3, 4});
        service.packetQueue.offerPacket(new byte[]{0, 3, 55});
        Screen.await(() -> events.battery == 55);
        assertEquals(55, events.battery);
        // No point list reaches the listener from the dropped packet.
        assertEquals(0, events.pointLists);
    }

    /** A point of a stroke on page 1, as the decoders hand it to the smoother. */
    private static PointData point(float x, float y, boolean start, boolean estimated) {
        // All points are on page 1; start marks a stroke's first point, and estimated marks a
        // point the pen guessed.
        return new PointData(0, 1, x, y, 1, start, 0, false, estimated);
    }

    /** What the smoother draws of the points, ended by an end marker. */
    private static List<PointData> smoothed(PointData... points) {
        List<PointData> stroke = new ArrayList<>(Arrays.asList(points));
        // The end marker, with its end flag set, closes the stroke.
        stroke.add(new PointData(0, 1, 0, 0, 0, false, 0, true, false));
        List<PointData> drawn = new ArrayList<>();
        // Collects every list the smoother hands back for page 1.
        new StrokeSmoother().addPoints(stroke, 1, (smoothedPoints, page) -> drawn.addAll(smoothedPoints));
        return drawn;
    }

    @Test
    public void smootherDrawsThePointsThePenEstimated() {
        // along y = 10, then up along x = 15; the pen estimated the two points at the turn
        PointData first = point(14, 10.5f, false, true);
        PointData second = point(14.5f, 11, false, true);
        List<PointData> drawn = smoothed(point(10, 10, true, false), point(11, 10, false, false),
                point(12, 10, false, false), point(13, 10, false, false), first, second, point(15, 12, false, false),
                point(15, 13, false, false));
        // The drawn list holds the estimated objects themselves, and the asserts below read the
        // coordinates the smoother left in them.
        assertTrue(drawn.size() + " points drawn", drawn.contains(first) && drawn.contains(second));
        // The first estimate, at y 10.5, ends on y = 10; the second, at x 14.5, ends on x = 15.
        assertEquals(10, first.get_y(), 0.001);
        assertEquals(15, second.get_x(), 0.001);

        // a straight stroke whose second and third points were estimated
        first = point(11, 10.6f, false, true);
        second = point(12, 10.2f, false, true);
        drawn = smoothed(point(10, 10, true, false), first, second, point(13, 10, false, false),
                point(14, 10, false, false), point(15, 10, false, false));
        assertTrue(drawn.size() + " points drawn", drawn.contains(first) && drawn.contains(second));
        // On a straight stroke, the first estimate keeps its x of 11.
        assertEquals(11, first.get_x(), 0.001);
    }

    /** What the app's pen listeners receive. */
    private static class Events implements PenCallback {
        /**
         * Starts at -1 so that a reported level such as 55 can be told apart from no report.
         */
        volatile int battery = -1;
        volatile String version;
        volatile String model;
        volatile int pointLists;

        @Override public void onBatteryLevelChanged(int battery) { this.battery = battery; }
        @Override public void onDeviceError(String error) { version = error; }
        @Override public void onPenNameReceived(String name) { model = name; }
        /**
         * Cached and live point lists are counted alike, so 0 means neither kind arrived.
         */
        @Override public void onPointsCached(List<PointData> points) { pointLists++; }
        @Override public void onPointsUpdated(List<PointData> points) { pointLists++; }
    }
}
