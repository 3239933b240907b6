package com.meldelia.levelup.beacon.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.meldelia.levelup.beacon.BeaconDiscoveryCallback;
import com.meldelia.levelup.core.storage.PreferenceStore;

/**
 * Receives callbacks when a beacon is discovered and broadcasts them as an intent restricted to
 * this application's package.
 * <p>
 * After a broadcast, further discoveries are not broadcast until
 * {@link BeaconScanService#DISCOVERY_TIMEOUT_MS} has passed. This uses
 * {@link SystemClock#elapsedRealtime()} so that system time changes have no effect.
 */
final class BeaconDiscoveryListener implements BeaconDiscoveryCallback {
    /** {@link Context} context reference for preferences and broadcast. */
    private final Context context;

    /** @param context used to obtain the application context. */
    public BeaconDiscoveryListener(final Context context) {
        // The application context is kept so the long-lived static listener does not hold an
        // Activity or Service.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the time of the last broadcast discovery from {@link PreferenceStore}. If there was
     * none, or the timeout has passed since, stores {@link SystemClock#elapsedRealtime()} and
     * broadcasts the discovery.
     * 
     * @param majorId Referenced identifier value; Major.
     * @param minorId Referenced identifier value; Minor.
     */
    @Override
    public final void onBeaconDiscovered(final String majorId, final String minorId) {
        // -1 means no discovery has been broadcast yet.
        final String identifyingValue = Long.toString(-1L);

        final String lastReadAsString = PreferenceStore.getString(context,
                "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT", identifyingValue);

        // A stored value that is not a number makes Long.valueOf throw NumberFormatException here.
        final long lastRead = lastReadAsString == null ? -1L
                : Long.valueOf(lastReadAsString);

        final long currentTime = SystemClock.elapsedRealtime();

        // Example: last broadcast at 10000 ms and now 70001 ms gives 60001 > 60000, so it
        // broadcasts; at exactly 70000 it does not.
        final boolean currentTimeDisplayed = lastRead == -1L
                || (currentTime - lastRead > BeaconScanService.DISCOVERY_TIMEOUT_MS);

        if (!currentTimeDisplayed) {
            return;
        }

        // The time is stored before broadcasting, so a receiver that triggers another discovery
        // sees the new time.
        PreferenceStore.putString(context,
                "com.meldelia.levelup.beacon.storage.preference.BEACON_DISCOVERED_AT",
                Long.toString(currentTime));

        final Intent intent = new Intent("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED");
        intent.putExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID", majorId);
        intent.putExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID", minorId);
        // Restricting to this package keeps other apps from receiving the beacon IDs.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
