package com.meldelia.levelup.beacon;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Scans for the app's beacons in the background, telling a {@link BeaconDiscoveryCallback} of
 * those it finds, until it is stopped.
 */
public interface BeaconScanner {

    /**
     * Starts scanning, or goes on scanning if already started with {@code callback}. Does nothing
     * when the device can't scan (no Bluetooth LE, Bluetooth off, no permission to scan).
     *
     * @param context any context.
     * @param callback told of each beacon found.
     */
    void startScanning(@NonNull Context context, @NonNull BeaconDiscoveryCallback callback);

    /**
     * Stops scanning; does nothing if not scanning.
     *
     * @param context any context.
     */
    void stopScanning(@NonNull Context context);
}
