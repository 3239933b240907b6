package com.meldelia.levelup.core.util.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Makes an intent that another app may have sent safe to read.
 */
public final class IntentHelper {

    /**
     * Sets the app's class loader for the intent's extras, so that the app's own parcelables can
     * be read from them, and drops extras that still can't be read (see
     * {@link IntentChecker#shouldIgnore(Intent)}), so that reading them later finds none instead
     * of crashing. The intent's action and data are kept.
     *
     * @param intent the intent.
     */
    public static void prepare(@NonNull final Intent intent) {
        // Must come before the check; otherwise the app's own parcelables would fail to unparcel
        // and all extras would be dropped.
        intent.setExtrasClassLoader(IntentHelper.class.getClassLoader());
        if (IntentChecker.shouldIgnore(intent)) {
            // Drops every extra, not only the unreadable ones.
            intent.replaceExtras((Bundle) null);
        }
    }

    private IntentHelper() {
        throw new UnsupportedOperationException();
    }
}
