/*
 * Hands out the current system time as a new Date; the class is only used statically.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.util.Date;

/**
 * The current time.
 */
public final class Clock {

    /**
     * @return the current time.
     */
    @NonNull
    public static Date now() {
        // A new Date per call, so a caller changing it affects no other caller.
        return new Date(System.currentTimeMillis());
    }

    private Clock() {
        throw new UnsupportedOperationException();
    }
}
