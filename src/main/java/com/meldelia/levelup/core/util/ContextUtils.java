package com.meldelia.levelup.core.util;

import android.content.Context;
import android.support.annotation.NonNull;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Helpers for the contexts that activities attach.
 */
public final class ContextUtils {

    /**
     * @param base the context an activity is given.
     * @return {@code base} wrapped so that inflated views get the app's fonts.
     */
    @NonNull
    public static Context wrap(@NonNull final Context base) {
        // The font settings come from CalligraphyConfig.initDefault, which
        // AppInitializer.initialize must have run first.
        return CalligraphyContextWrapper.wrap(base);
    }

    private ContextUtils() {
        throw new UnsupportedOperationException();
    }
}
