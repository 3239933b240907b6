package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;

/**
 * Scroll listener of the nearby locations list: loads the next page when the user scrolls near
 * its end.
 */
/* package */final class LocationsListScrollListener extends AbstractScrollListener {

    /**
     * @param fragment the fragment showing the list.
     */
    /* package */LocationsListScrollListener(@NonNull final LevelUpLocationsListFragment fragment) {
        // The paging logic lives in AbstractScrollListener. This class only ties it to the
        // locations list.
        super(fragment);
    }
}
