package com.meldelia.levelup.beacon;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.meldelia.levelup.beacon.service.BeaconScanService;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The {@link BeaconScanner} of the app: scans with Android's {@link BluetoothLeScanner} (Android
 * 5 on) for iBeacon advertisements of {@link BeaconScanService#BEACON_UUID}, in low power mode,
 * and tells the callback of each one's major and minor values. One instance drives the scan of the
 * process: the first one created, which {@link #getInstance()} returns.
 */
public final class BeaconScannerImpl implements BeaconScanner {

    /**
     * The Bluetooth company id under which iBeacons advertise (Apple).
     */
    /* package */static final int IBEACON_COMPANY_ID = 0x004C;

    /**
     * The first two bytes of an iBeacon's manufacturer data: its type and the length of what
     * follows.
     */
    private static final byte[] IBEACON_PREFIX = { 0x02, 0x15 };

    /**
     * The length of an iBeacon's manufacturer data: the prefix, the 16 bytes of the UUID, two of
     * major, two of minor and one of the measured power.
     */
    private static final int IBEACON_DATA_LENGTH = 23;

    /**
     * Offset of the UUID in the manufacturer data.
     */
    private static final int UUID_OFFSET = 2;

    /**
     * Offset of the major value in the manufacturer data; the minor value follows it.
     */
    private static final int MAJOR_OFFSET = 18;

    /**
     * The instance {@link #getInstance()} returns.
     */
    @Nullable
    private static BeaconScannerImpl sInstance;

    /**
     * The scan's callback while scanning, {@code null} while not.
     */
    @Nullable
    private ScanCallback scanCallback;

    /**
     * The scanner of the running scan.
     */
    @Nullable
    private BluetoothLeScanner activeScanner;

    /**
     * Told of the beacons of the running scan.
     */
    @Nullable
    private BeaconDiscoveryCallback discoveryCallback;

    /**
     * Creates a scanner; the first one created becomes the one {@link #getInstance()} returns.
     */
    public BeaconScannerImpl() {
        super();
        // Only the first instance becomes sInstance. Later instances still scan, but getInstance
        // never returns them.
        synchronized (BeaconScannerImpl.class) {
            if (null == sInstance) {
                sInstance = this;
            }
        }
    }

    /**
     * @return the scanner of the process, created if none was.
     */
    @NonNull
    public static BeaconScannerImpl getInstance() {
        synchronized (BeaconScannerImpl.class) {
            if (null == sInstance) {
                // The constructor stores itself in sInstance. Java locks are reentrant, so its
                // nested synchronized block does not deadlock here.
                new BeaconScannerImpl();
            }
            return sInstance;
        }
    }

    @Override
    public synchronized void startScanning(@NonNull final Context context,
            @NonNull final BeaconDiscoveryCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Bluetooth LE scanning with filters came with Android 5.
            return;
        }

        final BluetoothLeScanner scanner = getScanner(context);
        // Already scanning with the same scanner and callback, so there is nothing to restart. A
        // changed scanner or callback falls through and restarts the scan.
        if (null != scanCallback && scanner == activeScanner && callback == discoveryCallback) {
            return;
        }

        // The old scan is stopped first, even when the new one cannot start, so no scan keeps
        // running with a stale callback.
        stopScanning(context);
        // With no LE support, Bluetooth off or no permission, the scan stays stopped and the state
        // stays cleared.
        if (null == scanner || !hasScanPermission(context)) {
            return;
        }

        final ScanCallback newCallback = new IBeaconScanCallback(callback);
        // Set before starting, as the scanner may report results from within startScan.
        scanCallback = newCallback;
        activeScanner = scanner;
        discoveryCallback = callback;
        try {
            scanner.startScan(Collections.singletonList(newFilter(BeaconScanService.BEACON_UUID)),
                    new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                            .build(), newCallback);
        } catch (final IllegalStateException | SecurityException e) {
            // Bluetooth was turned off meanwhile, or scanning is not allowed.
            Log.w(BeaconScannerImpl.class.getSimpleName(), "Beacon scan not started", e);
            // A failed start leaves no state behind, so the next startScanning tries again from
            // scratch.
            clear();
        }
    }

    @Override
    public synchronized void stopScanning(@NonNull final Context context) {
        // Without a running scan there is nothing to stop, so stopScan is never called twice for
        // one callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || null == scanCallback) {
            return;
        }

        try {
            if (null != activeScanner) {
                activeScanner.stopScan(scanCallback);
            }
        } catch (final IllegalStateException | SecurityException e) {
            // With Bluetooth off the scan has ended already.
            Log.w(BeaconScannerImpl.class.getSimpleName(), "Beacon scan not stopped", e);
        }
        // State is cleared even if stopScan threw, so the next start does not take a dead scan for
        // a running one.
        clear();
    }

    /**
     * Forgets the running scan.
     */
    private void clear() {
        scanCallback = null;
        activeScanner = null;
        discoveryCallback = null;
    }

    /**
     * Forgets the scan of {@code callback} after it failed, so the next start tries again.
     *
     * @param callback the callback of the failed scan.
     */
    /* package */synchronized void onScanFailed(@NonNull final ScanCallback callback) {
        // A failure reported by an older scan's callback must not clear the scan that replaced it.
        if (callback == scanCallback) {
            clear();
        }
    }

    /**
     * @param context any context.
     * @return the scanner of the device's Bluetooth adapter, or {@code null} if it has none or
     * Bluetooth is off.
     */
    @Nullable
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static BluetoothLeScanner getScanner(@NonNull final Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return null;
        }
        final BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = null == manager ? null : manager.getAdapter();
        if (null == adapter || !adapter.isEnabled()) {
            return null;
        }
        return adapter.getBluetoothLeScanner();
    }

    /**
     * @param context any context.
     * @return whether the app may see scan results: from Android 6 on, it needs the location
     * permission, which the user grants.
     */
    private static boolean hasScanPermission(@NonNull final Context context) {
        // Either fine or coarse location is enough. Below Android 6 permissions are granted at
        // install, so there is nothing to check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                || PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * @param uuid the beacons' UUID.
     * @return a filter that lets only iBeacon advertisements with {@code uuid} through.
     */
    @NonNull
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static ScanFilter newFilter(@NonNull final UUID uuid) {
        // The filter data is the prefix plus the UUID, 2 + 16 = 18 bytes. Major, minor and power
        // are left out, so every major and minor passes the filter.
        final ByteBuffer data = ByteBuffer.allocate(IBEACON_PREFIX.length + 16);
        data.put(IBEACON_PREFIX);
        // The most significant half comes first, and ByteBuffer writes big-endian by default, so
        // the 16 bytes follow the UUID's written order.
        data.putLong(uuid.getMostSignificantBits());
        data.putLong(uuid.getLeastSignificantBits());
        final byte[] mask = new byte[data.capacity()];
        // Every byte of the data must match. The mask has to be exactly as long as the data, or
        // ScanFilter.Builder rejects it.
        Arrays.fill(mask, (byte) 0xFF);
        return new ScanFilter.Builder()
                .setManufacturerData(IBEACON_COMPANY_ID, data.array(), mask).build();
    }

    /**
     * Reads the iBeacons of {@link BeaconScanService#BEACON_UUID} in scan results and tells the
     * discovery callback of them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private final class IBeaconScanCallback extends ScanCallback {

        /**
         * Told of each beacon found.
         */
        @NonNull
        private final BeaconDiscoveryCallback callback;

        /**
         * @param callback told of each beacon found.
         */
        /* package */IBeaconScanCallback(@NonNull final BeaconDiscoveryCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            onResult(result);
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            for (final ScanResult result : results) {
                onResult(result);
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            Log.w(BeaconScannerImpl.class.getSimpleName(), "Beacon scan failed: " + errorCode);
            // The outer instance is told which callback failed, so a newer scan is left alone.
            BeaconScannerImpl.this.onScanFailed(this);
        }

        /**
         * @param result a scan result.
         */
        private void onResult(@Nullable final ScanResult result) {
            final ScanRecord record = null == result ? null : result.getScanRecord();
            final byte[] data =
                    null == record ? null : record.getManufacturerSpecificData(IBEACON_COMPANY_ID);
            // Skips data under the same company id that is shorter than 23 bytes or does not start
            // with the iBeacon prefix.
            if (null == data || data.length < IBEACON_DATA_LENGTH
                    || IBEACON_PREFIX[0] != data[0] || IBEACON_PREFIX[1] != data[1]) {
                return;
            }

            final ByteBuffer buffer = ByteBuffer.wrap(data);
            // The UUID is checked again here so that only BEACON_UUID reaches the callback,
            // whatever the scanner delivers.
            final UUID uuid = new UUID(buffer.getLong(UUID_OFFSET), buffer.getLong(UUID_OFFSET + 8));
            if (!BeaconScanService.BEACON_UUID.equals(uuid)) {
                return;
            }

            // Major and minor are unsigned 16-bit values, big-endian.
            final int major = buffer.getShort(MAJOR_OFFSET) & 0xFFFF;
            final int minor = buffer.getShort(MAJOR_OFFSET + 2) & 0xFFFF;
            // Example: the major bytes 0x01 0x2C are reported as "300", and 0xFF 0xFF as "65535",
            // not "-1".
            callback.onBeaconDiscovered(Integer.toString(major), Integer.toString(minor));
        }
    }
}
