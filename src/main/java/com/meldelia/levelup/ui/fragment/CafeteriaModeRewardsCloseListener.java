package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Listener for the close button in {@link CafeteriaModeRewardsProgressFragment}.
 */
final class CafeteriaModeRewardsCloseListener implements View.OnClickListener {

    /**
     * {@link CafeteriaModeRewardsProgressFragment} holding this
     * {@link CafeteriaModeRewardsCloseListener}.
     */
    private final CafeteriaModeRewardsProgressFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    CafeteriaModeRewardsCloseListener(
            @NonNull final CafeteriaModeRewardsProgressFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // Closing ends the whole hosting activity, not just this fragment.
        mFragment.getActivity().finish();
    }
}
