package com.meldelia.levelup.beacon.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.beacon.BeaconScanner;
import com.meldelia.levelup.beacon.BeaconScannerImpl;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.intent.IntentChecker;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Starts or stops beacon scanning depending on the stored preferences.
 * <p>
 * {@link #onHandleIntent(Intent)} performs the following actions.
 * <ol>
 * <li>If {@code intent} is {@code null} or is to be ignored: return.</li>
 * <li>If {@code intent} has {@link #DELETE_PREFERENCES_EXTRA} set, deletes the battery low and
 * beacon discovery preferences from {@link PreferenceStore}.</li>
 * <li>If scanning is enabled and the battery is not low, starts the {@link BeaconScanner} with a
 * {@link BeaconDiscoveryListener}; otherwise stops it.</li>
 * </ol>
 */
public class BeaconScanService extends IntentService {

    /**
     * Fixed identifier of the beacons to scan for; changing it changes which beacons are
     * discovered.
     */
    public static final UUID BEACON_UUID = UUID.fromString("56DB0365-A001-4062-9E4D-499D3B8ECCF3");

    /**
     * {@link Intent} extra data key. Should be of type {@link Boolean}. {@code true} if related
     * preferences should be deleted, otherwise {@code false}.
     */
    private static final String DELETE_PREFERENCES_EXTRA =
            BundleKeys.getKey(BeaconScanService.class, "deleteBeaconPreferences");

    /**
     * Put the needed extra in the intent.
     * 
     * @param intent to put the extra in.
     * @param deletePreferences Whether scan preferences should be deleted. Should be {@code false}
     *        when restarting this service.
     * @see #DELETE_PREFERENCES_EXTRA
     */
    public static void putDeletePreferences(final Intent intent,
            final boolean deletePreferences) {
        intent.putExtra(DELETE_PREFERENCES_EXTRA, deletePreferences);
    }

    /** Shared scanner, checked when the service is constructed. */
    static volatile BeaconScannerImpl sharedScanner;

    /**
     * Listener used in callbacks when {@link BeaconScanner} discovers a beacon. Created once and
     * reused afterwards.
     */
    private static BeaconDiscoveryListener discoveryCallback;

    /**
     * Period after a broadcast discovery during which further discoveries are not broadcast.
     */
    /* package */static final long DISCOVERY_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(60);

    /** {@link BeaconScanner} initialized once in {@link #BeaconScanService()}. */
    private final BeaconScanner scanner;

    public BeaconScanService() {
        super(BeaconScanService.class.getSimpleName());
        // Only the first construction creates a BeaconScannerImpl; later services reuse the one
        // getInstance() returns, so all instances drive the same scanner.
        if (sharedScanner != null) {
            scanner = BeaconScannerImpl.getInstance();
        } else {
            // Creating an instance sets up the one returned by getInstance().
            new BeaconScannerImpl();
            scanner = BeaconScannerImpl.getInstance();
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent == null || IntentChecker.shouldIgnore(intent)) {
            return;
        }

        final Context context = getApplicationContext();

        // Deletion happens before the reads below, so a delete request scans with the defaults:
        // enabled and battery not low.
        if (intent.getBooleanExtra(DELETE_PREFERENCES_EXTRA, false)) {
            PreferenceStore.remove(context, "com.meldelia.levelup.beacon.storage.preference.BATTERY_LOW");
            PreferenceStore.remove(context,
                    "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT");
        }

        // Scanning is on unless explicitly disabled; a missing preference means enabled.
        final boolean scanEnabled = PreferenceStore.getBoolean(context,
                "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", true);

        final boolean batteryLow = PreferenceStore.getBoolean(context,
                "com.meldelia.levelup.beacon.storage.preference.BATTERY_LOW", false);

        // Stopping is done even if the scanner was never started, so this branch must tolerate an
        // idle scanner.
        if (!scanEnabled || batteryLow) {
            scanner.stopScanning(context);
            return;
        }

        // The listener is static and created once with the application context, so every start
        // reuses it; not synchronized, but onHandleIntent runs on one worker thread per service
        // instance.
        if (discoveryCallback == null) {
            discoveryCallback = new BeaconDiscoveryListener(context);
        }

        scanner.startScanning(context, discoveryCallback);
    }
}
