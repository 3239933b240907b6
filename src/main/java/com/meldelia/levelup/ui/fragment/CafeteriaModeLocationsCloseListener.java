package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Listener for the close button in {@link CafeteriaModeLocationsListFragment}.
 */
final class CafeteriaModeLocationsCloseListener implements View.OnClickListener {

    /**
     * {@link CafeteriaModeLocationsListFragment} holding this
     * {@link CafeteriaModeLocationsCloseListener}.
     */
    private final CafeteriaModeLocationsListFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    CafeteriaModeLocationsCloseListener(
            @NonNull final CafeteriaModeLocationsListFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Click listener for the close button.
     */
    @Override
    public void onClick(final @NonNull View view) {
        // Closing ends the whole hosting activity, not just this fragment.
        mFragment.getActivity().finish();
    }
}
