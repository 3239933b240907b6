package com.meldelia.levelup.core.util;

import android.os.Looper;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Marks operations that block (database, content provider), so that they can be followed in the
 * log and caught when they run on the main thread.
 */
public final class TagType {

    /**
     * Tag of the trace messages.
     */
    private static final String LOG_TAG = "LevelUpTrace";

    /**
     * Records that a blocking operation starts. On the main thread it is also reported to
     * {@link StrictMode} as a slow call, which a StrictMode policy that detects custom slow calls
     * flags.
     *
     * @param operation what is about to run, e.g. "User is-logged-in check".
     */
    public static void trace(@NonNull final String operation) {
        // Compares loopers rather than threads. A background thread without a looper gets null,
        // which never equals the main looper.
        final boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (onMainThread) {
            // noteSlowCall has no effect unless the thread's StrictMode policy detects custom slow
            // calls.
            StrictMode.noteSlowCall(operation);
        }
        // The check keeps the message from being formatted when verbose logging for the tag is
        // off.
        if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
            Log.v(LOG_TAG, DatabaseHelperUtils.format("%s on thread %s", operation,
                    Thread.currentThread().getName()));
        }
    }

    private TagType() {
        throw new UnsupportedOperationException();
    }
}
