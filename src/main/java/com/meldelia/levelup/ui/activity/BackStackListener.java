package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

/**
 * An {@link android.support.v4.app.FragmentManager.OnBackStackChangedListener} which refreshes the action bar of
 * {@link #activity}.
 */
final class BackStackListener implements android.support.v4.app.FragmentManager.OnBackStackChangedListener {

    /**
     * The {@link AllLocationsListActivity} owner of this listener.
     */
    final AllLocationsListActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The {@link AllLocationsListActivity} owning this.
     */
    BackStackListener(@NonNull final AllLocationsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        // Refreshes the action bar menu on every back stack change.
        activity.supportInvalidateOptionsMenu();
    }
}
