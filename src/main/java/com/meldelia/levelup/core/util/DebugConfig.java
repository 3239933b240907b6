package com.meldelia.levelup.core.util;

/**
 * Switches of the debug build. This is the release build, so they are off.
 */
public final class DebugConfig {

    /**
     * {@code true} in debug builds, where developer settings may relax the release behaviour
     * (e.g. allow screenshots of the payment code).
     */
    public static final boolean DEBUG = false;

    /**
     * Holds constants only; the constructor throws so that not even reflection can make an
     * instance.
     */
    private DebugConfig() {
        throw new UnsupportedOperationException();
    }
}
