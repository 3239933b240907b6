package com.meldelia.levelup.ui.fragment;

import android.os.Parcelable;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.ui.util.IdGenerator;

import java.util.List;

/**
 * A base class for {@link LoaderManager.LoaderCallbacks} implementations for Locations loaders.
 *
 * @param <T> the type of location
 */
public abstract class AbstractLocationsLoaderCallbacks<T extends Parcelable>
        implements LoaderManager.LoaderCallbacks<List<T>> {
    /**
     * The loader ID for the list loader callbacks.
     */
    public static final int loaderId;

    static {
        // The ID is assigned once, when the class is initialised, and is shared by every subclass
        // because the field is static.
        loaderId = IdGenerator.nextId();
    }

    /**
     * The containing {@link AbstractLocationsBaseListFragment}.
     */
    protected final AbstractLocationsBaseListFragment fragment;

    /**
     * Constructs a new {@link AbstractLocationsLoaderCallbacks}.
     *
     * @param listFragment The parent {@link AbstractLocationsBaseListFragment}.
     */
    public AbstractLocationsLoaderCallbacks(
            final AbstractLocationsBaseListFragment listFragment) {
        fragment = listFragment;
    }
}
