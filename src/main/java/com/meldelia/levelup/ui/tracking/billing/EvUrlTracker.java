package com.meldelia.levelup.ui.tracking.billing;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the requests of carriers' EV URLs, for diagnostics: each one made constructs a tracker.
 */
public final class EvUrlTracker {

    /**
     * The number of EV URL requests made in this process.
     */
    private static final AtomicInteger REQUEST_COUNT = new AtomicInteger();

    /**
     * When the last one was made ({@link SystemClock#elapsedRealtime()}).
     */
    private static volatile long lastRequestAt;

    /**
     * Counts one EV URL request.
     */
    public EvUrlTracker() {
        // The count is atomic, so constructors on several threads at once lose no request.
        REQUEST_COUNT.incrementAndGet();
        lastRequestAt = SystemClock.elapsedRealtime();
    }
}
