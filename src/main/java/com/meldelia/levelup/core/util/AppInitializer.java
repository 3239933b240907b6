package com.meldelia.levelup.core.util;

import android.content.Context;
import android.support.annotation.NonNull;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Process-wide set-up that the application runs once, before its configuration checks.
 */
public final class AppInitializer {

    /**
     * Sets up the font injection that {@link ContextUtils#wrap(Context)} relies on, so every
     * wrapped context can inflate views before a screen picks its own font.
     *
     * @param context the application context.
     */
    public static void initialize(@NonNull final Context context) {
        // The builder is left at its defaults, so this sets no font; a screen that wants one picks
        // it itself.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().build());
    }

    /**
     * Throwing keeps even a reflective call from producing an instance of this static-only class.
     */
    private AppInitializer() {
        throw new UnsupportedOperationException();
    }
}
