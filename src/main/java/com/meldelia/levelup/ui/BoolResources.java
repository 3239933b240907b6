package com.meldelia.levelup.ui;

/**
 * Boolean resource IDs.
 */
public final class BoolResources {

    public static final int levelup_is_crashlytics_enabled = R.bool.levelup_is_crashlytics_enabled;

    private BoolResources() {
        throw new UnsupportedOperationException();
    }
}
