package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.List;

/**
 * Base class for LevelUp location lists.
 */
public abstract class AbstractLocationsBaseListFragment extends AbstractContentFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts from onCreate, so subclasses must be ready to load before any view
        // exists.
        loadLocations();
    }

    /**
     * Show or hide the location list progress indicator.
     *
     * @param show {@code true} if the progress indicator should be shown.
     */
    public abstract void showProgress(final boolean show);

    /**
     * Show or hide the empty view.
     *
     * @param show {@code true} if the empty view should be shown.
     */
    public abstract void showEmptyView(final boolean show);

    /**
     * @return the number of list items excluding any header or footer views.
     */
    public abstract int getLocationCount();

    /**
     * Implementing fragments should call the appropriate method to trigger a
     * load of locations.
     */
    protected abstract void loadLocations();

    /**
     * Called to show the given list of {@link ProximateLocation}s.
     */
    public abstract void showLocations(final List<ProximateLocation> locations);
}
