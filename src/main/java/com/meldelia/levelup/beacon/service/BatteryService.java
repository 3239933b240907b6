package com.meldelia.levelup.beacon.service;

import android.app.IntentService;
import android.content.Intent;

import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.intent.IntentChecker;

/**
 * Stores whether the battery is low and restarts {@link BeaconScanService}, so that beacon scanning
 * is only active when the battery is not low.
 */
public final class BatteryService extends IntentService {

    /**
     * {@link Intent} extra data key. Should be of type {@link Boolean}. {@code true} if the battery
     * is low, otherwise {@code false}.
     */
    private static final String BATTERY_LOW_EXTRA =
            BundleKeys.getKey(BatteryService.class, "batteryLow");

    /**
     * Put the needed extra in the intent.
     * 
     * @param intent to put the extra in.
     * @param batteryLow Whether the battery is low.
     * @see #BATTERY_LOW_EXTRA
     */
    public static void putBatteryLow(final Intent intent, final boolean batteryLow) {
        intent.putExtra(BATTERY_LOW_EXTRA, batteryLow);
    }

    public BatteryService() {
        // The name is the worker thread name IntentService uses.
        super(BatteryService.class.getSimpleName());
    }

    @Override
    protected final void onHandleIntent(final Intent intent) {
        if (intent == null || IntentChecker.shouldIgnore(intent)) {
            return;
        }

        // A missing extra counts as "not low", so an intent built without putBatteryLow re-enables
        // scanning.
        PreferenceStore.putBoolean(this, "com.meldelia.levelup.beacon.storage.preference.BATTERY_LOW",
                intent.getBooleanExtra(BATTERY_LOW_EXTRA, false));

        // Restarting the scan service applies the new battery state at once; the extra is false so
        // the just-written BATTERY_LOW is kept and not deleted.
        final Intent beaconScanIntent = new Intent(this, BeaconScanService.class);
        BeaconScanService.putDeletePreferences(beaconScanIntent, false);
        startService(beaconScanIntent);
    }
}
