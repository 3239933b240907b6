package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Claims the card number of the assimilation details ({@code button3}).
 */
final class AssimilationClaimClickListener implements View.OnClickListener {

    /**
     * The fragment holding the details.
     */
    @NonNull
    private final AbstractAssimilationFragment mFragment;

    /**
     * @param fragment the fragment holding the details.
     */
    /* package */AssimilationClaimClickListener(
            @NonNull final AbstractAssimilationFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // A click that arrives after the fragment was removed does nothing, because the claim
        // needs an attached fragment.
        if (mFragment.isAdded()) {
            AbstractAssimilationFragment.claim(mFragment);
        }
    }
}
