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

    /**
     * Called with each list of locations a load delivers: shows them.
     *
     * @param locations the locations loaded, never {@code null}.
     */
    public void setLocations(final List<ProximateLocation> locations) {
        showLocations(locations);
    }

    /**
     * Called after each load with whether it gave fewer locations than asked for, so that no
     * further locations are to be had.
     *
     * @param allItemsLoaded {@code true} if every location has been loaded.
     */
    public void setAllItemsLoaded(final boolean allItemsLoaded) {
        showProgress(!allItemsLoaded);
    }

    /**
     * Called after each load with whether it found any location; shows the empty view when it
     * found none.
     *
     * @param hasItems {@code true} if there are locations to show.
     */
    public void setHasItems(final boolean hasItems) {
        showEmptyView(!hasItems);
    }

    /**
     * @return the number of locations the next load is to give at most (0 for no limit).
     */
    public int getItemCount() {
        return getLocationCount();
    }
}
