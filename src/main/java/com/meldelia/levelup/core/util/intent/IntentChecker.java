package com.meldelia.levelup.core.util.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Guards components that other apps can start against intents whose extras can't be read.
 * <p>
 * An intent's extras are unparcelled on first access; extras that name classes the app lacks,
 * or that are corrupt, throw then ({@link android.os.BadParcelableException} and others), which
 * would crash the component that reads them.
 */
public final class IntentChecker {

    /**
     * @param intent an intent a component was started with.
     * @return {@code true} if its extras can't be read, so the component should ignore it.
     */
    public static boolean shouldIgnore(@NonNull final Intent intent) {
        try {
            // getExtras itself may unparcel the bundle and throw, so it sits inside the try.
            final Bundle extras = intent.getExtras();
            if (null != extras) {
                // Reads every value, since bundles may unparcel their values one by one.
                for (final String key : extras.keySet()) {
                    extras.get(key);
                }
            }
            return false;
        } catch (final RuntimeException e) {
            // Any RuntimeException counts as unreadable, since unparcelling fails with several
            // exception types.
            return true;
        }
    }

    private IntentChecker() {
        throw new UnsupportedOperationException();
    }
}
