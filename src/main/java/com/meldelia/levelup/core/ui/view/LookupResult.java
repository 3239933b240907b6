package com.meldelia.levelup.core.ui.view;

import android.support.annotation.NonNull;

/**
 * The result of a {@link LookupAdapter}: the key looked up and the code data to show for it.
 */
public final class LookupResult {

    /**
     * The key looked up.
     */
    @NonNull
    public final String key;

    /**
     * The code data to show.
     */
    @NonNull
    public final String code;

    /**
     * @param key the key looked up.
     * @param code the code data to show.
     */
    public LookupResult(@NonNull final String key, @NonNull final String code) {
        // Neither field is checked for null here; the @NonNull marks only state the contract for
        // callers and lint.
        this.key = key;
        this.code = code;
    }
}
