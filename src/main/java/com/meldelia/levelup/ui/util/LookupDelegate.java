package com.meldelia.levelup.ui.util;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.ui.view.LookupAdapter;
import com.meldelia.levelup.core.ui.view.LookupResult;

/**
 * The plain lookup: the code data shown for a key is the key itself. Wrapped in an adapter that
 * binds a key, it makes the code screen show a code set in the {@link DebugSettings}.
 */
public final class LookupDelegate implements LookupAdapter {

    @NonNull
    @Override
    public LookupResult lookup(@NonNull final String key) {
        // The key is passed through as both values; nothing is looked up.
        return new LookupResult(key, key);
    }
}
