package com.meldelia.levelup.core.storage.provider;

import android.content.UriMatcher;

/**
 * Holds a shared {@link UriMatcher}.
 */
public final class UriMatcherHolder {

    /**
     * The package local URI matcher.
     */
    final UriMatcher uriMatcher;

    /**
     * The matcher is stored as given, not copied, so every holder of this reference shares it.
     */
    public UriMatcherHolder(UriMatcher uriMatcher) {
        this.uriMatcher = uriMatcher;
    }
}
