/*
 * Drives the beacon scan service under Robolectric against a shadowed Bluetooth LE scanner and the
 * in-process API server. Setup clears static scanner state, signs a user in, and enables Bluetooth
 * LE with location permission. Each test starts the service the way the app does, feeds it
 * advertisements or battery broadcasts, and runs queued work with runAll. It then checks the
 * server's beacon check-ins or the scanner's active scans.
 */
package com.meldelia.levelup.beacon.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.beacon.BeaconScannerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Beacons: a beacon the scan finds is checked in with the server at most once a minute, and the
 * scan stops while the battery is low.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconScanServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.UserRecord jane;
    private ShadowBluetoothLeScanner scanner;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        // The scanner and the discovery listener of the earlier test's process.
        final Field listener = BeaconScanService.class.getDeclaredField("discoveryCallback");
        // Both fields are static, so setAccessible lets the test null them before this test starts
        // the service.
        listener.setAccessible(true);
        listener.set(null, null);
        final Field instance = BeaconScannerImpl.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        api = AppStart.startApi();
        jane = api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);

        // A device with Bluetooth LE turned on, and the user let the app see its location.
        shadowOf(context.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final BluetoothAdapter adapter =
                ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                        .getAdapter();
        shadowOf(adapter).setEnabled(true);
        final BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        // Shadow.extract gives the Robolectric shadow of the adapter's scanner. Through it the
        // tests queue results, call the registered callbacks and count active scans.
        scanner = Shadow.extract(leScanner);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * @return an iBeacon advertisement of the beacon.
     */
    private ScanResult advertisement(final UUID uuid, final int major, final int minor) {
        // The record fills a 30-byte buffer: 3 + 6 header bytes, 16 for the UUID's two halves, 2 +
        // 2 for major and minor, and 1 last byte. ScanRecord.parseFromBytes reads it as a scan
        // would.
        final ByteBuffer bytes = ByteBuffer.allocate(30);
        bytes.put(new byte[] { 0x02, 0x01, 0x06 }); // flags
        bytes.put(new byte[] { 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15 });
        bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        bytes.putShort((short) major).putShort((short) minor).put((byte) -59);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(
                "00:11:22:33:44:55"), ScanRecord.parseFromBytes(bytes.array()), -60,
                System.nanoTime());
    }

    /**
     * Starts the scan service as the app does at its start, and runs what follows.
     */
    private void startScanService() throws Exception {
        final Intent intent = new Intent(context, BeaconScanService.class);
        // startService only queues the start, with the same flag the app passes; runAll then
        // carries it out.
        BeaconScanService.putDeletePreferences(intent, true);
        context.startService(intent);
        runAll();
    }

    private static void runAll() throws Exception {
        // Each round idles queued work and then runs any services started meanwhile. This lets
        // chains of posted work and started services up to three deep finish before the asserts.
        for (int i = 0; i < 3; i++) {
            AppStart.idleUntil(() -> true);
            AppStart.runStartedServices();
        }
    }

    /**
     * The system hands the running scan one more advertisement.
     */
    private void advertiseAgain(final ScanResult result) throws Exception {
        // Every registered callback gets the same result, as the system would report a match to
        // the running scan.
        for (final ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        runAll();
    }

    @Test
    public void aBeaconIsCheckedInAtMostOnceAMinute() throws Exception {
        final ScanResult beacon = advertisement(BeaconScanService.BEACON_UUID, 513, 7);
        scanner.addScanResult(beacon);
        // A second advertisement with a random UUID is queued too. Only the one with
        // BeaconScanService.BEACON_UUID gives a check-in, so the count is 1.
        scanner.addScanResult(advertisement(UUID.randomUUID(), 1, 1));

        startScanService();
        List<ApiState.BeaconCheckinRecord> checkins = api.getState().getBeaconCheckins();
        assertEquals(1, checkins.size());
        assertEquals(513, checkins.get(0).majorId);
        assertEquals(7, checkins.get(0).minorId);
        assertEquals(jane.id, checkins.get(0).userId);

        // 30 seconds after the first check-in is under a minute, so the repeat advertisement adds
        // no check-in and the count stays 1.
        ShadowSystemClock.advanceBy(30, TimeUnit.SECONDS);
        advertiseAgain(beacon);
        assertEquals(1, api.getState().getBeaconCheckins().size());

        // Another 31 seconds makes 61 since the first check-in, past the minute, so the same
        // beacon is checked in again with major 513.
        ShadowSystemClock.advanceBy(31, TimeUnit.SECONDS);
        advertiseAgain(beacon);
        checkins = api.getState().getBeaconCheckins();
        assertEquals(2, checkins.size());
        assertEquals(513, checkins.get(1).majorId);
    }

    @Test
    public void theScanStopsWhileTheBatteryIsLow() throws Exception {
        startScanService();
        assertEquals(1, scanner.getActiveScans().size());

        // ACTION_BATTERY_LOW stops the scan, leaving 0 active scans; ACTION_BATTERY_OKAY below
        // starts it again, back to 1.
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        runAll();
        assertEquals(0, scanner.getActiveScans().size());

        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        runAll();
        assertEquals(1, scanner.getActiveScans().size());
    }
}
