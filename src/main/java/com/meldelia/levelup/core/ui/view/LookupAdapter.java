package com.meldelia.levelup.core.ui.view;

import android.support.annotation.NonNull;

/**
 * Looks up what the code screen shows for a key (the code data of a payment token).
 */
public interface LookupAdapter {

    /**
     * @param key the key to look up.
     * @return the result for {@code key}.
     */
    @NonNull
    LookupResult lookup(@NonNull String key);
}
