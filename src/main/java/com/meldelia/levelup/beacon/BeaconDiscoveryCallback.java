package com.meldelia.levelup.beacon;

import android.support.annotation.NonNull;

/**
 * Told by a {@link BeaconScanner} of each beacon it finds, on the main thread.
 */
public interface BeaconDiscoveryCallback {

    /**
     * A beacon was found.
     *
     * @param majorId the beacon's major value, in decimal (0 to 65535).
     * @param minorId the beacon's minor value, in decimal (0 to 65535).
     */
    void onBeaconDiscovered(@NonNull String majorId, @NonNull String minorId);
}
