package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;

/**
 * Click listener for various sharing actions on the claim success form.
 */
final class ClaimSuccessShareClickListener implements View.OnClickListener {

    /**
     * @see #ClaimSuccessShareClickListener(ClaimSuccessFragment)
     */
    @NonNull
    private final ClaimSuccessFragment mFragment;

    /**
     * Construct a new {@link ClaimSuccessShareClickListener} for the given fragment.
     *
     * @param fragment The fragment which will utilize this listener.
     */
    /* package */ClaimSuccessShareClickListener(@NonNull final ClaimSuccessFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        if (mFragment.isAdded()) {
            if (IdResources.levelup_claim_success_email_share == view.getId()) {
                ClaimSuccessFragment.shareViaEmail(mFragment);
            } else if (IdResources.levelup_claim_success_facebook_share == view.getId()) {
                ClaimSuccessFragment.shareViaFacebook(mFragment);
            } else if (IdResources.levelup_claim_success_twitter_share == view.getId()) {
                ClaimSuccessFragment.shareViaTwitter(mFragment);
            } else {
                // Only the three share buttons may use this listener; any other view id is a
                // programming error.
                throw new AssertionError();
            }
        }
    }
}
