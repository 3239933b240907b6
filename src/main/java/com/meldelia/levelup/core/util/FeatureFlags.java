package com.meldelia.levelup.core.util;

/**
 * Features switched on or off when the app is built; release values.
 */
public final class FeatureFlags {

    /**
     * Whether the payment code screen may take its lookup (QR scan target) from the developer's
     * debug settings. A debugging aid, off in release builds.
     */
    public static final boolean DEBUG_LOOKUP_ENABLED = false;

    /**
     * Whether the tip the user picks on the payment code screen is saved and offered again next
     * time. On.
     */
    public static final boolean TIP_SAVING_ENABLED = true;

    /**
     * These are compile-time constants that get inlined into the classes using them, so changing a
     * flag needs those classes recompiled.
     */
    private FeatureFlags() {
        throw new UnsupportedOperationException();
    }
}
