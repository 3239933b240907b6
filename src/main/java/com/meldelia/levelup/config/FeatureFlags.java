package com.meldelia.levelup.config;

/**
 * This class provides a central location for feature flags.
 */
public final class FeatureFlags {

    /**
     * Nothing in this class reads this field; the flag constants below do not depend on it.
     */
    private static boolean debugEnabled = true;

    /**
     * Flag value for a feature that is enabled.
     */
    public static final boolean ENABLED;

    /**
     * Flag value for a feature that is disabled.
     */
    public static final boolean DISABLED;

    static {
        ENABLED = true;
        DISABLED = false;
    }
}
