package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.ui.view.LookupAdapter;
import com.meldelia.levelup.core.ui.view.LookupResult;

/**
 * An adapter that always looks up a bound key, ignoring the key it is asked for.
 */
/* package */final class BoundLookupAdapter implements LookupAdapter {

    private final LookupAdapter delegate;

    private final String key;

    /**
     * Constructor.
     * @param delegate A lookup adapter implementation.
     * @param key The lookup key to bind.
     */
    public BoundLookupAdapter(@NonNull final LookupAdapter delegate, @NonNull final String key) {
        this.delegate = delegate;
        this.key = key;
    }

    @Override
    public final LookupResult lookup(@NonNull final String arg) {
        // The given key is ignored on purpose; every lookup uses the key bound in the constructor,
        // so all callers get the same result.
        return delegate.lookup(this.key);
    }
}
