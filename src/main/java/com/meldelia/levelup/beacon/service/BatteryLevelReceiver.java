package com.meldelia.levelup.beacon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Receives the system's battery low and battery okay broadcasts and hands the new state to
 * {@link BatteryService}, which stops beacon scanning while the battery is low and starts it again
 * once it is okay.
 */
public final class BatteryLevelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull final Context context, @Nullable final Intent intent) {
        if (null == intent) {
            return;
        }

        final boolean batteryLow;
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            batteryLow = true;
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            batteryLow = false;
        } else {
            // Any other action is ignored, so a broadcast sent to this receiver by mistake never
            // changes scanning.
            return;
        }

        final Intent batteryIntent = new Intent(context, BatteryService.class);
        BatteryService.putBatteryLow(batteryIntent, batteryLow);
        // BatteryService decides what to do; the receiver only forwards which of the two
        // broadcasts arrived.
        context.startService(batteryIntent);
    }
}
