package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;

/**
 * The {@link android.support.v7.view.CollapsibleActionView} which forwards expand and collapse
 * events to the search view of the {@link LevelUpAllLocationsListFragment}.
 *
 */
public final class SearchExpandListener implements android.support.v7.view.CollapsibleActionView {

    /**
     * The {@link AllLocationsListActivity} owner of this listener.
     */
    final AllLocationsListActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The {@link AllLocationsListActivity} owning this.
     */
    protected SearchExpandListener(@NonNull final AllLocationsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionViewExpanded() {
        final LevelUpAllLocationsListFragment locationsListFragment =
                activity.getAllLocationsListFragment();

        // The fragment may be absent; then expand and collapse events are dropped.
        if (null != locationsListFragment) {
            locationsListFragment.searchView.onActionViewExpanded();
        }
    }

    @Override
    public final void onActionViewCollapsed() {
        final LevelUpAllLocationsListFragment allLocationsListFragment =
                activity.getAllLocationsListFragment();

        if (null != allLocationsListFragment) {
            allLocationsListFragment.searchView.onActionViewCollapsed();
        }
    }
}
